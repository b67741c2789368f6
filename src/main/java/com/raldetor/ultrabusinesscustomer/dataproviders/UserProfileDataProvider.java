package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.network.apis.ArtistApi;
import com.raldetor.ultrabusinesscustomer.network.apis.CitiesAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.PaymentOptionApi;
import com.raldetor.ultrabusinesscustomer.network.apis.StatesAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.TimeSlotsApi;
import com.raldetor.ultrabusinesscustomer.util.Constants;

/**
 * Singleton that serves the lists the profile and booking screens pick from: time slots, artists,
 * payment options, states and cities. They are not stored locally, so offline the API's failure
 * reaches the listener.
 */
public class UserProfileDataProvider {

    private static UserProfileDataProvider sharedInstance;

    private Context mContext;

    private UserProfileDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static UserProfileDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UserProfileDataProvider();
        }
        return sharedInstance;
    }

    /**
     * The free slots of the stored artist on the stored date; currentTime is HH:mm:ss and
     * orderType "B" for a booking.
     */
    public void getTimeSlots(final ResponseStatusListener responseStatusListener, String currentTime, String orderType) {
        TimeSlotsApi.getTimeSlots(mContext, listHandler(responseStatusListener), currentTime, orderType);
    }

    public void getArtistList(final ResponseStatusListener responseStatusListener) {
        ArtistApi.getArtist(mContext, listHandler(responseStatusListener));
    }

    public void getPaymentOprionList(final ResponseStatusListener responseStatusListener) {
        PaymentOptionApi.getPaymentOptionList(mContext, listHandler(responseStatusListener));
    }

    public void getStatesList(final ResponseStatusListener responseStatusListener) {
        StatesAPI.getStates(mContext, listHandler(responseStatusListener));
    }

    public void getCitiesList(final ResponseStatusListener responseStatusListener, String stateId) {
        CitiesAPI.getCities(mContext, listHandler(responseStatusListener), stateId);
    }

    /**
     * Hands the API's list to the listener; a null list is reported as failure 1001.
     */
    private ResponseStatusListener listHandler(final ResponseStatusListener responseStatusListener) {
        return new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                if (object != null) {
                    responseStatusListener.onRequestSuccess(object);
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
