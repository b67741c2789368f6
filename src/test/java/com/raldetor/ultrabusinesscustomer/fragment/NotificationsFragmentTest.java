/*
 * Checks the notifications page inside a MainActivity against the test server, after a sign-up and
 * a booking that is then cancelled. The cancel notification shows first and the booking second.
 * Read more expands the first message, and the delete icon plus the dialog's positive button
 * removes that notification from the list and from the server. A second test checks that leaving
 * the page before its request fails closes only that page's progress.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.network.apis.NotiListAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class NotificationsFragmentTest extends ServerTest {

    /** Waits until the list shows count rows and checks the first: the cancel, with its date and time. */
    public static RecyclerView waitForList(View screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rcvNotifications);
        waitFor(() -> list.getChildCount() == count);
        View first = list.getChildAt(0);
        assertEquals("Appointment cancelled", text(first, R.id.textViewTitle));
        assertEquals("10-Jan-2030", text(first, R.id.textViewDate));
        assertEquals("9:30 AM", text(first, R.id.textViewTime));
        return list;
    }

    @Test
    public void listsReadsMoreAndDeletes() throws Exception {
        // Each test here signs up its own number, 301 or 302, so one test's notifications can't
        // show in the other's account.
        signUp("9000000301");
        // Booking and then cancelling leaves two notifications, which is why the list is awaited
        // at two rows.
        bookAndCancel();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.content_main, NotificationsFragment.newInstance()).commitNow();
        RecyclerView list = waitForList(activity.getWindow().getDecorView(), 2);
        assertEquals("Appointment booked", text(list.getChildAt(1), R.id.textViewTitle));

        View first = list.getChildAt(0);
        first.findViewById(R.id.textViewReadMore).performClick();
        // Advancing the main looper one second lets the expand run its course before isExpanded
        // and the label are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ExpandableTextView) first.findViewById(R.id.expTextViewMessage)).isExpanded());
        assertEquals("Read less", text(first, R.id.textViewReadMore));

        first.findViewById(R.id.iv_delete).performClick();
        // The positive button confirms the delete that the icon only asks about.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Appointment booked", text(list.getChildAt(0), R.id.textViewTitle));
        // The server's own list is fetched too, so the test checks more than the row leaving the
        // screen.
        List<NotiList> left = (List<NotiList>) await(l -> NotiListAPI.getNotiList(context, l)).success;
        assertEquals(1, left.size());
        assertEquals("Appointment booked", left.get(0).getName());
    }

    @Test
    public void leavingThePageBeforeTheRequestFailsClosesItsProgressOnly() {
        signUp("9000000302");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        leaveBeforeTheRequestFails(activity, R.id.content_main, NotificationsFragment.newInstance());
    }
}
