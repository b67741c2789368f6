/*
 * Drives the API wrappers through APICommunicator against a local server and checks what reaches
 * each listener. It covers parsed answers for reads and sign-up, update and delete changes showing
 * up in a later list, and a 401 clearing the stored token and opening LoginActivity. It also
 * expects code 1001 when the port refuses connections and 1000 with the network off. Each call is
 * wrapped in await, which gives back a Result whose success, error and code fields the assertions
 * read. The server address comes from the system property named by
 * APICommunicator.SERVER_PROPERTY, which the last test changes.
 */
package com.raldetor.ultrabusinesscustomer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import static org.junit.Assert.assertTrue;

import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.LoginActivity;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Salon;
import com.raldetor.ultrabusinesscustomer.model.request.SalonRequest;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.DealsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.SalonsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.UserProfileAPI;
import com.raldetor.ultrabusinesscustomer.model.response.MyProfileResponse;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;

/** Each form of APICommunicator, pointed by the server setting at the stand-in, and its failures. */
public class APICommunicatorTest extends ServerTest {

    @Test
    public void postAndGetHandTheParsedAnswer() {
        LoginResponse login = signUp("9000000001");
        assertFalse(login.getAccessToken().isEmpty());

        // The success value is cast to the type each API hands its listener, so a wrong type fails
        // with ClassCastException rather than an assertion message.
        MyProfileResponse profile = (MyProfileResponse) await(l -> UserProfileAPI.getProfile(context, l)).success;
        assertEquals("Asha", profile.getX_UFNAME());

        List<Salon> salons = (List<Salon>) await(l -> SalonsAPI.getAllSalons(context, l)).success;
        assertFalse(salons.isEmpty());
    }

    @Test
    public void patchAndDeleteReachTheServer() {
        List<Salon> salons = (List<Salon>) await(l -> SalonsAPI.getAllSalons(context, l)).success;
        // The first salon is renamed and the second deleted, so the list must hold at least two;
        // the index 0 check below relies on the list keeping its order after the delete.
        Salon salon = salons.get(0);
        await(l -> SalonsAPI.updateSalon(context, new SalonRequest(salon.getSalonId(), "Renamed",
                salon.getAddress(), salon.getLocation()), l));
        await(l -> SalonsAPI.deleteSalon(context, salons.get(1).getSalonId(), l));

        List<Salon> after = (List<Salon>) await(l -> SalonsAPI.getAllSalons(context, l)).success;
        // For example, three salons before the delete must give two after it.
        assertEquals(salons.size() - 1, after.size());
        assertEquals("Renamed", after.get(0).getSalonName());
    }

    @Test
    public void unknownTokenReachesFailureWith401AndLogsOut() {
        // A token the server does not know should get a 401; the test then expects the stored
        // token to be null and LoginActivity to be the next activity Robolectric recorded as
        // started.
        PreferenceManager.setAccessToken(context, "stale");
        Result result = await(l -> UserProfileAPI.getProfile(context, l));
        assertEquals(401, result.code);
        assertTrue(result.error instanceof String);
        assertNull(PreferenceManager.getAccessToken(context));
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerAndNoNetworkReachFailure() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port, and closing the socket in the try block leaves
        // that port with no listener when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(APICommunicator.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        assertEquals(1001, await(l -> DealsAPI.getDeals(context, l)).code);

        // The network is switched off only after the unreachable-port check, so that check still
        // runs with a network and can get 1001 rather than 1000.
        setNetworkOff();
        assertEquals(1000, await(l -> DealsAPI.getDeals(context, l)).code);
    }
}
