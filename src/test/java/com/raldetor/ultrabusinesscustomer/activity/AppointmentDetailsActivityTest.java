/*
 * Drives the appointment details screen for bookings made by the signed-up user. The screen is
 * opened by a tap in the upcoming list and shows the order and its service line. It cancels after
 * a confirm dialog and reschedules through a calendar page, whose date pick arrives over a
 * JavaScript bridge and opens a slot dialog. After each action the tests also read the server's
 * order lists by status and Ravi's free slots, so both the screen and the stored result are
 * checked.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldetor.ultrabusinesscustomer.BookingTest;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;
import com.raldetor.ultrabusinesscustomer.util.WebAppInterfaceReschedule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AppointmentDetailsActivityTest extends BookingTest {

    /**
     * Kept so that the last test can pause, stop and destroy the screen itself while a request is
     * still out.
     */
    private ActivityController<AppointmentDetailsActivity> controller;
    private AppointmentDetailsActivity details;

    /** Two bookings on DAY; the first one's details, opened by a tap in the upcoming list, with its lines loaded. */
    @Before
    public void openFirstBooking() {
        // Slot ids count half-hours from 1, so 19 and 20 run from 09:00 to 10:00, and 21 and 22
        // run from 10:00 to 11:00.
        book(DAY, "19, 20");
        book(DAY, "21, 22");
        MyAppointTabActivity tabs = Robolectric.buildActivity(MyAppointTabActivity.class).setup().get();
        ListView upcoming = tabs.findViewById(R.id.lv_appointment);
        waitFor(() -> upcoming.getAdapter().getCount() == 2);
        upcoming.performItemClick(null, 0, 0);
        // The details screen is built from the intent that the tap started, so it gets the extras
        // the list put there, such as the order id read in the refused-cancel test.
        controller = Robolectric.buildActivity(AppointmentDetailsActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        details = controller.get();
        // LINE holds one service, so one child in the lines layout means the order's lines have
        // arrived.
        waitFor(() -> ((LinearLayout) details.findViewById(R.id.ll_lines)).getChildCount() == 1);
    }

    /**
     * Reads the text of the child at that index. Details and lines are plain TextViews in a fixed
     * order.
     */
    private String row(int layout, int index) {
        return ((TextView) ((LinearLayout) details.findViewById(layout)).getChildAt(index)).getText().toString();
    }

    /** Opens the reschedule page and makes the calendar page's pick of that date with Ravi. */
    private AlertDialog rescheduleTo(String date) {
        details.findViewById(R.id.buttonRescheduleAppointment).performClick();
        waitFor(() -> details.findViewById(R.id.spinnerArtist) != null
                && ((Spinner) details.findViewById(R.id.spinnerArtist)).getAdapter() != null);
        ((Spinner) details.findViewById(R.id.spinnerArtist)).setSelection(1);
        waitFor(() -> RAVI.equals(PreferenceManager.getArtistID(context)));
        return pickDate(date);
    }

    /** The calendar page's pick of that date, made on the bridge's thread. */
    private AlertDialog pickDate(String date) {
        WebView webView = details.findViewById(R.id.webView);
        // The page's JavaScript reaches the screen through the object registered as "Android".
        // Calling its showToast with a date is what the calendar's pick does.
        return onBridgeThread(() -> ((WebAppInterfaceReschedule) shadowOf(webView).getJavascriptInterface("Android")).showToast(date));
    }

    @Test
    public void showsTheOrderAndItsLinesAndTheRescheduleBackButtonFinishesIt() {
        // Rows 0 to 2 and 4 to 5 describe the first booking, slots 19 and 20; row 3 is not
        // checked.
        assertEquals("Date: " + DAY, row(R.id.ll_details, 0));
        assertEquals("Time: 09:00 - 10:00", row(R.id.ll_details, 1));
        assertEquals("Artist: Ravi", row(R.id.ll_details, 2));
        assertEquals("Status: Upcoming", row(R.id.ll_details, 4));
        assertEquals("Total: 400.0", row(R.id.ll_details, 5));
        assertEquals("Women Haircut × 1: 400.00", row(R.id.ll_lines, 0));

        details.findViewById(R.id.buttonRescheduleAppointment).performClick();
        waitFor(() -> details.findViewById(R.id.buttonBack) != null);
        details.findViewById(R.id.buttonBack).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void cancelOnlyAfterConfirmingMovesItToCancelledAndFreesItsSlots() {
        details.findViewById(R.id.buttonCancelAppointment).performClick();
        // Pressing No sends nothing, so both bookings stay under status "o".
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, orders("o").size());

        details.findViewById(R.id.buttonCancelAppointment).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(details::isFinishing);
        assertEquals(MyAppointTabActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        List<MyOrders> cancelled = orders("c");
        assertEquals(1, cancelled.size());
        assertEquals("09:00 - 10:00", cancelled.get(0).getTiming());
        assertEquals(1, orders("o").size());
        // Slot 19 is offered again, so the cancelled booking's time is free.
        assertEquals("19", freeSlots(DAY).get(0));
    }

    @Test
    public void aCancelTheServerRefusesIsShownAsAFailure() {
        // cancelled meanwhile, as from another device
        await(l -> AppointmentsAPI.cancelAppointment(context, details.getIntent().getStringExtra("id"), l));

        // The server refuses a second cancel of that order, so the screen has to toast its generic
        // failure and stay open.
        details.findViewById(R.id.buttonCancelAppointment).performClick();
        assertEquals("Something went wrong. Please try again.", toastAfter(() -> clickDialogButton(DialogInterface.BUTTON_POSITIVE)));
        assertFalse(details.isFinishing());
    }

    @Test
    public void rescheduleMovesItToAnotherDayAndFreesItsOldSlots() {
        AlertDialog dialog = rescheduleTo(NEXT_DAY);
        // Before any slot is picked, Go to cart only toasts.
        details.findViewById(R.id.buttonGoToCart).performClick();
        assertEquals("Please select Time Slots for Date", ShadowToast.getTextOfLatestToast());

        // With the day starting at 09:00, row 2 is 10:00. The pick also ticks the row after it,
        // giving the two half-hours a 60-minute order needs, shown as two radio buttons.
        pickFrom(dialog, 2);
        assertEquals(2, ((RadioGroup) details.findViewById(R.id.radioGroupMain)).getChildCount());
        details.findViewById(R.id.buttonGoToCart).performClick();
        waitFor(details::isFinishing);
        assertEquals(MyAppointTabActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // The untouched booking on DAY comes first, so index 1 holds the moved one.
        MyOrders moved = orders("o").get(1);
        assertEquals(NEXT_DAY, moved.getBookDate());
        assertEquals("10:00 - 11:00", moved.getTiming());
        // Slot 19 on DAY is free again, so the reschedule released the old slots.
        assertEquals("19", freeSlots(DAY).get(0));
        MyAppointTabActivity tabs = Robolectric.buildActivity(MyAppointTabActivity.class).setup().get();
        ListView upcoming = tabs.findViewById(R.id.lv_appointment);
        waitFor(() -> upcoming.getAdapter().getCount() == 2);
        // A fresh tabs screen has to show the moved order with its new date.
        View second = upcoming.getAdapter().getView(1, null, upcoming);
        assertEquals(NEXT_DAY, ((TextView) second.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void rescheduleAsksForTheOrdersMinutesRoundedUpToSlots() {
        // RStimeSlot holds the order's minutes. 45 rounds up to 2 half-hour slots and 70 rounds up
        // to 3, counted as radio buttons.
        PreferenceManager.setRStimeSlot(context, "45");
        pickFrom(rescheduleTo(NEXT_DAY), 0);
        assertEquals(2, ((RadioGroup) details.findViewById(R.id.radioGroupMain)).getChildCount());
        PreferenceManager.setRStimeSlot(context, "70");
        pickFrom(pickDate(NEXT_DAY), 0);
        assertEquals(3, ((RadioGroup) details.findViewById(R.id.radioGroupMain)).getChildCount());

        // the page opened again forgets that pick
        details.findViewById(R.id.buttonRescheduleAppointment).performClick();
        // Lets the reopened page finish setting up before Go to cart is tried.
        idle();
        details.findViewById(R.id.buttonGoToCart).performClick();
        assertEquals("Please select Time Slots for Date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePageBeforeTheRescheduleAnswersStillMovesItAndStopsListeningForSlots() {
        pickFrom(rescheduleTo(NEXT_DAY), 2);
        // The slot pick left one receiver listening for "ParentReceiver" broadcasts.
        assertEquals(1, slotListeners());
        details.findViewById(R.id.buttonGoToCart).performClick();
        // The screen is torn down while the reschedule request is still out, and destroying it has
        // to unregister that receiver.
        controller.pause().stop().destroy();
        assertEquals(0, slotListeners());
        // RStimeSlot becomes null once the answer is handled, so this waits for an answer that
        // arrives after the screen is gone. Only then is the server's order checked.
        waitFor(() -> PreferenceManager.getRStimeSlot(context) == null);
        assertEquals(NEXT_DAY, orders("o").get(1).getBookDate());
    }
}
