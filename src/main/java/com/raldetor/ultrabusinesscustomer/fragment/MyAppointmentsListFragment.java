/*
 * Shows the appointment list handed in at creation as a vertical list and reports a tapped row to
 * a listener. newInstance packs an Appointments parcelable into the arguments. onCreate then
 * unpacks its list into arrAppointments, and onViewCreated hands that same list to both the
 * RecyclerView adapter and the click handler. The list is therefore settled before the view is
 * built, and setPageChangeListener must be called before the user taps a row, since the click
 * handler calls the listener directly.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.MyAppointmentsRcvAdapter;
import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;
import com.raldetor.ultrabusinesscustomer.listener.RecyclerItemClickListener;
import com.raldetor.ultrabusinesscustomer.model.Appointment;
import com.raldetor.ultrabusinesscustomer.model.Appointments;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentsListFragment extends Fragment {

    /**
     * Starts as an empty list so the adapter and click handler have something to read when no
     * arguments arrive; onCreate replaces the reference with the list from getAppointments(), and
     * that same reference is then shared by the adapter and the click handler.
     */
    private List<Appointment> arrAppointments = new ArrayList<>();

    /**
     * Set from getActivity() in onCreate and passed on to the adapter and the click helper; it is
     * null before onCreate runs.
     */
    protected Context mContext;

    /**
     * Set from outside through setPageChangeListener, not from the arguments Bundle, so only the
     * caller that creates the fragment supplies it.
     */
    protected PageChangeListener pageChangeListener;

    public void setPageChangeListener(PageChangeListener pageChangeListener){
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Only an Appointments instance is stored. Any other non-null object still sets an empty
     * Bundle, and null leaves the arguments unset, so the list stays empty in both cases.
     */
    public static MyAppointmentsListFragment newInstance(Object appointments) {
        MyAppointmentsListFragment myAppointmentsListFragment = new MyAppointmentsListFragment();
        if(appointments != null){
            Bundle mBundle = new Bundle();
            if(appointments instanceof Appointments){
                // The key must match the one read back in onCreate.
                mBundle.putParcelable("EXTRA_APPOINTMENTS", (Appointments) appointments);
            }
            myAppointmentsListFragment.setArguments(mBundle);
        }
        return myAppointmentsListFragment;
    }

    /**
     * Kept public and without parameters because the framework re-creates fragments through this
     * constructor and restores the arguments Bundle set in newInstance.
     */
    public MyAppointmentsListFragment() {
        //Required Empty Constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // onCreate follows attachment in the fragment lifecycle, so the host activity is available
        // here.
        mContext = getActivity();
        Bundle extras = getArguments();
        // The arguments may hold no parcelable under the key (see newInstance).
        if(extras != null) {
            Appointments appointments = extras.getParcelable("EXTRA_APPOINTMENTS");
            if(appointments != null) {
                arrAppointments = appointments.getAppointments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_appointments_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation so findViewById can see the RecyclerView, and after onCreate so
        // arrAppointments already holds the argument list.
        initUiElements(view);
    }

    /**
     * <p> Initialize UI Elements </p>
     * <p> Set data to the UI elements</p>
     * <p> Manage event and user interaction of UI elements</p>
     * @param view
     */
    private void initUiElements(View view){
        RecyclerView rcvMyAppointments = view.findViewById(R.id.rcvAppointments);
        rcvMyAppointments.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The app's appointments divider replaces the default divider drawable of
        // DividerItemDecoration between rows.
        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.appointments_divider);
        DividerItemDecoration mDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(mDrawable);
        rcvMyAppointments.addItemDecoration(mDecoration);

        // The adapter receives the same list object the click handler reads, so adapter position n
        // maps to arrAppointments.get(n).
        MyAppointmentsRcvAdapter myAppointmentsRcvAdapter = new MyAppointmentsRcvAdapter(arrAppointments, mContext);
        rcvMyAppointments.setAdapter(myAppointmentsRcvAdapter);

        // RecyclerItemClickListener turns touches into onItemClick(view, position) calls; tapping
        // the third row gives position 2 and sends the third Appointment.
        rcvMyAppointments.addOnItemTouchListener(new RecyclerItemClickListener(mContext,
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the bill-preview page number together with the tapped Appointment and
                // leaves the actual page switch to the listener.
                pageChangeListener.onPageChanged(Enums.Page.PREVIEW_BILL.getNumber(), arrAppointments.get(position));
            }
        }));
    }
}
