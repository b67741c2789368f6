/*
 * Wraps a list of Service entries in one Parcelable so the whole list can travel as a single
 * value. The list is the only thing written and read, with each element rebuilt through
 * Service.CREATOR.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceList implements Parcelable {

    /**
     * Null until it is set or passed to the constructor. If it is null when parcelled, it comes
     * back null.
     */
    private List<Service> services;

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.services);
    }

    public ServiceList() {
    }

    public ServiceList(List<Service> services) {
        this.services = services;
    }

    protected ServiceList(Parcel in) {
        this.services = in.createTypedArrayList(Service.CREATOR);
    }

    public static final Parcelable.Creator<ServiceList> CREATOR = new Parcelable.Creator<ServiceList>() {
        @Override
        public ServiceList createFromParcel(Parcel source) {
            return new ServiceList(source);
        }

        @Override
        public ServiceList[] newArray(int size) {
            return new ServiceList[size];
        }
    };
}
