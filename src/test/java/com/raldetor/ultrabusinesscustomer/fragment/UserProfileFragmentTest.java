package com.raldetor.ultrabusinesscustomer.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.UserDependant;
import com.raldetor.ultrabusinesscustomer.network.apis.DependantsAPI;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

public class UserProfileFragmentTest extends ServerTest {

    private MainActivity activity;
    private UserProfileFragment fragment;
    /**
     * Stays null until the fragment reports a page change.
     */
    private Integer pageChangedTo;

    @Before
    public void logIn() {
        signUp("9000000001");
    }

    /** Shows the profile page in MainActivity's content_main; the host reopens it on page changes. */
    private void show() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = UserProfileFragment.newInstance();
        fragment.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageAttached(String pageTitle) {
            }

            @Override
            public void onPageChanged(int previous, Object e) {
                // Only the first argument is kept: the page number that the delete test compares
                // with USER_PROFILE.
                pageChangedTo = previous;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commitNow();
    }

    /** Shows the page and waits for the profile, its spinners and the given number of dependants. */
    private void open(int dependants) {
        show();
        // The dependant count is awaited twice: as rows on screen and as the count string the page
        // stores in preferences.
        waitFor(() -> text(R.id.editTextFirstName).length() > 0 && spinner(R.id.spinnerCity).getSelectedItem() != null
                && rows().getChildCount() == dependants && String.valueOf(dependants).equals(PreferenceManager.getDepeCount(context)));
    }

    private <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Spinner spinner(int id) {
        return view(id);
    }

    private LinearLayout rows() {
        return view(R.id.linLayDependants);
    }

