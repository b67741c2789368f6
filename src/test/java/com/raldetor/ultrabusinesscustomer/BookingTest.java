package com.raldetor.ultrabusinesscustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.model.response.TimeSlotList;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.TimeSlotsApi;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A signed-up user with one dependant, and the booking steps the booking and appointment tests share. */
public abstract class BookingTest extends ServerTest {

    /** A day Ravi (artist 2, 09:00 to 13:00, no day off) works, two days ahead. */
    protected static final String DAY = LocalDate.now().plusDays(2).toString();
    protected static final String NEXT_DAY = LocalDate.now().plusDays(3).toString();
    protected static final String RAVI = "2";
    protected static final String LINE = "[{'P_SPDID':'102','P_SPDFLG':'s','P_OCNT':'1','P_SPDNAME':'Women Haircut','P_SPDPRICE':'400.00'}]";

    @Before
    public void userWithDependant() {
        signUp("9000000001");
        addDependant("Mira", "daughter");
    }

    /** Books a Women's Haircut with Ravi on that day and those slots through the app's API. */
    protected void book(String date, String slotIds) {
        assertEquals(null, placeOrder(date, slotIds, "1", "400.0", LINE).error);
    }

    protected List<MyOrders> orders(String status) {
        return (List<MyOrders>) await(l -> AppointmentsAPI.getAllAppointments(context, status, l)).success;
    }

    /** The slot ids the stand-in offers for Ravi on that day. */
    protected List<String> freeSlots(String date) {
        PreferenceManager.setArtistID(context, RAVI);
        PreferenceManager.setSlotDate(context, date);
        List<String> ids = new ArrayList<>();
        for (TimeSlotList slot : (List<TimeSlotList>) await(l -> TimeSlotsApi.getTimeSlots(context, l, "00:00:00", "B")).success) {
            ids.add(slot.getId());
        }
        return ids;
    }

    /** Makes the page's bridge call as a WebView does, on a background thread; returns the slot dialog it opens. */
    protected static AlertDialog onBridgeThread(Runnable call) {
        Thread bridge = new Thread(call);
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return slotDialog();
    }

    /** How many receivers listen for the slots picked in the slot dialog. */
    protected static int slotListeners() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ParentReceiver")).size();
    }

    /** Waits for the slot dialog the page's date pick opens. */
    protected static AlertDialog slotDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Ticks a row of the slot dialog (which ticks the slots after it too) and presses Ok. */
    protected static void pickFrom(AlertDialog dialog, int row) {
        ListView list = dialog.getListView();
        list.performItemClick(null, row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
