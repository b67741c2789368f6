/*
 * Each public method checks reachability with the stored application context. If the device is
 * online, it calls one API class, passing any extra arguments unchanged and the caller's listener
 * wrapped by listOrFailure. The wrapper forwards failures as they come. On success it passes a
 * non-null payload on as a list and turns a null payload into a failure.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.network.apis.ArtistApi;
import com.raldetor.ultrabusinesscustomer.network.apis.CitiesAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.PaymentOptionApi;
import com.raldetor.ultrabusinesscustomer.network.apis.StatesAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.TimeSlotsApi;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

/**
 * Singleton that fetches the booking and profile lists (time slots, artists, payment options,
 * states, cities) from the server only. Offline, nothing is done and the listener is never called.
 */
public class UserProfileDataProvider {

    /**
     * Created on first use. The null check in getInstance is not synchronized.
     */
    private static UserProfileDataProvider sharedInstance;

    private Context mContext;

    private UserProfileDataProvider() {
        // The context is read once, so getInstance must not run before SalonMgmtUserApp.onCreate
        // has stored it. Otherwise mContext stays null for the singleton's life.
        mContext = SalonMgmtUserApp.getContext();
    }

    public static UserProfileDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UserProfileDataProvider();
        }
        return sharedInstance;
    }

    public void getTimeSlots(ResponseStatusListener responseStatusListener, String currentTime, String orderType) {
        if (Reachability.isNetworkAvailable(mContext)) {
            TimeSlotsApi.getTimeSlots(mContext, listOrFailure(responseStatusListener), currentTime, orderType);
        }
    }

    public void getArtistList(ResponseStatusListener responseStatusListener) {
        if (Reachability.isNetworkAvailable(mContext)) {
            ArtistApi.getArtist(mContext, listOrFailure(responseStatusListener));
        }
    }

    public void getPaymentOprionList(ResponseStatusListener responseStatusListener) {
        if (Reachability.isNetworkAvailable(mContext)) {
            PaymentOptionApi.getPaymentOptionList(mContext, listOrFailure(responseStatusListener));
        }
    }

    public void getStatesList(ResponseStatusListener responseStatusListener) {
        if (Reachability.isNetworkAvailable(mContext)) {
            StatesAPI.getStates(mContext, listOrFailure(responseStatusListener));
        }
    }

    public void getCitiesList(ResponseStatusListener responseStatusListener, String stateId) {
        if (Reachability.isNetworkAvailable(mContext)) {
            // The cities fetched depend on stateId, which is passed through unchanged.
            CitiesAPI.getCities(mContext, listOrFailure(responseStatusListener), stateId);
        }
    }

    /**
     * Hands the fetched list on; a null payload becomes failure 1001 with the default message.
     */
    private ResponseStatusListener listOrFailure(final ResponseStatusListener responseStatusListener) {
        return new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                if (object != null) {
                    // The cast checks only that the payload is a List, not its elements. A
                    // non-list payload throws ClassCastException here instead of reaching
                    // onRequestFailure.
                    responseStatusListener.onRequestSuccess((List<?>) object);
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object object) {
                responseStatusListener.onRequestFailure(errorCode, object);
            }
        };
    }
}
