package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.NotiListAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import salonserver.SalonServer;

public class NotificationsFragmentTest extends ServerTest {

    /** Books and cancels, so the stand-in holds two notifications of 2030-01-10 09:30. */
    public static void bookAndCancel(SalonServer server, Context context) {
        String orderId = RecentServicesFragmentTest.book(server, context);
        await(l -> AppointmentsAPI.cancelAppointment(context, orderId, l));
    }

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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsReadsMoreAndDeletes() throws Exception {
        signUp("9000000301");
        bookAndCancel(server, context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.content_main, NotificationsFragment.newInstance()).commitNow();
        RecyclerView list = waitForList(activity.getWindow().getDecorView(), 2);
        assertEquals("Appointment booked", text(list.getChildAt(1), R.id.textViewTitle));

        View first = list.getChildAt(0);
        first.findViewById(R.id.textViewReadMore).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ExpandableTextView) first.findViewById(R.id.expTextViewMessage)).isExpanded());
        assertEquals("Read less", text(first, R.id.textViewReadMore));

        first.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Appointment booked", text(list.getChildAt(0), R.id.textViewTitle));
        List<NotiList> left = (List<NotiList>) await(l -> NotiListAPI.getNotiList(context, l)).success;
        assertEquals(1, left.size());
        assertEquals("Appointment booked", left.get(0).getName());
    }
}
