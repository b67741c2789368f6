/*
 * Asks the connectivity service for the active network; APICommunicator calls this before starting
 * each request.
 */
package com.raldetor.ultrabusinesscustomer.network.reachability;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class Reachability {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
