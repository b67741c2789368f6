/*
 * Exercises MainActivity against the test server, with each test signing a new user up first. It
 * covers the service tabs and banners on home, the menu's pages, the shared Cart singleton and the
 * minutes it books as slot time, and the cart page's steppers, deletes and promo codes. It also
 * covers search, password change and log out. The helpers reach rows through the RecyclerViews'
 * view holders, which the tall screen lays out for every row. idleUi advances the main looper's
 * clock so that delayed UI work runs before each check.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.database.PackagesDBM;
import com.raldetor.ultrabusinesscustomer.fragment.CartFragment;
import com.raldetor.ultrabusinesscustomer.fragment.ServicesListFragment;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.Product;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartDeal;
import com.raldetor.ultrabusinesscustomer.model.cart.CartProduct;
import com.raldetor.ultrabusinesscustomer.model.request.LoginRequest;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.UserAuthenticationAPI;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The main screen against the server stand-in, logged in as a new user. Tab 0 is "Haircut":
 * Men's Haircut (150, 30 minutes) and Women's Haircut (400, 60 minutes). A tall screen shows every
 * row of a list.
 */
@Config(qualifiers = "h1200dp")
public class MainActivityTest extends ServerTest {

    /**
     * Used for sign-up and again as the username in login, which checks password changes.
     */
    private static final String MOBILE = "9100000001";

    private MainActivity activity;

    @Before
    public void logInAndOpen() {
        signUp(MOBILE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the pager has an adapter; the tests read tabs and services through it.
        waitFor(() -> pager().getAdapter() != null);
        idleUi();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewPagerServices);
    }

    /**
     * idleFor moves the looper's clock forward by 100 ms and runs the tasks that fall due, which a
     * plain idle would leave waiting.
     */
    private void idleUi() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns a view only for positions that have a laid-out holder; the h1200dp screen keeps
     * every row of these lists laid out.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The services list of the tab shown. */
    private RecyclerView servicesOfTab() {
        // instantiateItem returns the fragment for the pager's current page, and that fragment's
        // view holds the services list.
        ServicesListFragment tab = (ServicesListFragment) pager().getAdapter().instantiateItem(pager(), pager().getCurrentItem());
        return tab.getView().findViewById(R.id.rcvServices);
    }

    /**
     * Opening the cart through the menu places CartFragment under the CART page's tag, which the
     * lookup below depends on.
     */
    private RecyclerView openCart() {
        shadowOf(activity).clickMenuItem(R.id.nav_cart);
        idleUi();
        CartFragment cart = (CartFragment) activity.getSupportFragmentManager().findFragmentByTag(Enums.Page.CART.getName());
        return cart.getView().findViewById(R.id.rcvCart);
    }

    /** Men's Haircut ticked (1) and Women's Haircut at 2, from home. */
    private void addTwoServices() {
        RecyclerView services = servicesOfTab();
        // Ticking the Men's row adds it at quantity 1. Each plus on the Women's row adds one, so
        // that row ends at 2.
        row(services, 0, R.id.checkBox).performClick();
        row(services, 1, R.id.stepperPlus).performClick();
        row(services, 1, R.id.stepperPlus).performClick();
        idleUi();
    }

    private void applyPromoCode(String code) {
        CartFragment cart = (CartFragment) activity.getSupportFragmentManager().findFragmentByTag(Enums.Page.CART.getName());
        ((EditText) cart.getView().findViewById(R.id.editTextPromoCode)).setText(code);
        // Waits for the answer's toast, so the prefs are written before the test reads them.
        toastAfter(cart.getView().findViewById(R.id.buttonApplyPromoCode)::performClick);
    }

    private SharedPreferences myPref() {
        // The promo flag and discount value are read straight from the MyPref file.
        return context.getSharedPreferences("MyPref", 0);
    }

    @Test
    public void homeShowsTheSubServicesAsTabs() {
        // Four sub-services make four tabs, and Facial is the last at index 3.
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals("Haircut", pager().getAdapter().getPageTitle(0));
        assertEquals("Facial", pager().getAdapter().getPageTitle(3));
        assertEquals(2, servicesOfTab().getAdapter().getItemCount());
        // booking without a code reads "" for the manual code
        assertEquals("", PreferenceManager.getCodeApplyManually(context));
    }

    @Test
    public void homeShowsTheBanners() {
        RecyclerView banners = activity.findViewById(R.id.rcvSpecialOffers);
        waitFor(() -> banners.getAdapter() != null);
        // The server returns three banners.
        assertEquals(3, banners.getAdapter().getItemCount());
    }

