package com.raldetor.ultrabusinesscustomer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raldetor.ultrabusinesscustomer.activity.SplashScreenActivity;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import salonserver.SalonServer;

/**
 * The README's start command: starts the server stand-in and points the app at it, launches
 * SplashScreenActivity as the launcher would, lets its delay pass and prints which screen opened.
 * Not part of the test run (its name ends in Example).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        SalonServer server = SalonServer.start(0);
        System.setProperty(APICommunicator.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Opened: " + next.getComponent().getShortClassName());
        server.stop();
    }
}
