/*
 * Fetches the service list for the salon stored in preferences. getServicesRequestParams
 * serializes a ServicesRequest ("cu", salon id, access token) into the INPUT_DATA form field.
 * getServices logs the target URL and posts the request with the default headers. The body is
 * parsed as ServicesResponse, and only getMainServices() goes to the caller. A null body and a
 * transport failure both go to onRequestFailure.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.ServicesRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ServicesResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ServicesAPI extends BaseAPI {
    private static final String URL_PART = "salonapp_get_service.php";

    public static HTTPClient getServices(Context context, final ResponseStatusListener responseStatusListener) {
        Map<String, String> params = getServicesRequestParams(context);
        Map<String, String> defaultHeaders = getDefaultHeaders(context);


        // The URL is logged before the request is made, so it appears even when the request later
        // fails.
        Log.e("SERVICES_SEND", " = " + API_URL + URL_PART);

        return APICommunicator.post(context, API_URL + URL_PART, params, defaultHeaders, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                if (response != null) {
                    // Invalid JSON throws from Gson here, and no failure callback is sent for it.
                    ServicesResponse servicesResponse = new Gson().fromJson(response.toString(), ServicesResponse.class);
                    // Only the main-services list is forwarded; any other fields in
                    // ServicesResponse are dropped here.
                    responseStatusListener.onRequestSuccess(servicesResponse.getMainServices());

                    Log.e("SERVICES_ResponseS", " = " + response);

                } else {
                    // A null body becomes code 1001 with the default status message.
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);

                    // response is always null in this branch, so the log records only that the
                    // branch ran.
                    Log.e("SERVICES_ResponseF", " = " + response);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                // The raw errorResponse is not passed on; the caller sees the code and BaseAPI's
                // message for it.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    private static Map<String, String> getServicesRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();


        // The salon id and token are read from preferences each time the params are built.
        ServicesRequest servicesRequest = new ServicesRequest("cu", PreferenceManager.getSalonId(context), PreferenceManager.getAccessToken(context));


        params.put("INPUT_DATA", new Gson().toJson(servicesRequest));


        return params;
    }
}