    @Test
    public void everyMenuEntryAndTheCartsProceedOpenTheirPage() {
        // entries and tags are parallel arrays: each menu entry has to leave a fragment under the
        // tag beside it.
        int[] entries = {R.id.nav_packages, R.id.nav_deals, R.id.nav_products, R.id.nav_recent_services,
                R.id.nav_booking, R.id.nav_notifications, R.id.nav_profile, R.id.nav_salons};
        String[] tags = {"PACKAGES", "DEALS", "PRODUCTS", "RECENT_SERVICES", "SCHEDULE_APPOINTMENT", "NOTIFICATIONS",
                "USER_PROFILE", "SALONS"};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(activity).clickMenuItem(entries[i]);
            idleUi();
            assertNotNull(tags[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
        // My appointments and About us start activities rather than showing fragments, so the
        // started intent is checked instead.
        shadowOf(activity).clickMenuItem(R.id.nav_my_appointments);
        assertEquals(MainActivity.class.getPackage().getName() + ".MyAppointTabActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.nav_about_us);
        assertEquals(MainActivity.class.getPackage().getName() + ".AboutUs",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.nav_home);
        idleUi();
        addTwoServices();
        openCart();
        // With items in the cart, Proceed puts the schedule page in the main content.
        activity.getSupportFragmentManager().findFragmentByTag(Enums.Page.CART.getName()).getView()
                .findViewById(R.id.buttonProceed).performClick();
        idleUi();
        assertEquals(Enums.Page.SCHEDULE_APPOINTMENT.getName(),
                activity.getSupportFragmentManager().findFragmentById(R.id.content_main).getTag());
    }

    @Test
    public void servicesAddedFromHomeShowInTheCartBar() {
        addTwoServices();
        // 102 is the Women's Haircut id, as in the booking lines.
        assertEquals(2, Cart.getInstance().getMapServices().get("102").getQuantity());
        // Two distinct services count as 2 items. The subtotal is 150 + 2 × 400 = 950 and the
        // minutes are 30 + 2 × 60 = 150.
        assertEquals("Cart: 2 items", text(R.id.textViewCartCount));
        assertEquals("Subtotal: Rs 950.00", text(R.id.textViewCartSubtotal));
        assertEquals(30 + 2 * 60, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void cartShowsItemsAndQuantityAndDeleteUpdateSubtotalAndMinutes() {
        addTwoServices();
        RecyclerView cart = openCart();
        assertEquals(2, cart.getAdapter().getItemCount());
        assertEquals("Women's Haircut", ((TextView) row(cart, 1, R.id.textViewServiceName)).getText().toString());
        assertEquals("2", ((TextView) row(cart, 1, R.id.textViewQuantity)).getText().toString());

        // Men's goes to 2, so the subtotal becomes 2 × 150 + 2 × 400 = 1100 and the minutes 60 +
        // 120 = 180.
        row(cart, 0, R.id.stepperPlus).performClick();
        assertEquals("Subtotal: Rs 1100.00", text(R.id.textViewCartSubtotal));
        assertEquals(2 * 30 + 2 * 60, PreferenceManager.getSlotTime(context));

        // the quantity-2 row goes with both its hours, after the confirmation
        row(cart, 1, R.id.textViewDelete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Only Men's at 2 is left: 300 in price and 60 minutes.
        assertEquals(1, cart.getAdapter().getItemCount());
        assertEquals("Cart: 1 items", text(R.id.textViewCartCount));
        assertEquals("Subtotal: Rs 300.00", text(R.id.textViewCartSubtotal));
        assertEquals(2 * 30, PreferenceManager.getSlotTime(context));

        // back home, the deleted service's row is empty again
        activity.onBackPressed();
        idleUi();
        // The home row reads the cart again, so the deleted service shows unticked at 0.
        assertFalse(((CheckBox) row(servicesOfTab(), 1, R.id.checkBox)).isChecked());
        assertEquals("0", ((TextView) row(servicesOfTab(), 1, R.id.textViewQuantity)).getText().toString());
    }

    @Test
    public void deleteAskedNoKeepsTheItem() {
        addTwoServices();
        RecyclerView cart = openCart();
        row(cart, 0, R.id.textViewDelete).performClick();
        // No closes the dialog and keeps both services in the cart.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Cart.getInstance().getCartItemsCount());
        assertEquals(2, cart.getAdapter().getItemCount());
    }

    @Test
    public void steppersAtTheirEndsAndAProductDeleteKeepTheBookedMinutes() {
        RecyclerView services = servicesOfTab();
        row(services, 0, R.id.checkBox).performClick();
        // Minus on a service at 0 keeps it at 0 and books no minutes.
        row(services, 1, R.id.stepperMinus).performClick();   // at 0
        assertEquals(30, PreferenceManager.getSlotTime(context));

        // The product goes straight into the cart map and adds no minutes.
        Cart.getInstance().getMapProducts().put("1", new CartProduct(new Gson().fromJson(
                "{'id':'1','name':'Argan Hair Oil','description':'100 ml','price':'450.00'}", Product.class), 1));
        RecyclerView cart = openCart();
        // Minus at quantity 1 in the cart keeps the service at 1 instead of removing it.
        row(cart, 0, R.id.stepperMinus).performClick();        // at 1
        assertEquals(30, PreferenceManager.getSlotTime(context));
        for (int i = 0; i < 5; i++) {
            row(cart, 0, R.id.stepperPlus).performClick();     // up to 5, then once more
        }
        // Four presses take 1 up to 5 and the fifth is refused, so the minutes are 5 × 30 = 150.
        assertEquals(5, Cart.getInstance().getMapServices().get("101").getQuantity());
        assertEquals(5 * 30, PreferenceManager.getSlotTime(context));

        row(cart, 1, R.id.textViewDelete).performClick();
        // Deleting the product leaves the 150 minutes unchanged.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Cart.getInstance().getMapProducts().isEmpty());
        assertEquals(5 * 30, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void aTickedRowReboundToTheOtherServiceShowsItAndLeavesTheCartAlone() {
        RecyclerView services = servicesOfTab();
        row(services, 0, R.id.checkBox).performClick();
        RecyclerView.ViewHolder recycled = services.findViewHolderForAdapterPosition(0);
        // Rebinding the ticked holder to position 1 copies what recycling does on scroll. The row
        // has to show the Women's state while the cart keeps Men's at 1.
        services.getAdapter().bindViewHolder(recycled, 1);
        assertFalse(((CheckBox) recycled.itemView.findViewById(R.id.checkBox)).isChecked());
        assertEquals("0", ((TextView) recycled.itemView.findViewById(R.id.textViewQuantity)).getText().toString());
        assertEquals(1, Cart.getInstance().getMapServices().get("101").getQuantity());
        assertEquals(30, PreferenceManager.getSlotTime(context));
    }

    @Test
    public void afterADealIsDeletedTheRowsBelowItKeepTheirSteppers() {
        row(servicesOfTab(), 0, R.id.checkBox).performClick();
        // The cart lists the service first, then this deal at row 1, then the product.
        Cart.getInstance().getMapDeals().put("1", new CartDeal(new Gson().fromJson("{'id':'1','name':'Monsoon Facial',"
                + "'time':'60','deal_price':'800.00'}", Deal.class), 1));
        Cart.getInstance().getMapProducts().put("1", new CartProduct(new Gson().fromJson(
                "{'id':'1','name':'Argan Hair Oil','description':'100 ml','price':'450.00'}", Product.class), 1));
        RecyclerView cart = openCart();
        row(cart, 1, R.id.textViewDelete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUi();
        assertEquals("Argan Hair Oil", ((TextView) row(cart, 1, R.id.textViewServiceName)).getText().toString());
        // The product has moved up to row 1 and must get working steppers, not ones carried over
        // from the deal's row.
        assertTrue(row(cart, 1, R.id.stepperPlus).isEnabled());
        assertTrue(row(cart, 1, R.id.stepperMinus).isEnabled());
    }

    @Test
    public void aValidPromoCodeIsStoredForBookingAndAnUnknownOneRefused() {
        addTwoServices();
        openCart();
        applyPromoCode("GLOW20");
        // 190.00 is one fifth of the 950.00 subtotal.
        assertEquals("Promo code applied: Rs 190.00 off", ShadowToast.getTextOfLatestToast());
        assertEquals("GLOW20", PreferenceManager.getCodeApplyManually(context));
        assertEquals("190.00", PreferenceManager.getCodeAmtManually(context));
        assertTrue(myPref().getBoolean("isApplyPromoCode", false));
        assertEquals("190.00", myPref().getString("discount_value", null));

        // An unknown code resets the manual code and amount to "" and removes the flag and
        // discount from MyPref.
        applyPromoCode("NOPE");
        assertEquals("That promo code is not valid for this cart", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getCodeApplyManually(context));
        assertEquals("", PreferenceManager.getCodeAmtManually(context));
        assertFalse(myPref().getBoolean("isApplyPromoCode", true));
        assertNull(myPref().getString("discount_value", null));
    }

    @Test
    public void deletingADealTakesTheAppliedPromoCodeAlong() {
        addTwoServices();
        // A deal carrying GLOW20 goes straight into the cart map, so its 60 minutes are added by
        // hand on the next line.
        Cart.getInstance().getMapDeals().put("1", new CartDeal(new Gson().fromJson("{'id':'1','name':'Monsoon Facial',"
                + "'description':'20% off','promoCode':'GLOW20','time':'60','deal_price':'800.00','toPrice':'800'}", Deal.class), 1));
        PreferenceManager.setSlotTime(context, PreferenceManager.getSlotTime(context) + 60);
        RecyclerView cart = openCart();
        applyPromoCode("GLOW20");

        // Row 2 is the deal, after the two services. Deleting it also drops the applied code, and
        // the minutes fall back to 30 + 2 × 60.
        row(cart, 2, R.id.textViewDelete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Cart.getInstance().getMapDeals().isEmpty());
        assertEquals(30 + 2 * 60, PreferenceManager.getSlotTime(context));
        assertEquals("", PreferenceManager.getCodeApplyManually(context));
        assertFalse(myPref().getBoolean("isApplyPromoCode", true));
    }

    @Test
    public void proceedWithAnEmptyCartShowsItsMessage() {
        openCart();
        CartFragment cart = (CartFragment) activity.getSupportFragmentManager().findFragmentByTag(Enums.Page.CART.getName());
        // With nothing in the cart, Proceed only toasts.
        cart.getView().findViewById(R.id.buttonProceed).performClick();
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsAServiceByPartOfItsNameAndOpensItsTab() {
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("facia");
        // Setting the text runs the search at once. Among the services, "facia" matches only Fruit
        // Facial.
        ListView results = activity.findViewById(R.id.listViewSearchResults);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        View result = results.getAdapter().getView(0, null, results);
        assertEquals("Fruit Facial", ((TextView) result.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("in Services", ((TextView) result.findViewById(R.id.textViewFrom)).getText().toString());

        // Tapping the result opens its tab, Facial at index 3, and hides the results list.
        results.performItemClick(result, 0, 0);
        idleUi();
        assertEquals(3, pager().getCurrentItem());
        assertEquals(View.GONE, results.getVisibility());

        // the packages the start loaded, before the Packages page is ever opened
        waitFor(() -> !PackagesDBM.getInstance(context).getAll().isEmpty());
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("glow");
        // The same results list now shows a package as its first result.
        result = results.getAdapter().getView(0, null, results);
        assertEquals("Bridal Glow", ((TextView) result.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("in Packages", ((TextView) result.findViewById(R.id.textViewFrom)).getText().toString());
    }

    private void changePassword(String oldPassword, String newPassword) {
        shadowOf(activity).clickMenuItem(R.id.nav_change_password);
        // The menu entry shows the change-password dialog, which is the latest dialog at this
        // point.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextOldPassword)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.editTextNewPassword)).setText(newPassword);
        // Waits for the toast carrying the server's answer.
        toastAfter(dialog.getButton(DialogInterface.BUTTON_POSITIVE)::performClick);
    }

    /**
     * Logs in with MOBILE through the API and returns the answer's status. The test below expects
     * "1" for an accepted password and "0" for a refused one.
     */
    private String login(String password) {
        return ((LoginResponse) await(l -> UserAuthenticationAPI.requestLogin(context,
                new LoginRequest(MOBILE, password, "cu"), l)).success).getStatus();
    }

    @Test
    public void changePasswordWithTheRightOldOneChangesItAndAWrongOneIsRefused() {
        changePassword("wrong", "newsecret");
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        // After the refused change, the old password still works.
        assertEquals("1", login("secret"));

        changePassword("secret", "newsecret");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", login("secret"));
        assertEquals("1", login("newsecret"));
    }

    @Test
    public void logOutClearsTheSessionAndCartAndOpensLogin() {
        addTwoServices();
        // Services were in the cart before, so the empty count afterwards shows that log out
        // cleared it.
        shadowOf(activity).clickMenuItem(R.id.nav_log_out);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(PreferenceManager.getAccessToken(context));
        assertEquals(0, Cart.getInstance().getCartItemsCount());
    }
}
