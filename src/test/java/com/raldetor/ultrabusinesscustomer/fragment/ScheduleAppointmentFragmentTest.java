package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.raldetor.ultrabusinesscustomer.BookingTest;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;
import com.raldetor.ultrabusinesscustomer.util.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ScheduleAppointmentFragmentTest extends BookingTest {

    private MainActivity activity;
    private View page;

    /** 60 minutes of services in the cart, and the booking page in MainActivity with its lists loaded. */
    @Before
    public void openBookingPage() {
        Cart.getInstance().getMapServices().put("102", new CartService(new Service("102", "12", "Women's Haircut", "",
                "60", "400.00", "", "", "service.png"), 1));
        PreferenceManager.setSlotTime(context, 60);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, ScheduleAppointmentFragment.newInstance()).commitNow();
        page = activity.findViewById(R.id.buttonGoToCart).getRootView();
        waitFor(() -> spinner(R.id.spinnerArtist).getAdapter() != null && spinner(R.id.spinnerPaymentOption).getAdapter() != null
                && ((LinearLayout) page.findViewById(R.id.ll_cb)).getChildCount() == 1);
    }

    private Spinner spinner(int id) {
        return page.findViewById(id);
    }

    /** Chooses Ravi and makes the calendar page's date pick for DAY. */
    private AlertDialog pickDate() {
        spinner(R.id.spinnerArtist).setSelection(1);
        waitFor(() -> RAVI.equals(PreferenceManager.getArtistID(context)));
        WebView webView = page.findViewById(R.id.webView);
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).showToast(DAY);
        return slotDialog();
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
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/salon_wser/user_cal/cal_layout.php"));
    }

    @Test
    public void bookingTwoSlotsForSelfAndDependantStoresTheOrderAndEmptiesTheCart() {
        AlertDialog dialog = pickDate();
        // Ravi's eight half hours of the day, 09:00 to 13:00
        assertEquals(8, dialog.getListView().getCount());
        pickFrom(dialog, 1);
        RadioGroup shown = page.findViewById(R.id.radioGroupMain);
        assertEquals(2, shown.getChildCount());
        assertEquals("09:30-10:00", ((RadioButton) shown.getChildAt(0)).getText().toString());
        assertEquals("10:00-10:30", ((RadioButton) shown.getChildAt(1)).getText().toString());

        ((CheckBox) ((LinearLayout) page.findViewById(R.id.ll_cb)).getChildAt(0)).setChecked(true);
        book();
        waitFor(activity::isFinishing);

        List<MyOrders> orders = orders("o");
        assertEquals(1, orders.size());
        assertEquals(DAY, orders.get(0).getBookDate());
        assertEquals("09:30 - 10:30", orders.get(0).getTiming());
        assertEquals("Asha Rao, Mira Rao", orders.get(0).getCustName());
        assertEquals(Arrays.asList("19", "22", "23", "24", "25", "26"), freeSlots(DAY));
        assertEquals(0, Cart.getInstance().getCartItemsCount());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookWithoutSlotsOrWithoutCustomerShowsTheMessageAndBooksNothing() {
        book();
        assertEquals("Please select Time Slots for Date", ShadowToast.getTextOfLatestToast());

        pickFrom(pickDate(), 0);
        ((CheckBox) page.findViewById(R.id.cb_self)).setChecked(false);
        book();
        assertEquals("Please select Customer for Appointment", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders("o").size());

        // a new booking page forgets that pick
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, ScheduleAppointmentFragment.newInstance()).commitNow();
        page = activity.findViewById(R.id.buttonGoToCart).getRootView();
        book();
        assertEquals("Please select Time Slots for Date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fortyFiveMinutesAskForTwoSlots() {
        PreferenceManager.setSlotTime(context, 45);
        pickFrom(pickDate(), 0);
        assertEquals(2, ((RadioGroup) page.findViewById(R.id.radioGroupMain)).getChildCount());
    }

    @Test
    public void paymentTitleTogglesOnlyThePaymentSpinnerAndNothingSelectedKeepsThePaymentOption() {
        page.findViewById(R.id.titleSelectArtist).performClick();
        assertEquals(View.GONE, spinner(R.id.spinnerArtist).getVisibility());
        assertEquals(View.VISIBLE, spinner(R.id.spinnerPaymentOption).getVisibility());
        page.findViewById(R.id.titleSelectPaymentMethod).performClick();
        assertEquals(View.GONE, spinner(R.id.spinnerPaymentOption).getVisibility());

        PreferenceManager.setPmtOption(context, "2");
        PreferenceManager.setArtistID(context, "1");
        Spinner payment = spinner(R.id.spinnerPaymentOption);
        payment.getOnItemSelectedListener().onNothingSelected(payment);
        assertEquals("2", PreferenceManager.getPmtOption(context));
    }
}
