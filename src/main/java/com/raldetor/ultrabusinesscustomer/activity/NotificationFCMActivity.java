package com.raldetor.ultrabusinesscustomer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.fragment.NotificationsFragment;

/**
 * The screen a notification opens (the splash sends a logged-in user here when the stored
 * notification status is "yes"): the notifications page on its own.
 */
public class NotificationFCMActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_fcm);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_notifications, NotificationsFragment.newInstance()).commit();
        }
    }
}
