/*
 * Provides the banner list, fetched from the server when online and read from the local database
 * when offline. A successful fetch is handed to the caller's listener and then written to the
 * database, replacing the previous banners, so the offline path returns the last list fetched.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Banner;
import com.raldetor.ultrabusinesscustomer.network.apis.BannersAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class BannersDataProvider {

    private static BannersDataProvider sharedInstance;

    private Context mContext;

    private BannersDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static BannersDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BannersDataProvider();
        }
        return sharedInstance;
    }

    public void getBanners(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            BannersAPI.getBanners(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<Banner> fetchBanners = (List<Banner>) object;
                        responseStatusListener.onRequestSuccess(fetchBanners);
                        // The cache refresh happens after the listener returns, so an exception
                        // thrown by the listener skips both the clear and the save.
                        DatabaseWrapper.clearBanners(mContext);
                        DatabaseWrapper.saveAllBanners(mContext, fetchBanners);
                    } else {
                        // A null reply becomes failure 1001 and leaves the stored banners as they
                        // were.
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    responseStatusListener.onRequestFailure(errorCode, object);
                }
            });
        } else {
            // Offline answers through onRequestSuccess with cached banners, never through
            // onRequestFailure.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<Banner> provideLocalData() {
        List<Banner> fetchBanners = DatabaseWrapper.getAllBanners(mContext);
        return fetchBanners;
    }
}
