/*
 * Checks that when the notification flag is yes, the splash hands over to NotificationFCMActivity,
 * and that this screen lists the two notifications expected after signUp and bookAndCancel. The
 * flag has to be stored before SplashScreenActivityTest.launch runs, because the splash reads it
 * to choose the screen it starts.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.fragment.NotificationsFragmentTest;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationFCMActivityTest extends ServerTest {

    @Test
    public void theSplashOpensTheNotificationsWithTheSameList() throws Exception {
        signUp("9000000302");
        bookAndCancel();
        PreferenceManager.setNotifStatus(context, "yes");
        NotificationFCMActivity screen = Robolectric.buildActivity(NotificationFCMActivity.class,
                SplashScreenActivityTest.launch()).setup().get();
        NotificationsFragmentTest.waitForList(screen.getWindow().getDecorView(), 2);
    }
}
