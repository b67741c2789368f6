/*
 * Sends a customer profile update to the salon web service and returns the parsed reply through
 * the caller's listener. requestUpdate serializes the given ProfileUpdateRequest with Gson under
 * the single "INPUT_DATA" form key and posts it through APICommunicator with an empty header map,
 * so none of the getDefaultHeaders values are attached. On success the reply text becomes a
 * ProfileUpdateResponse; on failure the code is forwarded with getErrorMessage(errorCode) in place
 * of the server message.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.request.ProfileUpdateRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ProfileUpdateResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link UserUpdateAPI} is used to request a profile update.
 * All the request/response logic is being handled here.
 */
public class UserUpdateAPI extends BaseAPI {

    private static final String UPDATE_CUSTOMER_URL_PART = "salonapp_update_customer.php";

    /**
     * The whole update is carried inside the request object's JSON, so every field the server
     * should receive must be set on profileUpdateRequest before this call.
     */
    public static HTTPClient requestUpdate(Context context, final ProfileUpdateRequest profileUpdateRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("INPUT_DATA", new Gson().toJson(profileUpdateRequest));
        Map<String, String> headers = new HashMap<>();
        Log.e("SENDING_UPDATE_1"," = "+postParams.toString());
        Log.e("SENDING_UPDATE_2"," = "+postParams);
        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + UPDATE_CUSTOMER_URL_PART, postParams, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                ProfileUpdateResponse profileUpdateResponse = new Gson().fromJson(responseObject.toString(), ProfileUpdateResponse.class);
                // The caller's listener is notified before the logging lines run, so its handler
                // sees the result first.
                responseStatusListener.onRequestSuccess(profileUpdateResponse);
                Log.e("SENDING_UPDATE_s1"," = "+responseObject.toString());
                Log.e("SENDING_UPDATE_s2"," = "+responseObject);
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                // The caller is notified before msg is logged, and it receives the locally mapped
                // text rather than msg itself.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                Log.e("SENDING_UPDATE_f1"," = "+msg.toString());
                Log.e("SENDING_UPDATE_f2"," = "+msg);
            }
        });
    }

}
