/*
 * Tests the login screen against the test server. Logging in stores the session and opens
 * MainActivity, while wrong or empty input and the forgot-password answers come back as toasts.
 * The sign-up form shown inside the login screen logs the user in, once per mobile. Each test
 * opens a fresh LoginActivity through open, fills its fields and presses a button.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends ServerTest {

    private LoginActivity activity;

    /**
     * Builds a new activity on each call, so activity always points at the screen the test is
     * filling.
     */
    private void open(String username, String password) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
    }

    private Intent startedAfter(int buttonId) {
        activity.findViewById(buttonId).performClick();
        Intent[] next = new Intent[1];
        // The array holds the result because the lambda can set an element but not a local. The
        // wait ends at the first activity started.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        String userId = signUp("9000000301").getUserProfile().getId();
        // Drops the session that signUp stored, so that what the login itself stores can be
        // checked.
        PreferenceManager.clearLimitedPrefs(context);

        // The email address used at sign-up works as the username.
        open("9000000301@mail.example", "secret");
        assertEquals(MainActivity.class.getName(), startedAfter(R.id.buttonLogin).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(userId, PreferenceManager.getUserID(context));
        // The mobile is stored even though the username was the email, so it must come from the
        // login's answer.
        assertEquals("9000000301", PreferenceManager.getMobile(context));
        assertEquals("1", PreferenceManager.getSalonId(context));
        assertTrue(PreferenceManager.getAccessToken(context).length() > 0);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        signUp("9000000302");
        PreferenceManager.clearLimitedPrefs(context);

        open("9000000302", "wrong");
        // The wrong password and the empty username each get their own toast, and neither stores
        // an access token.
        assertEquals(activity.getString(R.string.invalid_login), toastAfter(activity.findViewById(R.id.buttonLogin)::performClick));
        open("", "secret");
        assertEquals(activity.getString(R.string.error_empty_login), toastAfter(activity.findViewById(R.id.buttonLogin)::performClick));
        assertNull(PreferenceManager.getAccessToken(context));
    }

    @Test
    public void forgotPasswordShowsTheAnswer() {
        signUp("9000000303");
        open("9000000303", "");
        // A known mobile gets the success text, while an unknown one gets the invalid text.
        assertEquals(activity.getString(R.string.success_forgot_password), toastAfter(activity.findViewById(R.id.buttonForgotPassword)::performClick));
        open("9999999999", "");
        assertEquals(activity.getString(R.string.invalid_forgot_password), toastAfter(activity.findViewById(R.id.buttonForgotPassword)::performClick));
    }

    @Test
    public void signUpFromTheLoginScreenOpensMainOnceAMobile() {
        open("", "");
        signUpThroughTheForm();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getAccessToken(context).length() > 0);

        open("", "");
        // The form's fixed mobile 9000000304 already has an account from the first pass, so the
        // second sign-up is refused.
        assertEquals(activity.getString(R.string.invalid_sign_up), toastAfter(this::signUpThroughTheForm));
    }

    @Test
    public void leavingTheSignUpPageBeforeItsAnswerStaysOnLoginAndKeepsTheSession() {
        open("", "");
        signUpThroughTheForm();
        // The latest dialog is the sign-up's progress dialog; it is kept so the test can wait for
        // it to close.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Back leaves the sign-up page while its request is still out.
        activity.onBackPressed();
        waitFor(() -> !progress.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The late answer still stores the token, but opens no screen.
        assertTrue(PreferenceManager.getAccessToken(context).length() > 0);
    }

    private void signUpThroughTheForm() {
        activity.findViewById(R.id.buttonSignUp).performClick();
        // The click adds the sign-up page. Idling runs that transaction, so the fragment in
        // contentLogin has a view to fill.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] fields = {R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextEmailId, R.id.editTextMobileNo,
                R.id.editTextPassword, R.id.editTextReenterPassword};
        String[] values = {"Asha", "Rao", "asha@mail.example", "9000000304", "secret", "secret"};
        android.view.View form = activity.getSupportFragmentManager().findFragmentById(R.id.contentLogin).getView();
        // fields and values are parallel arrays.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.buttonSignUp).performClick();
    }
}
