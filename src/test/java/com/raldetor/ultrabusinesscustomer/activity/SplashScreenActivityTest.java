/*
 * Checks where the splash screen sends the user, depending on the access token and notification
 * status stored through PreferenceManager. launch runs the splash, advances the main looper past
 * its delay, and returns the intent the splash started. NotificationFCMActivityTest reuses launch,
 * and every caller must store its preferences before calling it.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** Launches the splash, lets its delay pass and returns the screen it opened. */
    static Intent launch() {
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // idleFor runs every main-looper task due within the next 3 seconds, so a delayed hand-off
        // up to that length fires. With a longer delay, the finishing check below would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SplashScreenActivity splash = controller.get();
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off the recorded queue, so a second call would
        // not return it again.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserGoesToLogin() {
        // Nothing is stored here, so the splash is expected to open the login screen.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedTokenGoesToMain() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.setAccessToken(context, "token");
        PreferenceManager.setNotifStatus(context, "no");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void notificationStatusYesGoesToNotificationsOnceThenClears() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.setAccessToken(context, "token");
        PreferenceManager.setNotifStatus(context, "yes");
        assertEquals(NotificationFCMActivity.class.getName(), launch().getComponent().getClassName());
        // The yes flag is expected to be reset to an empty string after one use, so a later launch
        // would not route to the notifications again.
        assertEquals("", PreferenceManager.getNotifStatus(context));
    }
}
