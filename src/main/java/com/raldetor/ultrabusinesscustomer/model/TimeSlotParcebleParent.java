/*
 * Holds a title and a list of TimeSlotParceble children and parcels them as a string followed by a
 * typed list. The Parcel constructor first runs the no-argument constructor so that the list
 * already exists, then fills that list in place with readTypedList.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TimeSlotParcebleParent implements Parcelable {

    public static final String PARENT_RECEIVER_KEY = "ParentReceiver";

    private String mTitle;
    /**
     * Starts as an empty list so that readTypedList always has a target. If null is set here, it
     * is parcelled as a marker and read back as an empty list, because the fresh list is left
     * untouched.
     */
    private ArrayList<TimeSlotParceble> mArrayChildren = new ArrayList<>();

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public ArrayList<TimeSlotParceble> getmArrayChildren() {
        return mArrayChildren;
    }

    public void setmArrayChildren(ArrayList<TimeSlotParceble> mArrayChildren) {
        this.mArrayChildren = mArrayChildren;
    }

    @Override

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mTitle);
        parcel.writeTypedList(mArrayChildren);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public TimeSlotParcebleParent createFromParcel(Parcel in) {
            return new TimeSlotParcebleParent(in);
        }

        public TimeSlotParcebleParent[] newArray(int size) {
            return new TimeSlotParcebleParent[size];
        }
    };

    public TimeSlotParcebleParent() {
    }

    public TimeSlotParcebleParent(Parcel in) {
        this();
        mTitle = in.readString();

        in.readTypedList(mArrayChildren, TimeSlotParceble.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