    private void pickDate(int id, int year, int month, int day) {
        // Tapping the date field opens a DatePickerDialog, and the latest dialog is taken as that
        // one.
        view(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May: 1990, 4, 12 shows as 12-05-1990.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Update: the page restarts MainActivity on success. */
    private void save() {
        view(R.id.buttonUpdateProfile).performClick();
        // A successful update finishes the activity and starts MainActivity again.
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Add, then the dialog's fields; returns the dialog's first-name field. */
    private EditText addThroughTheDialog(String firstName, String lastName) {
        view(R.id.bt_add_dependant).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText first = dialog.findViewById(R.id.editTextFirstName);
        first.setText(firstName);
        ((EditText) dialog.findViewById(R.id.editTextLastName)).setText(lastName);
        ((EditText) dialog.findViewById(R.id.editTextRelation)).setText("son");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the dialog's positive handling has run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own name field is returned so a caller can read its error after the click.
        return first;
    }

    private List<UserDependant> serverDependants() {
        return (List<UserDependant>) await(l -> DependantsAPI.getDependants(context, l)).success;
    }

    @Test
    public void showsTheStoredProfile() throws Exception {
        open(0);
        assertEquals("Asha", text(R.id.editTextFirstName));
        assertEquals("Rao", text(R.id.editTextLastName));
        assertEquals("9000000001", text(R.id.editTextMobileNo));
        assertEquals("Maharashtra", spinner(R.id.spinnerState).getSelectedItem().toString());
        assertEquals("Pune", spinner(R.id.spinnerCity).getSelectedItem().toString());
        assertEquals(R.id.radioButtonMale, ((RadioGroup) view(R.id.radioGroupGender)).getCheckedRadioButtonId());
        // Reflection reads the fragment's private radioButtonMale field to check that it holds the
        // view with that id.
        Field male = UserProfileFragment.class.getDeclaredField("radioButtonMale");
        male.setAccessible(true);
        assertEquals(R.id.radioButtonMale, ((View) male.get(fragment)).getId());
        // the picture's URL and its file name are kept apart
        assertEquals("http://127.0.0.1:" + server.port() + "/salon_wser/images/profile.png", PreferenceManager.getDP(context));
        assertEquals("profile.png", PreferenceManager.getPic(context));
    }

    @Test
    public void savedChangesShowAfterAReload() {
        open(0);
        ((EditText) view(R.id.editTextFirstName)).setText("Meera");
        ((EditText) view(R.id.editTextLastName)).setText("Iyer");
        pickDate(R.id.textViewDOB, 1990, 4, 12);
        view(R.id.radioButtonFemale).performClick();
        spinner(R.id.spinnerState).setSelection(1);
        // Changing the state reloads the cities. Bengaluru is selected first, and the wait lasts
        // until the new list is in place.
        waitFor(() -> "Bengaluru".equals(String.valueOf(spinner(R.id.spinnerCity).getSelectedItem())));
        spinner(R.id.spinnerCity).setSelection(1);
        // Choosing Mysuru is awaited as the stored city name, since that is the value the save is
        // checked against.
        waitFor(() -> "Mysuru".equals(PreferenceManager.getCityName(context)));
        save();

        open(0);
        assertEquals("Meera", text(R.id.editTextFirstName));
        assertEquals("Iyer", text(R.id.editTextLastName));
        assertEquals("12-05-1990", text(R.id.textViewDOB));
        assertEquals(R.id.radioButtonFemale, ((RadioGroup) view(R.id.radioGroupGender)).getCheckedRadioButtonId());
        assertEquals("Karnataka", spinner(R.id.spinnerState).getSelectedItem().toString());
        assertEquals("Mysuru", spinner(R.id.spinnerCity).getSelectedItem().toString());
    }

    /** The gallery: answers the picked picture's file path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * The test sets this path before the provider is registered. query answers it for every
         * URI.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row in the DATA column: the file path the page reads for the picked image.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPictureIsUploadedStoredAndShown() throws Exception {
        Path picture = Files.createTempFile("picked", ".png");
        Files.copy(Paths.get("stubs/server/images/banner.png"), picture, StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = picture.toString();
        // Registered under the authority of the content URI sent back at the picked result.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        open(0);
        view(R.id.imageViewProfile).performClick();
        // Tapping the picture starts an activity for a result. The test answers it with RESULT_OK
        // and the gallery URI, as if a picture had been picked.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        pickDate(R.id.textViewDOB, 1990, 4, 12);
        save();

        open(0);
        String url = PreferenceManager.getDP(context);
        // The stored URL ends with an underscore and the picked file's name.
        assertTrue(url, url.endsWith("_" + picture.getFileName()));
        // Downloading the URL must give back the same bytes as the picked file.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture), in.readAllBytes());
        }
        ImageView shown = view(R.id.imageViewProfile);
        // Picasso hands finished pictures over after a delay on its own looper, which runs on the test clock
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The wait ends only when the drawable is a bitmap of the expected width, which is
            // checked after each 250 ms step of the test clock.
            return ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 320;
        });
    }

    @Test
    public void dependantsAddedShowAndOneDeletedGoes() {
        show();
        // a new account: Add before the first list has stored the count
        assertNull(PreferenceManager.getDepeCount(context));
        addThroughTheDialog("Ravi", "Rao");
        // A successful add finishes the activity and shows the success toast.
        waitFor(() -> activity.isFinishing());
        assertEquals(getString(R.string.success_add_Dependant), ShadowToast.getTextOfLatestToast());
        open(1);
        addThroughTheDialog("Mira", "Rao");
        waitFor(() -> activity.isFinishing());

        open(2);
        assertEquals("Ravi", ((TextView) rows().getChildAt(0).findViewById(R.id.editTextFirstName)).getText().toString());
        assertEquals("Mira", ((TextView) rows().getChildAt(1).findViewById(R.id.editTextFirstName)).getText().toString());
        // The first row's tv_count asks to delete that dependant, and the positive button
        // confirms.
        rows().getChildAt(0).findViewById(R.id.tv_count).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> pageChangedTo != null);
        // After the delete the fragment asks for the user profile page again.
        assertEquals(Enums.Page.USER_PROFILE.getNumber(), (int) pageChangedTo);
        open(1);
        assertEquals("Mira", ((TextView) rows().getChildAt(0).findViewById(R.id.editTextFirstName)).getText().toString());
        // Only Mira is left, on the page and on the server.
        assertEquals(1, serverDependants().size());
    }

    @Test
    public void aSixthDependantIsRefused() {
        for (int i = 1; i <= 5; i++) {
            // The five dependants are added straight through the base class rather than the
            // dialog.
            addDependant("Child" + i, "son");
        }
        open(5);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With five dependants, Add shows the limit toast instead of opening a dialog.
        view(R.id.bt_add_dependant).performClick();
        assertEquals(getString(R.string.max_user_dependants), ShadowToast.getTextOfLatestToast());
        // The number of dialogs shown is unchanged, so no add dialog opened.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anEmptyDependantNameIsRefusedWithItsMessage() {
        open(0);
        // A first name of one space counts as empty.
        EditText dialogFirstName = addThroughTheDialog(" ", "Rao");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The error goes on the dialog's first-name field and not on the page's own field of the
        // same id.
        assertEquals(getString(R.string.error_invalid_first_name), String.valueOf(dialogFirstName.getError()));
        assertNull(((EditText) view(R.id.editTextFirstName)).getError());
        assertEquals(0, serverDependants().size());

        // the popup keeps the names typed; once the name is there the dependant is sent and it closes
        dialogFirstName.setText("Ravi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a name present, the same positive button closes the dialog.
        assertFalse(dialog.isShowing());
        waitFor(() -> activity.isFinishing());
        assertEquals("Rao", serverDependants().get(0).getLastName());
    }

    private String getString(int id) {
        return context.getString(id);
    }
}
