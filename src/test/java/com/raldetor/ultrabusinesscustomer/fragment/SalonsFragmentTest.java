/*
 * Checks the salons page after a sign-up. Its list starts with the server's two salons, and the
 * test adds, renames and deletes a salon through the page's dialogs, comparing the names on screen
 * with the names the server returns after each step. A second test selects a salon, then points
 * APICommunicator at a RecordingServer. It checks that the services, packages and payment-option
 * requests each carry that salon's id. openThePage runs before each test and leaves the list field
 * set for the helpers.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Salon;
import com.raldetor.ultrabusinesscustomer.network.RecordingServer;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.PackagesAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.PaymentOptionApi;
import com.raldetor.ultrabusinesscustomer.network.apis.SalonsAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.ServicesAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SalonsFragmentTest extends ServerTest {

    /**
     * Set by openThePage once the adapter holds the two starting salons.
     */
    private RecyclerView list;

    @Before
    public void openThePage() {
        signUp("9000000003");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, SalonsFragment.newInstance()).commitNow();
        list = activity.findViewById(R.id.recyclerViewSalons);
        // The item count is awaited rather than the child count, since rows only become children
        // once the list is laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The names the page shows, row by row. */
    private List<String> shownNames() {
        // Measuring and laying out by hand at 1080 × 4000 gives every row a view, so the child
        // count and order match the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // A name that isn't shown gives index -1, and getChildAt then returns null.
        return list.getChildAt(shownNames().indexOf(name));
    }

    private List<String> serverNames() {
        List<String> names = new ArrayList<>();
        for (Salon salon : (List<Salon>) await(l -> SalonsAPI.getAllSalons(context, l)).success) {
            names.add(salon.getSalonName());
        }
        return names;
    }

    private void saveDialog(String name, String address, String location) {
        // The latest dialog is the one the click just before this opened, whether Add or Update.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextSalonName)).setText(name);
        ((EditText) dialog.findViewById(R.id.editTextSalonAddress)).setText(address);
        ((EditText) dialog.findViewById(R.id.editTextSalonLocation)).setText(location);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the positive button run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAddsUpdatesAndDeletesSalons() {
        assertEquals(List.of("Lotus Salon", "Lotus Salon Andheri"), shownNames());

        list.getRootView().findViewById(R.id.buttonAddSalon).performClick();
        saveDialog("Lotus Salon Goa", "1 Beach Road, Panaji", "Goa");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A new salon shows as the third row, after the two starting ones.
        assertEquals("Lotus Salon Goa", shownNames().get(2));
        assertTrue(serverNames().contains("Lotus Salon Goa"));

        row("Lotus Salon Goa").findViewById(R.id.buttonUpdate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The update dialog opens filled with the salon's stored address.
        assertEquals("1 Beach Road, Panaji", ((EditText) dialog.findViewById(R.id.editTextSalonAddress)).getText().toString());
        saveDialog("Lotus Salon Panaji", "1 Beach Road, Panaji", "Goa");
        waitFor(() -> shownNames().contains("Lotus Salon Panaji"));
        // The server's order is unchanged after the rename: the renamed salon stays last.
        assertEquals(List.of("Lotus Salon", "Lotus Salon Andheri", "Lotus Salon Panaji"), serverNames());

        row("Lotus Salon Panaji").findViewById(R.id.buttonDelete).performClick();
        // The positive button confirms the delete.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Lotus Salon", "Lotus Salon Andheri"), serverNames());
    }

    @Test
    public void theSelectedSalonIsSentByTheNextCatalogueCalls() throws Exception {
        // Tapping the second row's content selects that salon and stores its id, "2".
        row("Lotus Salon Andheri").findViewById(R.id.contentMain).performClick();
        assertEquals("2", PreferenceManager.getSalonId(context));

        RecordingServer recorder = new RecordingServer();
        // Setting the server property sends the calls that follow to the recorder, which records
        // the body of each request.
        System.setProperty(APICommunicator.SERVER_PROPERTY, recorder.url());
        try {
            await(l -> ServicesAPI.getServices(context, l));
            await(l -> PackagesAPI.getPackages(context, l));
            await(l -> PaymentOptionApi.getPaymentOptionList(context, l));
        } finally {
            // The recorder is stopped in finally, so it stops even when a call throws.
            recorder.stop();
        }
        // Exactly three requests: one for each call above.
        assertEquals(3, recorder.requests.size());
        for (String request : recorder.requests) {
            // Each body must hold the id as the JSON pair "salonId":"2", with the id as a string.
            assertTrue(request, request.contains("\"salonId\":\"2\""));
        }
    }
}
