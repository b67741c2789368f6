package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Wraps a list of appointments in one Parcelable, so the appointment list fragments can receive it
 * as a single Bundle argument. A null list comes back null.
 */
public class Appointments implements Parcelable {

    private List<Appointment> appointments;

    public Appointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.appointments);
    }

    protected Appointments(Parcel in) {
        this.appointments = in.createTypedArrayList(Appointment.CREATOR);
    }

    public static final Parcelable.Creator<Appointments> CREATOR = new Parcelable.Creator<Appointments>() {
        @Override
        public Appointments createFromParcel(Parcel source) {
            return new Appointments(source);
        }

        @Override
        public Appointments[] newArray(int size) {
            return new Appointments[size];
        }
    };
}
