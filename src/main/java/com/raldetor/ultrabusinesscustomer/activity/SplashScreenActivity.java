/*
 * Shows a splash layout for three seconds, then opens one screen and closes itself. It opens the
 * notification screen when a stored notification flag equals "yes" and an access token exists. It
 * opens the main screen when the flag is null or any other value and a token exists, and the login
 * screen whenever no token is stored. The route is a delayed runnable posted on one shared
 * handler: onStop and back press cancel it, and onRestart posts a new one.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before routing; all three branches use it, so one change moves them
     * all.
     */
    private static final long SPLASH_TIMEOUT = 3000L;
    private static final String TAG = "TAG";
    /**
     * Kept as a field so onBackPressed and onStop can cancel the pending route posted on it.
     */
    private final Handler mSplashHandler = new Handler();

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        mContext = this;
        getNotificationFlagData();

        hide();

    }

    /**
     * The flag is read now, but the token only when the runnable fires, so a token saved or
     * cleared during the delay still decides the route.
     */
    private void getNotificationFlagData() {
        String notifStatus = PreferenceManager.getNotifStatus(mContext);
        if (notifStatus != null) {
            // Example: flag "yes" with a token opens the notification screen and resets the flag
            // to "", so the next launch takes the main-screen route instead.
            if (notifStatus.equals("yes")) {
                mSplashHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (PreferenceManager.getAccessToken(SplashScreenActivity.this) != null) {

                            startActivity(new Intent(SplashScreenActivity.this, NotificationFCMActivity.class));
                            // Cleared only on the token path; without a token the flag keeps "yes"
                            // for a later launch.
                            PreferenceManager.setNotifStatus(mContext, "");

                            Log.d(TAG, "onCreate: notification sucess ");
                        } else {
                            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                        }

                        // Finishing drops the splash from the back stack so Back on the next
                        // screen does not return here; the transition then gives no enter
                        // animation and fades the splash out.
                        finish();
                        overridePendingTransition(0, R.anim.splash_fade_out);

                    }
                }, SPLASH_TIMEOUT);

            } else {
                mSplashHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (PreferenceManager.getAccessToken(SplashScreenActivity.this) != null) {

                            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));

                        } else {
                            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                        }

                        finish();
                        overridePendingTransition(0, R.anim.splash_fade_out);

                    }
                }, SPLASH_TIMEOUT);

            }
        } else {

            mSplashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (PreferenceManager.getAccessToken(SplashScreenActivity.this) != null) {

                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));

                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                    }

                    finish();
                    overridePendingTransition(0, R.anim.splash_fade_out);

                }
            }, SPLASH_TIMEOUT);
        }
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar, hence the check.
     */
    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Leaving with Home or being recreated drops the pending route; coming back posts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mSplashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the runnable posted in onCreate, so a new one is posted and the
        // three-second wait starts over.
        getNotificationFlagData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mSplashHandler != null) {
            // Cancelling after the superclass call keeps the runnable from starting a screen once
            // the user has left with Back.
            mSplashHandler.removeCallbacksAndMessages(null);
        }
    }
}
