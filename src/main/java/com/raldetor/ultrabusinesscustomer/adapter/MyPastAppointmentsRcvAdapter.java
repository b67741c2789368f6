/*
 * Lists past appointments with the same row layout as the upcoming list. Each row shows a 1-based
 * serial number and the start time formatted as a date and a clock time. Binding reads the
 * appointment at the row's position and writes three text views through AppointmentViewHolder.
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

public class MyPastAppointmentsRcvAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Appointment> arrAppointments;
    /**
     * Formatters are built once in the constructor using the default locale and time zone.
     * "dd-MMM-yyyy" yields the day, short month name and year, and "h:mm a" yields 12-hour time
     * with an AM/PM marker.
     */
    private SimpleDateFormat sdfDate, sdfTime;

    public MyPastAppointmentsRcvAdapter(List<Appointment> arrAppointments, Context mContext) {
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
        // The addition happens before string concatenation, so position 4 shows "5".
        appointmentHolder.textViewSerialNo.setText(position + 1 + "");
        // Both cells are formatted from the appointment's single start time value.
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
