/*
 * Tests the packages, deals and products pages inside MainActivity: the rows they show, pictures
 * loading, cart contents, the booked slot time and navigation. logIn signs up and builds
 * MainActivity before each test. open adds a page to content_main with a recording listener and
 * waits for its rows, and row, tick and waitForPicture then read or act on those rows. Cart and
 * PreferenceManager's slot time are the shared state the checks read. The deal tests remove and
 * reopen the page to see how it treats a cart changed while it was gone.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.AboutUs;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartDeal;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The packages, deals and products pages in MainActivity against the stand-in's catalogue. */
@Config(qualifiers = "h1000dp")
public class CataloguePagesTest extends ServerTest {

    private MainActivity activity;
    /**
     * Filled by the listener of every page opened in a test, in the order the pages asked to
     * change.
     */
    private final List<Integer> pagesOpened = new ArrayList<>();

    @Before
    public void logIn() {
        signUp("9000000101");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A listener that notes the numbers of the pages asked for. */
    static PageChangeListener recorder(List<Integer> pagesOpened) {
        return new PageChangeListener() {
            @Override
            public void onPageAttached(String pageTitle) {
            }

            @Override
            public void onPageChanged(int page, Object data) {
                // Only the page number is kept; the data object and attach events are ignored.
                pagesOpened.add(page);
            }
        };
    }

    /** Shows the page in MainActivity's content_main and waits until its list shows count rows. */
    private RecyclerView open(BaseFragment page, int listId, int count) {
        page.setPageChangeListener(recorder(pagesOpened));
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_main, page).commitNow();
        RecyclerView list = page.getView().findViewById(listId);
        // getChildCount counts only laid-out rows, so count must fit on the screen, which the
        // h1000dp qualifier makes tall.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // pass only visible positions.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the deal's box; answers the ids of the deals then in the cart. */
    private static String tick(RecyclerView deals, int position) {
        row(deals, position).findViewById(R.id.checkBox).performClick();
        // The key set prints as, for example, "[1]" for deal 1 alone, in the map's iteration
        // order.
        return Cart.getInstance().getMapDeals().keySet().toString();
    }

    /** Picasso hands a picture over after a short batching delay: the clock is moved on. */
    static void waitForPicture(View view, int id) {
        ImageView image = view.findViewById(id);
        waitFor(() -> {
            // Each poll moves the main looper on by 200 ms so the delayed delivery can run. The
            // loop stops once the image holds a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void packagesShowAndGoIntoTheCartWithTheirMinutes() {
        RecyclerView list = open(PackagesFragment.newInstance(), R.id.rcvPackages, 2);
        View first = row(list, 0);
        assertEquals("Bridal Glow @ \u20b91500", text(first, R.id.textViewPackageName));
        waitForPicture(first, R.id.imageViewPackage);

        first.findViewById(R.id.checkBox).performClick();
        assertEquals(1, Cart.getInstance().getMapPackages().size());
        // Ticking the first package adds one package to the cart and sets the slot time to 120
        // minutes.
        assertEquals(120, PreferenceManager.getSlotTime(context));

        first.findViewById(R.id.imageViewCall).performClick();
        assertEquals(AboutUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonProceed).performClick();
        // Proceed is expected to ask the listener for the cart page first.
        assertEquals(Enums.Page.CART.getNumber(), (int) pagesOpened.get(0));
    }

    @Test
    public void leavingThePackagesBeforeTheRequestFailsClosesTheProgressOnly() {
        // The inherited helper covers this case for the packages page in content_main.
        leaveBeforeTheRequestFails(activity, R.id.content_main, PackagesFragment.newInstance());
    }

    @Test
    public void aSecondDealReplacesTheFirstInTheCart() {
        RecyclerView list = open(DealsFragment.newInstance(), R.id.rcvDeals, 2);
        assertEquals("Monsoon Facial", text(row(list, 0), R.id.textViewDealName));
        assertEquals("20% off", text(row(list, 0), R.id.textViewDealDiscount));
        assertEquals("\u20b9 100 off", text(row(list, 1), R.id.textViewDealDiscount));
        waitForPicture(row(list, 1), R.id.imageViewDeal);

        assertEquals("[1]", tick(list, 0));
        // The second tick leaves only deal 2 in the cart, and the slot time stays at 60 rather
        // than adding up, so one deal at a time counts.
        assertEquals("[2]", tick(list, 1));
        assertEquals(60, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void onAReopenedPageTheDealInTheCartIsTheOneReplaced() {
        RecyclerView list = open(DealsFragment.newInstance(), R.id.rcvDeals, 2);
        // Deal 1 ticked and unticked; then deal 2 is in the cart as a kept cart brings it back.
        tick(list, 0);
        tick(list, 0);
        // Gson's lenient parsing accepts the unquoted keys and single quotes, giving a deal 2 with
        // only id, time and price set.
        Deal kept = new Gson().fromJson("{id: '2', time: '60', deal_price: '400.00'}", Deal.class);
        Cart.getInstance().getMapDeals().put("2", new CartDeal(kept, 1));
        PreferenceManager.setSlotTime(context, 60);
        // Removing the page lets the next open build a fresh fragment, which meets the cart as it
        // now stands.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentById(R.id.content_main)).commitNow();

        list = open(DealsFragment.newInstance(), R.id.rcvDeals, 2);
        assertEquals("[1]", tick(list, 0));
        // Deal 2's 60 minutes come off and deal 1's 60 go on: 60 - 60 + 60 = 60.
        assertEquals(60, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void aDealTakenOutOfTheCartIsNotTakenOutAgainOnAReopenedPage() {
        RecyclerView list = open(DealsFragment.newInstance(), R.id.rcvDeals, 2);
        tick(list, 1);
        // the cart page then deleted the deal; a 30-minute service is in the cart
        Cart.getInstance().getMapDeals().clear();
        PreferenceManager.setSlotTime(context, 30);
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentById(R.id.content_main)).commitNow();

        list = open(DealsFragment.newInstance(), R.id.rcvDeals, 2);
        assertEquals("[1]", tick(list, 0));
        // Deal 2 was already removed, so its minutes are not subtracted again: the 30 stored plus
        // deal 1's 60 gives 90.
        assertEquals(30 + 60, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void aProductsPictureOpensItsPopup() {
        RecyclerView list = open(ProductsFragment.newInstance(), R.id.rcvProducts, 3);
        View first = row(list, 0);
        // The products page is expected to hide its add-to-cart button.
        assertEquals(View.GONE, first.findViewById(R.id.buttonAddToCart).getVisibility());
        waitForPicture(first, R.id.imageViewProduct);

        first.findViewById(R.id.imageViewProduct).performClick();
        // getLatestDialog returns the most recently shown dialog, here the popup opened by the
        // picture click.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertEquals("Argan Hair Oil", text(popup.getWindow().getDecorView(), R.id.textViewProductName));
        assertEquals("100 ml, for dry hair.", text(popup.getWindow().getDecorView(), R.id.textViewProductDesc));
        waitForPicture(popup.getWindow().getDecorView(), R.id.imageViewProduct);
    }
}
