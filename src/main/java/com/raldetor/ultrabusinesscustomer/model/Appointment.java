package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One appointment in the appointment lists. startTime is in milliseconds since the epoch. It is
 * Parcelable so that Appointments can carry a list of them in a Bundle.
 */
public class Appointment implements Parcelable {

    private long startTime;

    public Appointment() {
    }

    public Appointment(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
    }

    protected Appointment(Parcel in) {
        this.startTime = in.readLong();
    }

    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel source) {
            return new Appointment(source);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
