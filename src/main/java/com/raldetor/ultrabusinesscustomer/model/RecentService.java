/*
 * Groups a date-time string with a list of Service entries, which Gson fills from the DATE_TIME
 * and SERVICES_LI keys. Both are parcelled so the pair can be handed between Android components.
 * The string is written before the list and read back in that order, with the list elements
 * rebuilt by Service.CREATOR.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentService implements Parcelable {

    @SerializedName("DATE_TIME")
    private String dateTime;

    @SerializedName("SERVICES_LI")
    private List<Service> servicesList;

    public RecentService() {
    }

    public RecentService(String dateTime, List<Service> servicesList) {
        this.dateTime = dateTime;
        this.servicesList = servicesList;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public List<Service> getServicesList() {
        return servicesList;
    }

    public void setServicesList(List<Service> servicesList) {
        this.servicesList = servicesList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateTime);
        // A null list is written as a marker and comes back as null from createTypedArrayList, not
        // as an empty list.
        dest.writeTypedList(this.servicesList);
    }

    protected RecentService(Parcel in) {
        this.dateTime = in.readString();
        this.servicesList = in.createTypedArrayList(Service.CREATOR);
    }

    public static final Parcelable.Creator<RecentService> CREATOR = new Parcelable.Creator<RecentService>() {
        @Override
        public RecentService createFromParcel(Parcel source) {
            return new RecentService(source);
        }

        @Override
        public RecentService[] newArray(int size) {
            return new RecentService[size];
        }
    };
}
