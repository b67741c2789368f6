/*
 * Fetches the deals for the salon stored in preferences. getDealsRequestParams serializes a
 * DealsRequest carrying the stored salon id and access token into INPUT_DATA. getDeals posts this
 * with getDefaultHeaders, parses the reply as a DealsResponse and passes on only its deals list. A
 * null reply becomes failure code 1001 with the default status message, and a transport failure
 * forwards its code with getErrorMessage(errorCode).
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.DealsRequest;
import com.raldetor.ultrabusinesscustomer.model.response.DealsResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class DealsAPI extends BaseAPI {

    private static final String URL_PART = "salonapp_get_deals.php";

    /*
     * This method will return the list of deals in onRequestSuccess.
     */
    public static HTTPClient getDeals(final Context context, final ResponseStatusListener responseStatusListener) {

        // The salon id and the token are read from PreferenceManager at this point, so values
        // stored later are not used by this request.
        Map<String, String> REQUEST_PARAMS = getDealsRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);

        return APICommunicator.post(context, BASE_URL + URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                if (object != null) {
                    DealsResponse dealsResponse = new Gson().fromJson(object.toString(), DealsResponse.class);
                    // The caller receives the list from getDealsList, not the whole DealsResponse.
                    responseStatusListener.onRequestSuccess(dealsResponse.getDealsList());
                    Log.e("DEALS_RESPONSE_S", " = "+object);
                } else {
                    // A null body is reported as a failure, so onRequestSuccess is never called
                    // without a parsed response.
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    Log.e("DEALS_RESPONSE_S2", " = "+object);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                Log.e("DEALS_RESPONSE_F", " = "+errorObject);
            }
        });
    }

    /**
     * Builds the single INPUT_DATA field; DealsRequest takes "cu", the salon id and then the
     * access token, in that order.
     */
    private static Map<String, String> getDealsRequestParams(Context context) {
        Map<String, String> requestParams = new HashMap<>();
        DealsRequest dealsRequest = new DealsRequest("cu", PreferenceManager.getSalonId(context),PreferenceManager.getAccessToken(context));
        requestParams.put("INPUT_DATA", new Gson().toJson(dealsRequest));

        return requestParams;
    }
}
