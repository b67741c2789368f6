/*
 * Provides the deals list: online it is fetched from the server, passed to the caller's listener
 * and then saved over the local copy; offline the local copy is returned instead. The network
 * check picks the path, and the shared instance keeps the application context for both the API
 * call and database access.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.network.apis.DealsAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class DealsDataProvider {

    private static DealsDataProvider sharedInstance;

    private Context mContext;

    private DealsDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static DealsDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DealsDataProvider();
        }
        return sharedInstance;
    }

    public void getDeals(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            DealsAPI.getDeals(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<Deal> fetchDeals = (List<Deal>) object;
                        Log.e("DEALS_RESPONSE_S"," = " + object);
                        responseStatusListener.onRequestSuccess(fetchDeals);
                        // Old deals are cleared and the new list saved only after a non-null
                        // fetch, so a null reply or an API failure keeps the previous cache.
                        DatabaseWrapper.clearDeals(mContext);
                        DatabaseWrapper.saveAllDeals(mContext, fetchDeals);
                    } else {
                        // A null result is reported as failure 1001 with the default status
                        // message.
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
            // Offline, cached deals are delivered through onRequestSuccess, the same callback the
            // online path uses.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<Deal> provideLocalData() {
        List<Deal> fetchDeals = DatabaseWrapper.getAllDeals(mContext);
        return fetchDeals;
    }
}
