/*
 * Supplies the packages list: online it is fetched with PackagesAPI, logged, delivered to the
 * caller's listener and then saved over the local copy; offline the local copy is delivered
 * instead through the same success callback. A null reply is reported as failure 1001 and API
 * errors pass through, neither touching the stored packages.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Packages;
import com.raldetor.ultrabusinesscustomer.network.apis.PackagesAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class PackagesDataProvider {

    private static PackagesDataProvider sharedInstance;

    private Context mContext;

    private PackagesDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    /**
     * Single shared instance; each call after the first returns it unchanged.
     */
    public static PackagesDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PackagesDataProvider();
        }
        return sharedInstance;
    }

    public void getPackages(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            PackagesAPI.getPackages(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<Packages> fetchPackages = (List<Packages>) object;
                        Log.e("PACKAGE_LIST"," = " + object);
                        responseStatusListener.onRequestSuccess(fetchPackages);
                        // Clear then save, after the listener, so the stored packages match the
                        // list the caller was just given.
                        DatabaseWrapper.clearPackages(mContext);
                        DatabaseWrapper.saveAllPackages(mContext, fetchPackages);
                    } else {
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                        Log.e("PACKAGE_LIST_2"," = " + object);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    // The error code and payload are forwarded before the error is logged.
                    responseStatusListener.onRequestFailure(errorCode, object);
                    Log.e("PACKAGE_LIST_3"," = " + object + " , "+ errorCode);
                }
            });
        } else {
            // Offline never reports failure; it returns whatever provideLocalData reads.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<Packages> provideLocalData() {
        List<Packages> fetchPackages = DatabaseWrapper.getAllPackages(mContext);
        return fetchPackages;
    }
}
