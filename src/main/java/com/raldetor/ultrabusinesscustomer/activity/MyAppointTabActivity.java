/*
 * Three buttons act as tabs over one container. The upcoming tab shows an UpcomingAppointment
 * fragment directly. The past and cancelled tabs first sync their orders through
 * AppointmentsDataProvider, with "p" or "c", then build a list fragment of Appointment objects
 * that each hold only a parsed start time. When a list fragment reports PREVIEW_BILL with one of
 * those appointments, its index picks the matching order, which goes to
 * UpcomingAppointment.detailsIntent with a 1-based position.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.dataproviders.AppointmentsDataProvider;
import com.raldetor.ultrabusinesscustomer.fragment.MyCanceledAppointmentsListFragment;
import com.raldetor.ultrabusinesscustomer.fragment.MyPastAppointmentsListFragment;
import com.raldetor.ultrabusinesscustomer.fragment.UpcomingAppointment;
import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Appointment;
import com.raldetor.ultrabusinesscustomer.model.Appointments;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's appointments in three tabs: upcoming, past and cancelled. A tapped past or cancelled
 * appointment comes back as Enums.Page.PREVIEW_BILL and opens its details.
 */
public class MyAppointTabActivity extends AppCompatActivity implements PageChangeListener {

    private Button tabUpcoming, tabPast, tabCancelled;
    // the orders of the past or cancelled tab and the appointments made from them, index for index
    private List<MyOrders> shownOrders = new ArrayList<>();
    private List<Appointment> shownAppointments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appoint_tab);
        setTitle(R.string.title_my_appointments);

        tabUpcoming = findViewById(R.id.tabUpcoming);
        tabPast = findViewById(R.id.tabPast);
        tabCancelled = findViewById(R.id.tabCancelled);
        View.OnClickListener onTab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab((Button) v);
            }
        };
        tabUpcoming.setOnClickListener(onTab);
        tabPast.setOnClickListener(onTab);
        tabCancelled.setOnClickListener(onTab);
        // The upcoming tab is selected and shown on every onCreate.
        showTab(tabUpcoming);
    }

    /**
     * The chosen tab is disabled while it shows. Past and cancelled lists are fetched first,
     * because their fragments take the list when they are made.
     */
    private void showTab(Button tab) {
        // The disabled button marks the current tab; the callback in listFor reads this to drop
        // results for a tab the user has left.
        tabUpcoming.setEnabled(tab != tabUpcoming);
        tabPast.setEnabled(tab != tabPast);
        tabCancelled.setEnabled(tab != tabCancelled);
        if (tab == tabUpcoming) {
            // A new fragment replaces the container without a back-stack entry, so Back leaves the
            // activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.tabContent, new UpcomingAppointment()).commit();
        } else if (tab == tabPast) {
            // Until the sync answers, the previous tab's fragment stays in the container.
            AppointmentsDataProvider.getInstance().syncPastAppointments(listFor(tabPast), "p");
        } else {
            AppointmentsDataProvider.getInstance().syncCancelAppointments(listFor(tabCancelled), "c");
        }
    }

    private ResponseStatusListener listFor(final Button tab) {
        return new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                // the user may have moved to another tab while the list was loading
                if (isFinishing() || tab.isEnabled()) {
                    // An enabled tab is not the current one. For example, if the user taps Past
                    // and then Cancelled before Past loads, tabPast is enabled again and the past
                    // result is dropped.
                    return;
                }
                // Both lists are replaced together, so index i in one still matches index i in the
                // other.
                shownOrders = (List<MyOrders>) response;
                shownAppointments = new ArrayList<>();
                for (MyOrders order : shownOrders) {
                    // An order whose date or time cannot be parsed gets 0, the epoch.
                    shownAppointments.add(new Appointment(startTime(order)));
                }
                Appointments appointments = new Appointments(shownAppointments);
                if (tab == tabPast) {
                    MyPastAppointmentsListFragment fragment = MyPastAppointmentsListFragment.newInstance(appointments);
                    // The listener is set before the commit, so taps in the list reach
                    // onPageChanged.
                    fragment.setPageChangeListener(MyAppointTabActivity.this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.tabContent, fragment).commit();
                } else {
                    MyCanceledAppointmentsListFragment fragment = MyCanceledAppointmentsListFragment.newInstance(appointments);
                    fragment.setPageChangeListener(MyAppointTabActivity.this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.tabContent, fragment).commit();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // On failure, the tab stays disabled and the previous content stays in the
                // container.
                Toast.makeText(MyAppointTabActivity.this, String.valueOf(errorMessage), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The order's start as ms since the epoch: its date (yyyy-MM-dd) and the start of its time
     * ("HH:mm - HH:mm").
     */
    private static long startTime(MyOrders order) {
        try {
            // The parse uses the default time zone and locale and reads only the prefix it needs:
            // a timing of "10:30 - 11:15" gives 10:30, and the text after it is ignored. A null
            // date or timing becomes "null" in the text, fails to parse and gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(order.getBookDate() + " " + order.getTiming()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public void onPageAttached(String pageTitle) {
        setTitle(pageTitle);
    }

    @Override
    public void onPageChanged(int page, Object data) {
        // indexOf matches by Appointment.equals; data not in the shown list gives -1, so nothing
        // opens, and other page numbers are ignored.
        int index = shownAppointments.indexOf(data);
        if (page == Enums.Page.PREVIEW_BILL.getNumber() && index >= 0) {
            // The position passed on is 1-based: the third appointment, at index 2, is sent as
            // "3".
            startActivity(UpcomingAppointment.detailsIntent(this, shownOrders.get(index), String.valueOf(index + 1)));
        }
    }
}
