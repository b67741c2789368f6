/*
 * Holds one name that can be written to and read back from an Android Parcel. writeToParcel and
 * the Parcel constructor each handle that single string, so any added field must go into both in
 * the same order. CREATOR is what lets the framework rebuild instances from a parcel.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child entry of TimeSlotParcebleParent holding one name. It travels in the "ParentReceiver"
 * broadcast, so it is Parcelable.
 */
public class TimeSlotParceble implements Parcelable {

    private String name;

    /**
     * The no-argument constructor leaves name null until setName is called.
     */
    public TimeSlotParceble() {
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written as null and read back as null.
        dest.writeString(this.name);
    }

    protected TimeSlotParceble(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<TimeSlotParceble> CREATOR = new Parcelable.Creator<TimeSlotParceble>() {
        @Override
        public TimeSlotParceble createFromParcel(Parcel source) {
            return new TimeSlotParceble(source);
        }

        @Override
        public TimeSlotParceble[] newArray(int size) {
            return new TimeSlotParceble[size];
        }
    };
}
