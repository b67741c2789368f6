/*
 * Checks the past-services flows, where services from earlier orders go back into the cart. The
 * first flow is RecentServicesFragment's ExpandableListView, grouped under an order's date and
 * time. The other two are RecentServicesExpRcvAdapter, whose rows are group headers that open onto
 * their services, and the flat ServicesRecentRcvAdapter, both shown in a bare RecyclerView. All
 * the tests share the Cart singleton and the slot time in PreferenceManager, which a tick or a
 * stepper press moves by the service's minutes times the quantity. Several tests rebind a ticked
 * row to another position, as a scrolling list reuses views, and check that the row then shows the
 * other service's own state. The h1200dp qualifier gives a tall screen, because the child counts
 * these tests await only include rows that were laid out.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.adapter.RecentServicesExpRcvAdapter;
import com.raldetor.ultrabusinesscustomer.adapter.ServicesRecentRcvAdapter;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.ServiceModified;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The user's earlier services, grouped by the order's date and time, back into the cart. */
@Config(qualifiers = "h1200dp")
public class RecentServicesFragmentTest extends ServerTest {

    /**
     * Built fresh for each test by logIn, after the sign-up.
     */
    private MainActivity activity;

    @Before
    public void logIn() {
        signUp("9000000201");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Ticks the service's row, then steps it to 2 and back to 1: cart and booked minutes follow. */
    private static void addsWithQuantityAndMinutes(View row, String serviceId, int minutes) {
        // One tick puts the service in the cart at quantity 1. The slot time must start at 0 here
        // for it to equal minutes afterwards.
        row.findViewById(R.id.checkBox).performClick();
        assertEquals(1, Cart.getInstance().getMapServices().get(serviceId).getQuantity());
        assertEquals(minutes, PreferenceManager.getSlotTime(row.getContext()));
        row.findViewById(R.id.stepperPlus).performClick();
        assertEquals(2, Cart.getInstance().getMapServices().get(serviceId).getQuantity());
        // With Eyebrows Threading at 10 minutes, quantity 2 books 2 × 10 = 20 minutes.
        assertEquals(2 * minutes, PreferenceManager.getSlotTime(row.getContext()));
        // The first minus takes the quantity from 2 back to 1. The second takes it below 1, so the
        // service leaves the cart map and the booked minutes fall back to 0.
        row.findViewById(R.id.stepperMinus).performClick();
        row.findViewById(R.id.stepperMinus).performClick();
        assertNull(Cart.getInstance().getMapServices().get(serviceId));
        assertEquals(0, PreferenceManager.getSlotTime(row.getContext()));
    }

    /** Books in 2030 and shows the page; answers its list with the order's group open. */
    private ExpandableListView openOrders(List<Integer> pagesOpened) {
        // Only one group header is expected, dated 2030-01-11 09:30, so this booking is the
        // account's only earlier order.
        bookIn2030();
        RecentServicesFragment page = RecentServicesFragment.newInstance();
        // The recorder collects the page numbers that the fragment asks its listener to open, for
        // the Proceed check.
        page.setPageChangeListener(CataloguePagesTest.recorder(pagesOpened));
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_main, page).commitNow();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("2030-01-11 09:30", ((TextView) list.getChildAt(0)).getText().toString());

        // Opening the group adds its two services under the header, which takes the child count
        // from 1 to 3.
        list.expandGroup(0);
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    /** The row's box and quantity read ticked and that count, or unticked and 0 for none. */
    private static void shows(View row, int quantity) {
        // A quantity of 0 must show an unticked box and the text "0". Any other quantity must show
        // a ticked box and that number.
        assertEquals(quantity > 0, ((CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        assertEquals(String.valueOf(quantity), ((TextView) row.findViewById(R.id.textViewQuantity)).getText().toString());
    }

    @Test
    public void earlierOrdersShowByDateAndGoBackIntoTheCart() {
        List<Integer> pagesOpened = new ArrayList<>();
        ExpandableListView list = openOrders(pagesOpened);
        // Child 0 is the header, so child 1 is the group's first service.
        View eyebrows = list.getChildAt(1);
        assertEquals("Eyebrows Threading", ((TextView) eyebrows.findViewById(R.id.textViewServiceName)).getText().toString());
        addsWithQuantityAndMinutes(eyebrows, "104", 10);

        activity.findViewById(R.id.buttonProceed).performClick();
        // Proceed sends the user to the schedule page, and only there, since exactly one page
        // number is recorded.
        assertEquals(Arrays.asList(Enums.Page.SCHEDULE_APPOINTMENT.getNumber()), pagesOpened);
    }

    @Test
    public void aTickedRowOfAnOrderReusedForTheOtherServiceShowsThatOne() {
        ExpandableListView list = openOrders(new ArrayList<>());
        View eyebrows = list.getChildAt(1);
        eyebrows.findViewById(R.id.checkBox).performClick();
        eyebrows.findViewById(R.id.stepperPlus).performClick();
        // The eyebrows row's view is handed back as convertView for the group's second child, so
        // the adapter must rebind it to Fruit Facial.
        View reused = list.getExpandableListAdapter().getChildView(0, 1, false, eyebrows, list);
        assertEquals("Fruit Facial", ((TextView) reused.findViewById(R.id.textViewServiceName)).getText().toString());
        // The reused row must not keep the tick and the 2 from the eyebrows service.
        shows(reused, 0);
        assertEquals(2, Cart.getInstance().getMapServices().get("104").getQuantity());
        // The rebinding changes neither the cart nor the minutes: 2 × 10 = 20.
        assertEquals(20, PreferenceManager.getSlotTime(context));
        // Binding the same view back to child 0 shows the eyebrows quantity of 2 from the cart
        // again.
        shows(list.getExpandableListAdapter().getChildView(0, 0, false, reused, list), 2);
    }

    @Test
    public void leavingThePageBeforeTheRequestFailsClosesItsProgressOnly() {
        leaveBeforeTheRequestFails(activity, R.id.content_main, RecentServicesFragment.newInstance());
    }

    /**
     * Service id 106 with 60 minutes. The cart is keyed by that id and the slot time adds those
     * minutes.
     */
    private final Service facial = new Service("106", "22", "Fruit Facial", "", "60", "800.00", "", "", "");

    /**
     * Service id 104 with 10 minutes.
     */
    private final Service eyebrows = new Service("104", "21", "Eyebrows Threading", "", "10", "50.00", "", "", "");

    /** Shows the adapter in a list in MainActivity's content_main and waits for its first rows. */
    private RecyclerView show(RecyclerView.Adapter adapter, int rows) {
        // A plain RecyclerView with a linear layout hosts either adapter, so no fragment is
        // involved.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(R.id.content_main)).addView(list);
        // The wait goes by laid-out children, so rows is the number of views expected on screen,
        // not the item count.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /** Ticks the row at from and binds its holder to the row at to, as a scrolled list reuses it. */
    private static View tickAndReuse(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        holder.itemView.findViewById(R.id.checkBox).performClick();
        // bindViewHolder on the same holder copies what a scrolled list does when it reuses a view
        // for another position.
        list.getAdapter().bindViewHolder(holder, to);
        return holder.itemView;
    }

    @Test
    public void theRecyclerViewAlternativeOpensAGroupAndAddsToTheCart() {
        List<ServiceModified> groups = Arrays.asList(new ServiceModified("2030-01-11 09:30", Arrays.asList(facial)),
                new ServiceModified("2030-01-04 10:00", Arrays.asList(eyebrows)));
        RecyclerView list = show(new RecentServicesExpRcvAdapter(activity, groups), 2);
        // Both group headers show as the first two rows, and the second reads its own date.
        assertEquals("2030-01-04 10:00", ((TextView) list.getChildAt(1)).getText().toString());

        // Clicking header 0 opens it, so its one service appears as row 1, between the two
        // headers.
        list.getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 3);
        // At 60 minutes the facial goes 60, then 120, then back to 0 minutes, and leaves the cart.
        addsWithQuantityAndMinutes(list.getChildAt(1), "106", 60);

        // Row 2 is now the second header. Opening it gives four rows: header, facial, header,
        // eyebrows.
        list.getChildAt(2).performClick();
        waitFor(() -> list.getChildCount() == 4);
        // Ticking the facial at row 1 and rebinding its holder to row 3, the eyebrows, must show
        // eyebrows unticked.
        shows(tickAndReuse(list, 1, 3), 0);
        // Only the facial's tick counts: 60 minutes.
        assertEquals(60, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void aTickedRowOfTheFlatListReusedForAnotherServiceShowsThatOne() {
        RecyclerView list = show(new ServicesRecentRcvAdapter(Arrays.asList(facial, eyebrows), activity), 2);
        // The facial row is ticked at position 0 and then rebound to the eyebrows at position 1,
        // which must show an empty box and 0.
        shows(tickAndReuse(list, 0, 1), 0);
        assertEquals(1, Cart.getInstance().getMapServices().get("106").getQuantity());
        assertEquals(60, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void theFlatListKeepsTheBookedMinutesAtTheStepperEnds() {
        // A starting value of 30 shows that the stepper adds to and takes from the stored minutes
        // rather than replacing them.
        PreferenceManager.setSlotTime(context, 30);
        View row = show(new ServicesRecentRcvAdapter(Arrays.asList(facial), activity), 1).getChildAt(0);
        // Minus at quantity 0 changes nothing and leaves the 30 minutes in place.
        row.findViewById(R.id.stepperMinus).performClick();
        assertEquals(30, PreferenceManager.getSlotTime(context));
        for (int i = 0; i < 6; i++) {
            row.findViewById(R.id.stepperPlus).performClick();
        }
        // Six presses stop at quantity 5, so the sixth adds neither quantity nor minutes.
        assertEquals(5, Cart.getInstance().getMapServices().get("106").getQuantity());
        // 30 + 5 × 60 = 330 minutes.
        assertEquals(30 + 5 * 60, PreferenceManager.getSlotTime(context));
    }
}
