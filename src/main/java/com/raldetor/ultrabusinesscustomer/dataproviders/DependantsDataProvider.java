/*
 * Provides the user's dependants, fetched from the server when a network is available and read
 * from the local database otherwise. A non-null fetch goes to the caller's listener and then
 * replaces the stored dependants, so offline reads return the list from the last successful fetch.
 * Null replies and API errors reach the listener as failures.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.UserDependant;
import com.raldetor.ultrabusinesscustomer.network.apis.DependantsAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class DependantsDataProvider {

    private static DependantsDataProvider sharedInstance;

    private Context mContext;

    private DependantsDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static DependantsDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DependantsDataProvider();
        }
        return sharedInstance;
    }

    public void getDependants(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            DependantsAPI.getDependants(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<UserDependant> fetchDependants = (List<UserDependant>) object;
                        responseStatusListener.onRequestSuccess(fetchDependants);
                        Log.e("DEPENDANTS_RESPO_1", "" + object);
                        // Runs after the listener, so the listener sees the fetched list before
                        // the database changes; the same list object is then saved.
                        DatabaseWrapper.clearDependants(mContext);
                        DatabaseWrapper.saveAllDependants(mContext, fetchDependants);
                    } else {
                        // A null reply keeps the stored dependants and reports code 1001.
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                        Log.e("DEPENDANTS_RESPO_2", "" + object);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    // The API's error code and payload pass through unchanged.
                    responseStatusListener.onRequestFailure(errorCode, object);
                    Log.e("DEPENDANTS_RESPO_3", errorCode + " ," + object);
                }
            });
        } else {
            // Offline gives success with the local list; this path has no failure branch.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<UserDependant> provideLocalData() {
        List<UserDependant> fetchDependants = DatabaseWrapper.getAllDependants(mContext);
        return fetchDependants;
    }
}
