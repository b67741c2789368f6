/*
 * Supplies the salon's about-us details, fetched from the server when the device is online and
 * read from the local database otherwise. One shared instance holds the application context.
 * Online results go to the caller's listener first and are then written to the database, so the
 * offline path returns whatever the last successful fetch stored.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.response.MySalonResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.UserProfileAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.Collections;
import java.util.List;

public class AboutUsDataProvider {

    private static AboutUsDataProvider sharedInstance;

    private Context mContext;

    private AboutUsDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static AboutUsDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AboutUsDataProvider();
        }
        return sharedInstance;
    }

    public void getAboutUs(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            UserProfileAPI.getSalonData(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        // The single response is wrapped in a one-element list so online and
                        // cached results both reach the listener as a List of MySalonResponse.
                        List<MySalonResponse> fetchAboutUs = Collections.singletonList((MySalonResponse) object);
                        Log.e("DEALS_RESPONSE_S"," = " + object);
                        responseStatusListener.onRequestSuccess(fetchAboutUs);
                        // Runs after the listener has been answered, so the database is refreshed
                        // from the same list the caller just received.
                        DatabaseWrapper.clearAboutUs(mContext);
                        DatabaseWrapper.saveAboutUs(mContext, fetchAboutUs);
                    } else {
                        // A null reply becomes failure code 1001 with the default status message,
                        // and the stored data is left as it was.
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                        Log.e("DEALS_RESPONSE_S2"," = " + object);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    responseStatusListener.onRequestFailure(errorCode, object);
                    Log.e("DEALS_RESPONSE_F"," = " + errorCode + " , " + object);
                }
            });
        } else {
            // Offline is reported through onRequestSuccess, not as a failure, with whatever the
            // local database holds.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<MySalonResponse> provideLocalData() {
        List<MySalonResponse> aboutUs = DatabaseWrapper.getAboutUs(mContext);
        return aboutUs;
    }
}
