/*
 * Fetches the package list for the salon stored in preferences. getPackagesRequestParams builds a
 * form map with one INPUT_DATA entry: the Gson JSON of a PackagesRequest holding the literal "cu",
 * the stored salon id and the access token. getPackages posts that map with BaseAPI's default
 * headers to API_URL plus this endpoint, wrapping the caller's listener. On success the body text
 * is parsed into PackagesResponse and only its package list is passed on. A null body and a
 * transport failure both end in the caller's onRequestFailure.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.PackagesRequest;
import com.raldetor.ultrabusinesscustomer.model.response.PackagesResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class PackagesAPI extends BaseAPI 
{
    private static final String URL_PART = "salonapp_package.php";

    public static HTTPClient getPackages(Context context, final ResponseStatusListener responseStatusListener)
    {
        // Preferences are read again on every call, so nothing is cached between requests.
        Map<String, String> params = getPackagesRequestParams(context);
        Map<String, String> defaultHeaders = getDefaultHeaders(context);


        return APICommunicator.post(context, API_URL+URL_PART, params, defaultHeaders, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response)
            {
                // A null body is reported as failure with code 1001 and the default status
                // message, rather than passing null to the caller.
                if (response != null) {

                    Log.e("PACKAGES_response", " = "+response);

                    // Malformed JSON makes Gson throw a JsonSyntaxException here, inside the
                    // callback, rather than reaching onRequestFailure.
                    PackagesResponse packagesResponse = new Gson().fromJson(response.toString(), PackagesResponse.class);
                    responseStatusListener.onRequestSuccess(packagesResponse.getPackagesList());


                }else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                // The server's errorResponse is dropped; the caller gets only the code and
                // BaseAPI's message for it.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    private static Map<String, String> getPackagesRequestParams(Context context)
    {
        Map<String, String> params = new HashMap<>();

        PackagesRequest packagesRequest =new PackagesRequest("cu",PreferenceManager.getSalonId(context),PreferenceManager.getAccessToken(context));


        params.put("INPUT_DATA", new Gson().toJson(packagesRequest));


        return params;
    }



}
