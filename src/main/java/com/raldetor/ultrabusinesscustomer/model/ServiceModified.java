/*
 * Pairs a date-time string with a Service list, which Gson fills from the X_DATE_TIME and
 * SERVICES_LI keys, and parcels them as a string followed by a typed list. It has the same shape
 * and parcel layout as RecentService; only the JSON key for the date-time differs.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceModified implements Parcelable  {
    @SerializedName("X_DATE_TIME")
    private String dateTime;

    @SerializedName("SERVICES_LI")
    private List<Service> servicesList;

    public ServiceModified() {
    }

    public ServiceModified(String dateTime, List<Service> servicesList) {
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
        dest.writeTypedList(this.servicesList);
    }

    protected ServiceModified(Parcel in) {
        this.dateTime = in.readString();
        // Service.CREATOR rebuilds each element. A null list written by writeTypedList yields null
        // here rather than an empty list.
        this.servicesList = in.createTypedArrayList(Service.CREATOR);
    }

    public static final Parcelable.Creator<ServiceModified> CREATOR = new Parcelable.Creator<ServiceModified>() {
        @Override
        public ServiceModified createFromParcel(Parcel source) {
            return new ServiceModified(source);
        }

        @Override
        public ServiceModified[] newArray(int size) {
            return new ServiceModified[size];
        }
    };
}
