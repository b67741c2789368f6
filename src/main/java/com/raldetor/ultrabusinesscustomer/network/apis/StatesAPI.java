/*
 * Fetches the list of states. getStatesRequestParams serializes a StatesRequest into the
 * INPUT_DATA form field, and getStates posts it with BaseAPI's default headers. On success the
 * body is parsed as StatesResponse and only getStates() is passed to the caller. A null body is
 * reported as code 1001 with the default message, and transport failures as the code plus
 * BaseAPI's message.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.StatesRequest;
import com.raldetor.ultrabusinesscustomer.model.response.StatesResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class StatesAPI extends BaseAPI
{
    private static final String URL_PART = "salonapp_get_state.php";

    public static HTTPClient getStates(Context context, final ResponseStatusListener responseStatusListener)
    {
        Map<String, String> params = getStatesRequestParams(context);
        Map<String, String> defaultHeaders = getDefaultHeaders(context);

        // The request is built entirely before posting; the listener below only adapts the result.
        return APICommunicator.post(context, API_URL+URL_PART, params, defaultHeaders, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response)
            {
                if (response != null) {
                    // A body that is not valid JSON makes Gson throw here, inside the callback.
                    StatesResponse statesResponse = new Gson().fromJson(response.toString(), StatesResponse.class);
                    responseStatusListener.onRequestSuccess(statesResponse.getStates());
                }else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                // errorResponse is discarded, as in the other calls in this package.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    private static Map<String, String> getStatesRequestParams(Context context)
    {
        Map<String, String> params = new HashMap<>();

        // The second argument is the fixed string "101", not PreferenceManager.getSalonId, so this
        // request does not change with the stored salon. Only the access token is read from
        // preferences.
        StatesRequest statesRequest = new StatesRequest("cu","101",PreferenceManager.getAccessToken(context));
        params.put("INPUT_DATA", new Gson().toJson(statesRequest));


        return params;
    }
}
