package com.raldetor.ultrabusinesscustomer.app;

import android.app.Application;
import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The application: keeps the application context for the API classes and data providers, and
 * sets Picasso's singleton, as nothing else creates it under a host without content providers.
 */
public class SalonMgmtUserApp extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // An earlier start in this process has set it.
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
