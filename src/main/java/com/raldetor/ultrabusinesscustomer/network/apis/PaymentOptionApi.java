/*
 * Loads the payment options for the salon stored in preferences. The payload reuses StatesRequest,
 * filled with "cu", the stored salon id and the access token. It is serialized to JSON under the
 * INPUT_DATA form key and posted with the default headers. The wrapping listener parses the body
 * into PaymentOptionListResponse and forwards only its payment option list. A null body and a
 * transport error both surface through onRequestFailure.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.StatesRequest;
import com.raldetor.ultrabusinesscustomer.model.response.PaymentOptionListResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class PaymentOptionApi extends BaseAPI
{
    private static final String URL_PART = "salonapp_get_payment_method.php";

    public static HTTPClient getPaymentOptionList(Context context, final ResponseStatusListener responseStatusListener)
    {
        Map<String, String> params = getPaymentOptionRequestParams(context);
        Map<String, String> defaultHeaders = getDefaultHeaders(context);

        return APICommunicator.post(context, API_URL+URL_PART, params, defaultHeaders, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {

                if (response != null) {

                    // If the body is not valid JSON, Gson throws here, and the caller never gets a
                    // callback from this branch.
                    PaymentOptionListResponse paymentOptionListResponse = new Gson().fromJson(response.toString(), PaymentOptionListResponse.class);

                    // The caller's success callback runs before the log line below, so the log is
                    // written after the list has already been delivered.
                    responseStatusListener.onRequestSuccess(paymentOptionListResponse.getPaymentOptions());

                    Log.e("ARTIST_DATA_RECV"," = "+response);

                }
                else
                {
                    // 1001 is the code that every null-body branch in this package reports.
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                // Only the error code survives; errorResponse is replaced by BaseAPI's message for
                // that code.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    private static Map<String, String> getPaymentOptionRequestParams(Context context)
    {
        Map<String, String> params = new HashMap<>();



        // StatesRequest is built as in StatesAPI, except that the second argument is the stored
        // salon id rather than a fixed value.
        StatesRequest statesRequest = new StatesRequest("cu",PreferenceManager.getSalonId(context),PreferenceManager.getAccessToken(context));
        params.put("INPUT_DATA", new Gson().toJson(statesRequest));

        return params;
    }
}
