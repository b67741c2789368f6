/*
 * Lists appointments, giving each row a 1-based serial number and the date and time of the
 * appointment's start time, formatted from a single Date. Holders are created from one layout, and
 * binding reads the appointment at the row's position.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.model.Appointment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAppointmentsRcvAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Appointment> arrAppointments;
    /**
     * Built once in the constructor with the default locale and time zone. "dd-MMM-yyyy" gives the
     * day, short month name and four-digit year, and "h:mm a" gives 12-hour time with an AM/PM
     * marker.
     */
    private SimpleDateFormat sdfDate, sdfTime;

    public MyAppointmentsRcvAdapter(List<Appointment> arrAppointments, Context mContext) {
        this.arrAppointments = arrAppointments;
        this.mContext = mContext;

        sdfDate = new SimpleDateFormat("dd-MMM-yyyy");
        sdfTime = new SimpleDateFormat("h:mm a");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppointmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.each_my_appointment_rcv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppointmentViewHolder appointmentHolder = (AppointmentViewHolder) holder;
        Appointment appointment = arrAppointments.get(position);
        // Evaluated left to right: position 0 becomes 0 + 1 = 1 before being turned into the
        // string "1".
        appointmentHolder.textViewSerialNo.setText(position + 1 + "");
        // The date and time cells format the same start time value, so they always describe one
        // instant.
        appointmentHolder.textViewDate.setText(sdfDate.format(new Date(appointment.getStartTime())));
        appointmentHolder.textViewTime.setText(sdfTime.format(new Date(appointment.getStartTime())));
    }

    public class AppointmentViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewSerialNo, textViewDate, textViewTime;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            textViewSerialNo = itemView.findViewById(R.id.textViewSerialNo);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textViewTime = itemView.findViewById(R.id.textViewTime);
        }

    }

    @Override
    public int getItemCount() {
        return arrAppointments.size();
    }
}
