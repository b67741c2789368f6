/*
 * Exercises the appointments screen: the upcoming list, the cancelled tab, what each list fragment
 * does with an empty argument, and the past tab. Each test first books orders through the helpers
 * inherited from BookingTest, then calls open. Calling open after the bookings means the screen's
 * first load already sees those orders. showTab and tap are the shared steps for tab tests:
 * showTab clicks a tab and waits until its RecyclerView has laid out exactly the expected rows,
 * and tap then touches one of those rows.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.BookingTest;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.fragment.MyAppointmentsListFragment;
import com.raldetor.ultrabusinesscustomer.fragment.MyCanceledAppointmentsListFragment;
import com.raldetor.ultrabusinesscustomer.fragment.MyPastAppointmentsListFragment;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;

public class MyAppointTabActivityTest extends BookingTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test looks them up.
     */
    private MyAppointTabActivity open() {
        return Robolectric.buildActivity(MyAppointTabActivity.class).setup().get();
    }

    /** Opens a tab and waits for its list of that many rows to be laid out. */
    private RecyclerView showTab(MyAppointTabActivity activity, int tab, int rows) {
        activity.findViewById(tab).performClick();
        // The null check comes first because the clicked tab's fragment may not have inflated
        // rcvAppointments yet. The wait ends only at exactly rows laid-out children, so a list
        // showing more rows keeps waiting.
        waitFor(() -> activity.findViewById(R.id.rcvAppointments) != null
                && ((RecyclerView) activity.findViewById(R.id.rcvAppointments)).getChildCount() == rows);
        return activity.findViewById(R.id.rcvAppointments);
    }

    /**
     * Touches a row by giving the RecyclerView itself a down event and then an up event at one
     * point, so whatever handles touches on the list sees one complete tap. row indexes the
     * laid-out children, not adapter positions.
     */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        // The point sits 5 px inside the row's top-left corner in the list's coordinates, so it
        // falls within the row rather than on its edge.
        float x = child.getX() + 5, y = child.getY() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void upcomingListsBothBookingsWithTheirDateAndTime() {
        book(DAY, "21, 22");
        book(DAY, "19, 20");
        MyAppointTabActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_appointment);
        // The wait polls until the adapter holds both orders. getView with a null convertView then
        // inflates a fresh row only for reading its texts.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(DAY, ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        // Both rows are dated DAY; row 0 is expected at 09:00 - 10:00 and row 1 at 10:00 - 11:00.
        assertEquals("09:00 - 10:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("10:00 - 11:00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void cancelledTabListsTheCancelledOrderAndATapOpensItsDetails() {
        book(DAY, "19, 20");
        book(DAY, "21, 22");
        // get(1) takes the second entry in the order the orders helper returns. It is cancelled
        // before the screen opens, so the cancelled tab's first load includes it.
        MyOrders second = orders("o").get(1);
        await(l -> AppointmentsAPI.cancelAppointment(context, second.getId(), l));
        MyAppointTabActivity activity = open();

        // One of the two orders was cancelled, so the cancelled tab should show exactly one row,
        // at index 0.
        tap(showTab(activity, R.id.tabCancelled, 1), 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(second.getId(), details.getStringExtra("id"));
        assertEquals("c", details.getStringExtra("status"));
        // The same tap is also expected to store the order's id as the service id in preferences.
        assertEquals(second.getId(), PreferenceManager.getServiceID(context));
    }

    @Test
    public void aListGivenSomethingOtherThanAppointmentsShowsNoRows() {
        MyAppointTabActivity activity = open();
        for (Fragment list : new Fragment[]{MyAppointmentsListFragment.newInstance(""),
                MyPastAppointmentsListFragment.newInstance(""), MyCanceledAppointmentsListFragment.newInstance("")}) {
            // commitNow swaps the fragment into tabContent synchronously, and idle() lets its
            // loading run before the item count is read. Each of the three fragments, given an
            // empty string, must end with zero items.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.tabContent, list).commitNow();
            idle();
            assertEquals(0, ((RecyclerView) list.getView().findViewById(R.id.rcvAppointments)).getAdapter().getItemCount());
        }
    }

    @Test
    public void anOrderDatedBeforeTodayShowsUnderPast() throws Exception {
        book(DAY, "19, 20");
        // The server's clock runs five days ahead, so the order on DAY falls before the server's
        // today.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(5)));
        MyAppointTabActivity activity = open();

        RecyclerView past = showTab(activity, R.id.tabPast, 1);
        // The expected text reparses DAY plus 09:00 and formats it as dd-MMM-yyyy h:mm a. The
        // 09:00 therefore appears as 9:00 followed by the locale's AM marker, with the date and
        // time views joined by one space.
        String shown = new SimpleDateFormat("dd-MMM-yyyy h:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(DAY + " 09:00"));
        View row = past.getChildAt(0);
        assertEquals(shown, ((TextView) row.findViewById(R.id.textViewDate)).getText() + " " + ((TextView) row.findViewById(R.id.textViewTime)).getText());
        // Once the order counts as past, the orders helper is expected to return nothing for "o".
        assertEquals(0, orders("o").size());
    }
}
