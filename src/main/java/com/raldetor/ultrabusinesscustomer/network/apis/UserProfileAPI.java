/*
 * Fetches the signed-in customer's profile and the salon's details from the salon web service and
 * hands each reply to the caller as a typed object. getProfile and getSalonData build the same
 * request: getBannersRequestParams serializes a BannersRequest from stored preferences under the
 * single "INPUT_DATA" form key, and getDefaultHeaders supplies the headers. Each method wraps the
 * caller's listener so that a success reply is parsed with Gson into MyProfileResponse or
 * MySalonResponse, while a failure keeps its code but swaps the server message for
 * getErrorMessage(errorCode). The HTTPClient that APICommunicator.post returns is passed straight
 * back to the caller.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.BannersRequest;
import com.raldetor.ultrabusinesscustomer.model.response.MyProfileResponse;
import com.raldetor.ultrabusinesscustomer.model.response.MySalonResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link UserProfileAPI} is used to request the user profile and salon data.
 * All the request/response logic is being handled here.
 */
public class UserProfileAPI extends BaseAPI {

    protected static final String LOGIN_AUTH_KEY = "LOGIN_AUTH";
    private static final String MY_PROFILE_URL_PART = "salonapp_get_profile.php";

    private static final String MY_SALON_URL_PART = "salonapp_get_salon_new.php";


    /**
     * Requests the APICommunicator to get the user profile.
     *
     * @param context                Application's context.
     * @param responseStatusListener Response handler lister.
     */
    public static HTTPClient getProfile(Context context, final ResponseStatusListener responseStatusListener) {

        // The salon id and access token are read from PreferenceManager at this moment, so they
        // must be stored before this call for the request to carry them.
        Map<String, String> postBannersParams = getBannersRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);
        Log.e("LOGIN_PARAM"," ="+postBannersParams.keySet());
        Log.e("LOGIN_URL"," ="+"https://salonapp.example/salon_wser/" + MY_PROFILE_URL_PART);

        // The endpoint is the shared service base plus the profile script name; only the URL part
        // and the response type differ from getSalonData.
        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + MY_PROFILE_URL_PART, postBannersParams, headers, new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object responseObject) {
                // responseObject.toString() is parsed as JSON, so the success payload must be the
                // JSON text of a MyProfileResponse; any field absent from that JSON keeps its Java
                // default.
                MyProfileResponse myProfileResponse = new Gson().fromJson(responseObject.toString(), MyProfileResponse.class);
                Log.e("LOGIN_RESPO_SUCC"," ="+responseObject);
                responseStatusListener.onRequestSuccess(myProfileResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                Log.e("LOGIN_ERR_CODE"," =" + errorCode);
                Log.e("LOGIN_ERR_CODE"," =" + getErrorMessage(errorCode));
                // The msg argument is not passed on; the caller receives only the message mapped
                // locally from the code, so failures with the same code reach it with identical
                // text.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    /**
     * Builds the payload for both the profile and the salon request: a new map with one entry,
     * "INPUT_DATA", holding the Gson JSON of a BannersRequest made from "cu", the stored salon id
     * and the stored access token. A fresh map is returned on each call, so one request's params
     * never share state with another's.
     */
    private static Map<String, String> getBannersRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();
        BannersRequest bannersRequest = new BannersRequest("cu", PreferenceManager.getSalonId(context), PreferenceManager.getAccessToken(context));
        params.put("INPUT_DATA", new Gson().toJson(bannersRequest));
        Log.e("BANNER_SEND_DATA"," = "+params.keySet());
        return params;
    }

    /**
     * Requests the APICommunicator to get About salon.
     *
     * @param context                Application's context.
     * @param responseStatusListener Response handler lister.
     */
    public static HTTPClient getSalonData(Context context, final ResponseStatusListener responseStatusListener) {
        Map<String, String> postBannersParams = getBannersRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);
        Log.e("ABOUT_PARAM"," ="+postBannersParams.keySet());
        Log.e("ABOUT_URL"," ="+"https://salonapp.example/salon_wser/" + MY_SALON_URL_PART);

        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + MY_SALON_URL_PART, postBannersParams, headers, new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object responseObject) {
                // Same parsing rule as the profile call, but the JSON text must match
                // MySalonResponse.
                MySalonResponse mySalonResponse = new Gson().fromJson(responseObject.toString(), MySalonResponse.class);
                Log.e("ABOUT_RESPO_SUCC"," ="+responseObject);
                responseStatusListener.onRequestSuccess(mySalonResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                Log.e("ABOUT_ERR_CODE"," =" + errorCode);
                Log.e("ABOUT_ERR_CODE"," =" + getErrorMessage(errorCode));
                // As in getProfile, the server message is replaced by the locally mapped text for
                // errorCode.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

}
