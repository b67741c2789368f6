/*
 * Calls API wrappers in the apis package after a sign-up in @Before. One test creates, updates and
 * deletes an appointment, expecting each success message and then a 404 on a repeat delete.
 * Another reads an appointment create request off RecordingServer, and a third places an order and
 * reads back its recent services. The last checks that the FCM token update reports nothing to its
 * listener.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Appointment;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.network.RecordingServer;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** The calls in the code that no screen makes yet, against the server stand-in. */
public class CallsWithoutAScreenTest extends ServerTest {

    @Before
    public void logIn() {
        // Each test starts signed in, so its calls carry a session token from this sign-up.
        signUp("9000000004");
    }

    @Test
    public void anAppointmentIsCreatedUpdatedAndDeleted() {
        Appointment appointment = new Appointment();
        assertEquals(context.getString(R.string.success_book_appointment),
                await(l -> AppointmentsAPI.createNewAppointment(context, appointment, l)).success);
        assertEquals(context.getString(R.string.success_update_appointment),
                await(l -> AppointmentsAPI.updateAppointment(context, appointment, l)).success);
        // The test expects the appointment just created to have id 1; deleting the same id a
        // second time must then answer 404.
        assertEquals(context.getString(R.string.success_delete_appointment),
                await(l -> AppointmentsAPI.deleteAppointment(context, 1, l)).success);
        // gone from the store
        assertEquals(404, await(l -> AppointmentsAPI.deleteAppointment(context, 1, l)).code);
    }

    @Test
    public void aNewAppointmentIsAFormFieldSentWithTheSessionHeaders() throws Exception {
        RecordingServer recorder = new RecordingServer();
        // The communicator is pointed at the recorder so the raw request can be read; the recorder
        // only answers {"status":"1"}. stop runs in finally so the port is released even if await
        // throws.
        System.setProperty(APICommunicator.SERVER_PROPERTY, recorder.url());
        try {
            await(l -> AppointmentsAPI.createNewAppointment(context, new Appointment(), l));
        } finally {
            recorder.stop();
        }
        // Headers normalises names to a capital first letter and lower case after it, hence
        // P_token and Salon_id. The assertFalse shows the appointment is not sent as a header but
        // as a form field holding its JSON. A bare Appointment sends only startTime 0.
        String request = recorder.requests.get(0);
        assertTrue(request, request.contains("P_token=[" + PreferenceManager.getAccessToken(context) + "]"));
        assertTrue(request, request.contains("Salon_id=[1]"));
        assertFalse(request, request.contains("Appointment=["));
        assertTrue(request, request.contains("appointment={\"startTime\":0}"));
    }

    @Test
    public void recentServicesHandOverTheLatestOrdersServices() {
        // A null error means the order was accepted. The recent-services call must then return
        // exactly one service, the one this order holds.
        assertEquals(null, placeOrder("21").error);

        List<Service> services = (List<Service>) await(l -> RecentServicesAPI.getRecentServices(context, l)).success;
        assertEquals(1, services.size());
        assertEquals("Men's Haircut", services.get(0).getName());
    }

    @Test
    public void theFcmTokenUpdateSendsNothing() {
        Result result = new Result();
        assertNull(CustomersAPI.updateFcmToken(context, result));
        // Idling the main looper runs anything the call posted there, so a listener result posted
        // after the return would be set by now; the check below expects none.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.success != null || result.error != null);
    }
}
