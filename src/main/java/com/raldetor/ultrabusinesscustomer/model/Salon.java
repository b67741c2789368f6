/*
 * Holds a salon's id, name, location and address as plain strings and parcels them for passing
 * between Android components. There are no @SerializedName annotations here. The parcel carries
 * the four strings in the order id, name, location, address, and the Parcel constructor reads them
 * in that same order.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Salon implements Parcelable {
    private String salonId;
    private String salonName;
    private String location;
    private String address;

    /**
     * Takes address before location, unlike the field and parcel order, so callers passing
     * arguments by position must follow this constructor's order.
     */
    public Salon(String salonId, String salonName, String address, String location) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.address = address;
        this.location = location;
    }

    public Salon() {
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getSalonName() {
        return salonName;
    }

    public void setSalonName(String salonName) {
        this.salonName = salonName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Shows all four fields in quotes, with null printed as null. For example:
        // Salon{salonId='5', salonName='A', location='null', address='B'}.
        return "Salon{" +
                "salonId='" + salonId + '\'' +
                ", salonName='" + salonName + '\'' +
                ", location='" + location + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly, or location and
        // address swap on the way back.
        dest.writeString(this.salonId);
        dest.writeString(this.salonName);
        dest.writeString(this.location);
        dest.writeString(this.address);
    }

    protected Salon(Parcel in) {
        this.salonId = in.readString();
        this.salonName = in.readString();
        this.location = in.readString();
        this.address = in.readString();
    }

    public static final Parcelable.Creator<Salon> CREATOR = new Parcelable.Creator<Salon>() {
        @Override
        public Salon createFromParcel(Parcel source) {
            return new Salon(source);
        }

        @Override
        public Salon[] newArray(int size) {
            return new Salon[size];
        }
    };
}
