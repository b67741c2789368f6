/*
 * Fetches the recent-services list for the salon stored in preferences. The request payload is a
 * PackagesRequest ("cu", salon id, access token) sent as JSON in the INPUT_DATA field, with the
 * default headers. The response is parsed into the RecentService model, and only its services list
 * reaches the caller. RecentServicesNewAPI posts to the same endpoint with the same payload but
 * parses into a different model.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.RecentService;
import com.raldetor.ultrabusinesscustomer.model.request.PackagesRequest;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class RecentServicesAPI extends BaseAPI
{
    private static final String URL_PART = "salonapp_get_resend_service.php";

    public static HTTPClient getRecentServices(Context context, final ResponseStatusListener responseStatusListener)
    {
        // This private helper has the same name and output as PackagesAPI's, but it is a separate
        // copy; changing one does not change the other.
        Map<String, String> params = getPackagesRequestParams(context);
        Map<String, String> defaultHeaders = getDefaultHeaders(context);


        return APICommunicator.post(context, API_URL+URL_PART, params, defaultHeaders, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response)
            {
                if (response != null) {

                    // Parsing throws on invalid JSON before the caller is notified.
                    RecentService recentService = new Gson().fromJson(response.toString(), RecentService.class);

                    responseStatusListener.onRequestSuccess(recentService.getServicesList());

                    // Logging runs after the caller's callback has returned.
                    Log.e("RECENT_SERVICES_S", " = "+response);

                }else {
                    // A null body is reported as code 1001 with the default message.
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);

                    // In this branch response is always null, so the log shows " = null".
                    Log.e("RECENT_SERVICES_S2", " = "+response);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                // errorResponse is not forwarded; only the code and BaseAPI's message are.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    private static Map<String, String> getPackagesRequestParams(Context context)
    {
        Map<String, String> params = new HashMap<>();

        // The salon id and token are read at call time, not stored.
        PackagesRequest packagesRequest =new PackagesRequest("cu",PreferenceManager.getSalonId(context),PreferenceManager.getAccessToken(context));


        params.put("INPUT_DATA", new Gson().toJson(packagesRequest));


        return params;
    }




}
