/*
 * Loads the banner entries for the stored salon: it builds a BannersRequest JSON body, POSTs it
 * with the P_TOKEN header and hands BannersResponse.getBannersList() to the listener. A null reply
 * becomes code 1001 with the default message, and transport errors are mapped to text through
 * getErrorMessage, which logs the user out on 401.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.BannersRequest;
import com.raldetor.ultrabusinesscustomer.model.response.BannersResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * BannersAPI
 */

public class BannersAPI extends BaseAPI {
    private static final String URL_PART = "salonapp_get_banner.php";


    /**
     * Returns the HTTPClient from APICommunicator.post at once; results arrive only through the
     * listener.
     */
    public static HTTPClient getBanners(final Context context, final ResponseStatusListener responseStatusListener) {
        Map<String, String> reqParams = getBannersRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);
        Log.e("BANNER_sends", " = " +reqParams.keySet());
        // Logged under Volley's tag, so the URL appears next to Volley's own debug output.
        Log.d(VolleyLog.TAG, "getBanners: url "+ "https://salonapi.example/salon_wser/" + URL_PART);
        return APICommunicator.post(context, "https://salonapi.example/salon_wser/" + URL_PART, reqParams, headers, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {

                            BannersResponse bannersResponse = new Gson().fromJson(response.toString(),
                                    BannersResponse.class);
                            // The list from getBannersList is passed on without any check, so an
                            // empty list reaches the listener as a success.
                            responseStatusListener.onRequestSuccess(bannersResponse.getBannersList());

                        } else {
                            responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, Object errorResponse) {
                        responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                    }
                });
    }




    //banner api request parameters
    private static Map<String, String> getBannersRequestParams(Context context) {
        Map<String, String> map = new HashMap<>();
        // Salon id and token are read at call time, so a changed salon or new token takes effect
        // on the next call.
        BannersRequest bannersRequest = new BannersRequest("cu",
                PreferenceManager.getSalonId(context),
                PreferenceManager.getAccessToken(context));
        String json = new Gson().toJson(bannersRequest);
        map.put(INPUT_DATA_KEY, json);
        Log.e("BANNER_SEND_DATA", " = "+map.keySet());
        return map;
    }





}
