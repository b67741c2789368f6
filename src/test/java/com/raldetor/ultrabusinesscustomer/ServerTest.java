package com.raldetor.ultrabusinesscustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.AppointmentRequest;
import com.raldetor.ultrabusinesscustomer.model.request.SignUpRequest;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.BookOrderAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.UserAuthenticationAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Books one 30-minute slot (ids count half-hours from 1) tomorrow with artist 2, who works every day. */
    protected Result placeOrder(String slotId) {
        String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        return await(l -> BookOrderAPI.requestOrder(context, new AppointmentRequest("cu",
                PreferenceManager.getAccessToken(context), "1", PreferenceManager.getUserID(context), "2", "",
                tomorrow, slotId, "1", "0", "150", "", "1", "1", "B",
                "[{'P_SPDID':'101','P_SPDFLG':'s','P_OCNT':'1','P_SPDNAME':'Haircut','P_SPDPRICE':'150'}]", "", "0"), l));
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

    protected void setNetworkOff() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
