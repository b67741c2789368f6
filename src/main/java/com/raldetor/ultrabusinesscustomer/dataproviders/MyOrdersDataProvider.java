/*
 * Supplies a list of MainService objects: online it calls ServicesAPI, passes the services to the
 * caller's listener and then replaces the locally stored services; offline it returns the stored
 * services through the same success callback.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.MainService;
import com.raldetor.ultrabusinesscustomer.network.apis.ServicesAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class MyOrdersDataProvider {

    private static MyOrdersDataProvider sharedInstance;

    private Context mContext;

    private MyOrdersDataProvider() {
        // The application context is taken once, so the instance outlives any screen that uses it.
        mContext = SalonMgmtUserApp.getContext();
    }

    public static MyOrdersDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MyOrdersDataProvider();
        }
        return sharedInstance;
    }

    public void getMyOrders(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            ServicesAPI.getServices(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<MainService> services = (List<MainService>) object;
                        responseStatusListener.onRequestSuccess(services);
                        // Clear runs before save and after the listener, so the stored services
                        // are replaced by this response's list instead of being added to.
                        DatabaseWrapper.clearServices(mContext);
                        DatabaseWrapper.saveAllServices(mContext, services);
                    } else {
                        // Null reply: failure 1001, stored services unchanged.
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    responseStatusListener.onRequestFailure(errorCode, object);
                }
            });
        } else {
            // Offline answers with the stored services through onRequestSuccess.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<MainService> provideLocalData() {
        List<MainService> services = DatabaseWrapper.getAllServices(mContext);
        return services;
    }
}
