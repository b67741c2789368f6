package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bookable service of the salon. Gson fills it from the services list (and from SERVICES_LI of
 * the recent services), ServicesDBM stores it, and it is Parcelable so that ServiceList,
 * RecentService and ServiceModified can parcel their lists. Time is in minutes and price is the
 * unit price, both kept as the server's text.
 */
public class Service implements Parcelable {

    private String id;
    private String parentId;
    private String name;
    private String desc;
    private String time;
    private String price;
    private String profit;
    private String frequency;
    private String imageUrl;

    public Service() {
    }

    /**
     * Nine Strings in field order, as ServicesDBM reads them from its columns.
     */
    public Service(String id, String parentId, String name, String desc, String time, String price, String profit, String frequency, String imageUrl) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.desc = desc;
        this.time = time;
        this.price = price;
        this.profit = profit;
        this.frequency = frequency;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getProfit() {
        return profit;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor below.
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.time);
        dest.writeString(this.price);
        dest.writeString(this.profit);
        dest.writeString(this.frequency);
        dest.writeString(this.imageUrl);
    }

    protected Service(Parcel in) {
        this.id = in.readString();
        this.parentId = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.time = in.readString();
        this.price = in.readString();
        this.profit = in.readString();
        this.frequency = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
