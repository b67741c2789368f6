/*
 * Checks the booking page against the test server, starting with a 60-minute haircut in the cart.
 * A date is picked through the calendar WebView's JavaScript interface and answered with a dialog
 * of the artist's free slots. Picking a slot there shows one radio button per half hour the cart
 * needs, starting at that slot. Booking runs from buttonGoToCart: a full booking stores the order,
 * empties the cart and restarts MainActivity, while a missing slot or customer only shows a toast.
 * openNewPage puts a fresh page in content_main and resets the page field, so helpers always look
 * in the current page.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldetor.ultrabusinesscustomer.BookingTest;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.util.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import salonserver.SalonServer;

public class ScheduleAppointmentFragmentTest extends BookingTest {

    /**
     * Kept so one test can pause, stop and destroy the activity while a booking is still out.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View page;

    /** 60 minutes of services in the cart, and the booking page in MainActivity with its lists loaded. */
    @Before
    public void openBookingPage() {
        // The cart holds exactly one service, 60 minutes at quantity 1, matching the slot time set
        // on the next line.
        Cart.getInstance().getMapServices().put("102", new CartService(new Service("102", "12", "Women's Haircut", "",
                "60", "400.00", "", "", "service.png"), 1));
        PreferenceManager.setSlotTime(context, 60);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        openNewPage();
        // The page is ready only when the artist spinner, the payment spinner and the single
        // dependant checkbox have all loaded.
        waitFor(() -> spinner(R.id.spinnerArtist).getAdapter() != null && spinner(R.id.spinnerPaymentOption).getAdapter() != null
                && ((LinearLayout) page.findViewById(R.id.ll_cb)).getChildCount() == 1);
    }

    private void openNewPage() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, ScheduleAppointmentFragment.newInstance()).commitNow();
        // The root view is taken through a view inside the new page, so later lookups reach the
        // page now shown.
        page = activity.findViewById(R.id.buttonGoToCart).getRootView();
    }

    private Spinner spinner(int id) {
        return page.findViewById(id);
    }

    /** Chooses Ravi and makes the calendar page's date pick for DAY. */
    private AlertDialog pickDate() {
        // Item 1 of the artist spinner is Ravi. The wait below lasts until the selection reaches
        // the stored artist id.
        spinner(R.id.spinnerArtist).setSelection(1);
        waitFor(() -> RAVI.equals(PreferenceManager.getArtistID(context)));
        return pickDate(DAY);
    }

    /** The calendar page's pick of that date, made on the bridge's thread. */
    private AlertDialog pickDate(String date) {
        WebView webView = page.findViewById(R.id.webView);
        // The date reaches the page through the object registered as "Android" on the WebView, and
        // is called on the thread that JavaScript calls arrive on.
        return onBridgeThread(() -> ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).showToast(date));
    }

    private void book() {
        page.findViewById(R.id.buttonGoToCart).performClick();
        idle();
    }

    @Test
    public void listsArtistsPaymentOptionsAndDependantsAndLoadsTheCalendarFromTheServer() {
        assertEquals(3, spinner(R.id.spinnerArtist).getAdapter().getCount());
        assertEquals("Ravi", spinner(R.id.spinnerArtist).getAdapter().getItem(1).toString());
        assertEquals("Card", spinner(R.id.spinnerPaymentOption).getAdapter().getItem(1).toString());
        assertEquals("Mira Rao", ((CheckBox) ((LinearLayout) page.findViewById(R.id.ll_cb)).getChildAt(0)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The calendar page is loaded from the test server's own port.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/salon_wser/user_cal/cal_layout.php"));
    }

    @Test
    public void bookingTwoSlotsForSelfAndDependantStoresTheOrderAndEmptiesTheCart() {
        AlertDialog dialog = pickDate();
        // Ravi's eight half hours of the day, 09:00 to 13:00
        assertEquals(8, dialog.getListView().getCount());
        // Picking item 1, at 09:30, with 60 minutes booked takes two half hours, 09:30 to 10:30.
        pickFrom(dialog, 1);
        RadioGroup shown = page.findViewById(R.id.radioGroupMain);
        assertEquals(2, shown.getChildCount());
        assertEquals("09:30-10:00", ((RadioButton) shown.getChildAt(0)).getText().toString());
        assertEquals("10:00-10:30", ((RadioButton) shown.getChildAt(1)).getText().toString());

        ((CheckBox) ((LinearLayout) page.findViewById(R.id.ll_cb)).getChildAt(0)).setChecked(true);
        book();
        // A successful booking finishes the activity, so the order is read only after that.
        waitFor(activity::isFinishing);

        List<MyOrders> orders = orders("o");
        assertEquals(1, orders.size());
        assertEquals(DAY, orders.get(0).getBookDate());
        assertEquals("09:30 - 10:30", orders.get(0).getTiming());
        assertEquals("Asha Rao, Mira Rao", orders.get(0).getCustName());
        // The free slots of the day left after the booking, as the server lists them.
        assertEquals(Arrays.asList("19", "22", "23", "24", "25", "26"), freeSlots(DAY));
        assertEquals(0, Cart.getInstance().getCartItemsCount());
        // Booking restarts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookWithoutSlotsOrWithoutCustomerShowsTheMessageAndBooksNothing() {
        // With no date or slot picked, the first check to fail is the time slots.
        book();
        assertEquals("Please select Time Slots for Date", ShadowToast.getTextOfLatestToast());

        pickFrom(pickDate(), 0);
        ((CheckBox) page.findViewById(R.id.cb_self)).setChecked(false);
        book();
        assertEquals("Please select Customer for Appointment", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a booking.
        assertEquals(0, orders("o").size());

        // a new booking page forgets that pick
        openNewPage();
        book();
        assertEquals("Please select Time Slots for Date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minutesPastWholeHalfHoursAskForOneSlotMore() {
        PreferenceManager.setSlotTime(context, 45);
        // 45 minutes is 1.5 half hours and rounds up to 2 rows.
        pickFrom(pickDate(), 0);
        assertEquals(2, ((RadioGroup) page.findViewById(R.id.radioGroupMain)).getChildCount());

        // a 60-minute haircut and 10-minute threading
        PreferenceManager.setSlotTime(context, 70);
        // Ravi is already chosen, so only the date is picked again.
        pickFrom(pickDate(DAY), 0);
        assertEquals(3, ((RadioGroup) page.findViewById(R.id.radioGroupMain)).getChildCount());
    }

    @Test
    public void anotherDateForgetsTheSlotsPickedForTheLastOne() {
        // An earlier booking on the next day is why one order is still there at the end.
        book(NEXT_DAY, "20, 21");
        pickFrom(pickDate(), 1);
        AlertDialog next = pickDate(NEXT_DAY);
        // The next date's dialog opens with nothing checked.
        assertEquals(0, next.getListView().getCheckedItemCount());
        next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming with no slot checked clears the rows left from the first date.
        assertEquals(0, ((RadioGroup) page.findViewById(R.id.radioGroupMain)).getChildCount());
        book();
        // With a date chosen but no slot, a different message shows from the one before any pick.
        assertEquals("Please select slot time for Appointment", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders("o").size());
    }

    @Test
    public void leavingThePageBeforeTheBookingAnswersKeepsTheBookingAndStopsListeningForSlots() {
        pickFrom(pickDate(), 1);
        // Picking a date leaves one listener waiting for slot updates.
        assertEquals(1, slotListeners());
        page.findViewById(R.id.buttonGoToCart).performClick();
        // The activity is torn down after the click and before the booking can answer.
        controller.pause().stop().destroy();
        // Tearing the page down removes its slot listener.
        assertEquals(0, slotListeners());
        // The booking still completes after the page is gone: the cart empties and the order
        // stores 09:30 to 10:30.
        waitFor(() -> Cart.getInstance().getCartItemsCount() == 0);
        assertEquals("09:30 - 10:30", orders("o").get(0).getTiming());
    }

    @Test
    public void anEmptyArtistListLeavesTheArtistSpinnerEmpty() throws Exception {
        JsonObject catalogue = JsonParser.parseString(Files.readString(Paths.get("stubs/server/catalogue.json"))).getAsJsonObject();
        // Only the artists array is emptied; the rest of the stub catalogue stays as it is.
        catalogue.add("artists", new JsonArray());
        Path file = Files.createTempFile("catalogue", ".json");
        Files.writeString(file, catalogue.toString());
        server.stop();
        // Port 0 lets the system choose a free port. The property is then pointed at that port, so
        // the app reaches the new server.
        server = SalonServer.start(0, file.toString());
        System.setProperty(APICommunicator.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        // The restarted server is started from the edited file, so the account is signed up again
        // on it.
        signUp("9000000001");

        openNewPage();
        // The adapter is still set when the list is empty, which lets the wait end and the count
        // be read as 0.
        waitFor(() -> spinner(R.id.spinnerArtist).getAdapter() != null);
        assertEquals(0, spinner(R.id.spinnerArtist).getAdapter().getCount());
        Files.delete(file);
    }

    @Test
    public void paymentTitleTogglesOnlyThePaymentSpinnerAndNothingSelectedKeepsThePaymentOption() {
        // Tapping the artist title hides the artist spinner and leaves the payment spinner
        // showing.
        page.findViewById(R.id.titleSelectArtist).performClick();
        assertEquals(View.GONE, spinner(R.id.spinnerArtist).getVisibility());
        assertEquals(View.VISIBLE, spinner(R.id.spinnerPaymentOption).getVisibility());
        page.findViewById(R.id.titleSelectPaymentMethod).performClick();
        assertEquals(View.GONE, spinner(R.id.spinnerPaymentOption).getVisibility());

        PreferenceManager.setPmtOption(context, "2");
        PreferenceManager.setArtistID(context, "1");
        Spinner payment = spinner(R.id.spinnerPaymentOption);
        // onNothingSelected is called straight on the payment spinner's listener and must leave
        // the stored payment option "2" as it is.
        payment.getOnItemSelectedListener().onNothingSelected(payment);
        assertEquals("2", PreferenceManager.getPmtOption(context));
    }
}
