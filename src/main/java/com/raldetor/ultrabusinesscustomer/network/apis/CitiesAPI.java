/*
 * Fetches the list of cities for a given state. getCities builds an INPUT_DATA JSON parameter with
 * getCitiesRequestParams, adds the headers from getDefaultHeaders and posts to the city endpoint.
 * On success it parses a CitiesResponse and passes on only its city list. A null body is turned
 * into a failure with code 1001 and the default status message.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.CitiesRequest;
import com.raldetor.ultrabusinesscustomer.model.response.CitiesResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class CitiesAPI extends BaseAPI{

    private static final String URL_PART = "salonapp_get_city.php";

    /*
     * This method will return the list of cities in onRequestSuccess.
     */
    public static HTTPClient getCities(final Context context, final ResponseStatusListener responseStatusListener,
                                       String stateId) {

        // The access token is read from PreferenceManager when the parameters are built, before
        // the post is made.
        Map<String, String> REQUEST_PARAMS = getCitiesRequestParams(context, stateId);

        Map<String, String> headers = getDefaultHeaders(context);

        return APICommunicator.post(context, BASE_URL + URL_PART , REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                // A null body is not parsed, so the caller's success branch is reached only with a
                // value taken from a parsed response.
                if (object != null) {
                    CitiesResponse citiesResponse = new Gson().fromJson(object.toString(), CitiesResponse.class);
                    Log.e("CITY_RESPO_SUCC", " ="+object);

                    // Only the cities field goes to the caller; the rest of the CitiesResponse is
                    // dropped.
                    responseStatusListener.onRequestSuccess(citiesResponse.getCities());
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    /**
     * Wraps a CitiesRequest built from "cu", the given state id and the stored access token, in
     * that order, into the INPUT_DATA JSON field.
     */
    private static Map<String, String> getCitiesRequestParams(Context context, String stateId) {
        Map<String, String> requestParams = new HashMap<>();
        CitiesRequest citiesRequest = new CitiesRequest("cu", stateId, PreferenceManager.getAccessToken(context));
        requestParams.put("INPUT_DATA", new Gson().toJson(citiesRequest));

        return requestParams;
    }

}
