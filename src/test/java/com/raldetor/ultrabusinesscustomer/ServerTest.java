package com.raldetor.ultrabusinesscustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.SignUpRequest;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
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
        server = SalonServer.start(0);
        System.setProperty(APICommunicator.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
        // The data providers are singletons that keep the application context of the test that
        // made them (with that test's stored token); each test starts them afresh.
        for (String provider : new String[]{"AboutUs", "Appointments", "Banners", "Deals", "Dependants", "Employees",
                "MyOrders", "Notification", "Packages", "UserProfile"}) {
            java.lang.reflect.Field instance = Class.forName("com.raldetor.ultrabusinesscustomer.dataproviders."
                    + provider + "DataProvider").getDeclaredField("sharedInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(APICommunicator.SERVER_PROPERTY);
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
