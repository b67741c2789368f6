package com.raldetor.ultrabusinesscustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.AddDependantRequest;
import com.raldetor.ultrabusinesscustomer.model.request.AppointmentRequest;
import com.raldetor.ultrabusinesscustomer.model.request.SignUpRequest;
import com.raldetor.ultrabusinesscustomer.model.response.BookOrderResponse;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.BookOrderAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.DependantsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.UserAuthenticationAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.Consumer;

import salonserver.SalonServer;

/** Starts the server stand-in for each test and points the app at it with the server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected SalonServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        resetProcessState();
        server = SalonServer.start(0);
        System.setProperty(APICommunicator.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(APICommunicator.SERVER_PROPERTY);
    }

    /**
     * Each test is a fresh start of the app: the singletons that keep the first Application's
     * context (data providers, the database helper, the cart) are dropped.
     */
    private static void resetProcessState() throws Exception {
        String app = "com.raldetor.ultrabusinesscustomer.";
        String[][] fields = {{"dataproviders.AboutUsDataProvider", "sharedInstance"},
                {"dataproviders.AppointmentsDataProvider", "sharedInstance"},
                {"dataproviders.BannersDataProvider", "sharedInstance"},
                {"dataproviders.DealsDataProvider", "sharedInstance"},
                {"dataproviders.DependantsDataProvider", "sharedInstance"},
                {"dataproviders.EmployeesDataProvider", "sharedInstance"},
                {"dataproviders.MyOrdersDataProvider", "sharedInstance"},
                {"dataproviders.NotificationDataProvider", "sharedInstance"},
                {"dataproviders.PackagesDataProvider", "sharedInstance"},
                {"dataproviders.UserProfileDataProvider", "sharedInstance"},
                {"database.DatabaseManager", "sDatabaseHelper"}};
        for (String[] field : fields) {
            java.lang.reflect.Field f = Class.forName(app + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.raldetor.ultrabusinesscustomer.model.cart.Cart.getInstance().clearCart();
    }

    /** What a listener was handed. */
    public static class Result implements ResponseStatusListener {
        public Object success;
        public int code;
        public Object error;
        volatile boolean done;

        @Override
        public void onRequestSuccess(Object response) {
            success = response;
            done = true;
        }

        @Override
        public void onRequestFailure(int errorCode, Object errorObject) {
            code = errorCode;
            error = errorObject;
            done = true;
        }
    }

    /** Runs the call and waits, idling the main looper, until its listener is called. */
    public static Result await(Consumer<ResponseStatusListener> call) {
        Result result = new Result();
        call.accept(result);
        waitFor(() -> result.done);
        return result;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses that button of the dialog shown last and idles the main looper. */
    public static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Forgets the toasts shown, runs the action and waits for its toast; returns the toast's text. */
    public static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Books the services (lines: the order's JSON-like cart lines) for the user with artist 2, who
     * works every day, on that date and those slots (comma-separated ids counting half-hours from 1).
     */
    protected Result placeOrder(String date, String slotIds, String quantity, String total, String lines) {
        String user = PreferenceManager.getUserID(context);
        String slotCount = String.valueOf(slotIds.split(",").length);
        return await(l -> BookOrderAPI.requestOrder(context, new AppointmentRequest("cu", PreferenceManager.getAccessToken(context),
                "1", user, "2", user, date, slotIds, quantity, "0", total, "", "1", slotCount, "B", lines, "", ""), l));
    }

    /** Books a Men's Haircut in that one 30-minute slot tomorrow. */
    protected Result placeOrder(String slotId) {
        return placeOrder(java.time.LocalDate.now().plusDays(1).toString(), slotId, "1", "150",
                "[{'P_SPDID':'101','P_SPDFLG':'s','P_OCNT':'1','P_SPDNAME':'Haircut','P_SPDPRICE':'150'}]");
    }

    /**
     * With the stand-in's clock at 2030-01-10 09:30, books Eyebrows Threading (10 minutes) and a
     * Fruit Facial with Ravi for 09:30 the next day; returns the order id.
     */
    protected String bookIn2030() {
        server.setClock(Clock.fixed(LocalDateTime.of(2030, 1, 10, 9, 30).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
        String services = "[{'P_SPDID':'104','P_SPDFLG':'s','P_OCNT':'1','P_SPDNAME':'Eyebrows Threading','P_SPDPRICE':'50'},"
                + "{'P_SPDID':'106','P_SPDFLG':'s','P_OCNT':'1','P_SPDNAME':'Fruit Facial','P_SPDPRICE':'800'}]";
        return ((BookOrderResponse) placeOrder("2030-01-11", "20, 21, 22", "2", "850", services).success).getOrderId();
    }

    /** Books and cancels, so the stand-in holds two notifications of 2030-01-10 09:30. */
    protected void bookAndCancel() {
        String orderId = bookIn2030();
        await(l -> AppointmentsAPI.cancelAppointment(context, orderId, l));
    }

    /** Adds a dependant, last name Rao, with that relation to the user. */
    protected void addDependant(String firstName, String relation) {
        await(l -> DependantsAPI.requestAddDependant(context, new AddDependantRequest(firstName, "", "Rao", relation, "cu",
                PreferenceManager.getAccessToken(context)), l));
    }

    /** Signs a new user up through the app's API and stores the session as SignUpFragment does. */
    protected LoginResponse signUp(String mobile) {
        Result result = await(l -> UserAuthenticationAPI.requestSignUp(context, new SignUpRequest("Asha", "Rao",
                mobile + "@mail.example", mobile, "secret", "1", "cu", "fcm"), l));
        LoginResponse response = (LoginResponse) result.success;
        assertEquals("1", response.getStatus());
        PreferenceManager.setSalonId(context, "1");
        PreferenceManager.setUserID(context, response.getUserProfile().getId());
        PreferenceManager.setAccessToken(context, response.getAccessToken());
        return response;
    }

    /**
     * Points the app at a port where nothing listens, shows the page in that container and takes it
     * away before its request's failure comes back; waits for the page's progress dialog to close.
     */
    protected static void leaveBeforeTheRequestFails(FragmentActivity activity, int containerId, Fragment page) {
        System.setProperty(APICommunicator.SERVER_PROPERTY, "http://127.0.0.1:1");
        activity.getSupportFragmentManager().beginTransaction().add(containerId, page).commitNow();
        Dialog progress = ShadowDialog.getLatestDialog();
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        waitFor(() -> !progress.isShowing());
    }

    protected void setNetworkOff() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
