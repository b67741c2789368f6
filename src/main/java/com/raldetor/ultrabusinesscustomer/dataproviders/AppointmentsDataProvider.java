/*
 * Fetches the user's appointment lists from the server for three views, pending, past and
 * cancelled, each filtered by a caller-given status string passed straight to AppointmentsAPI. All
 * three methods share one shape: check the network, call the matching API, forward a non-null list
 * as success, turn a null reply into failure 1001 and pass API failures through unchanged. Unlike
 * the other providers, nothing is written to or read from the local database, so there is no
 * offline data.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class AppointmentsDataProvider {

    private static AppointmentsDataProvider sharedInstance;

    /**
     * Application context taken once at construction and shared by all three requests.
     */
    private Context mContext;

    private AppointmentsDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static AppointmentsDataProvider getInstance() {
        if (sharedInstance == null) {
            // Created on first use; every later call returns the same instance.
            sharedInstance = new AppointmentsDataProvider();
        }
        return sharedInstance;
    }

    /**
     * Fetches pending appointments with the given status. With no network, nothing is done and the
     * listener is never called.
     */
    public void syncAppointments(final ResponseStatusListener responseStatusListener, String status) {

        if (Reachability.isNetworkAvailable(mContext)) {

            AppointmentsAPI.getAllAppointments(mContext, status, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        // Elements stay untyped here; their class is whatever AppointmentsAPI put
                        // in the list, and the caller must cast them.
                        List<?> pendingAppointments = (List<?>) object;

                        responseStatusListener.onRequestSuccess(pendingAppointments);
                    } else {
                        // Code 1001 with the default message is the answer for a null reply, the
                        // same as in the other providers.
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    // Error code and payload are forwarded exactly as received.
                    responseStatusListener.onRequestFailure(errorCode, object);
                }
            });
        }
    }

    /**
     * Fetches past appointments with the given status. Offline, the listener is never invoked.
     */
    public void syncPastAppointments(final ResponseStatusListener responseStatusListener, String status) {

        // Same check as syncAppointments; only the API method differs.
        if (Reachability.isNetworkAvailable(mContext)) {

            AppointmentsAPI.getPastAppointments(mContext, status, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        List<?> pastAppointments = (List<?>) object;
                        responseStatusListener.onRequestSuccess(pastAppointments);
                    } else {
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    responseStatusListener.onRequestFailure(errorCode, object);
                }
            });
        }
    }

    /**
     * Fetches cancelled appointments with the given status. Offline, the listener is never invoked.
     */
    public void syncCancelAppointments(final ResponseStatusListener responseStatusListener, String status) {

        if (Reachability.isNetworkAvailable(mContext)) {

            AppointmentsAPI.getCancelAppointments(mContext, status, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        List<?> cancelledAppointments = (List<?>) object;
                        responseStatusListener.onRequestSuccess(cancelledAppointments);
                    } else {
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    responseStatusListener.onRequestFailure(errorCode, object);
                }
            });
        }
    }
}
