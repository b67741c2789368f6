/*
 * Sends an FCM token update to the customers endpoint. updateFcmToken asks getUpdateTokenHeaders
 * for a map and would use that same map as both the request parameters and the headers. Because
 * that helper returns null, the method returns null without posting, so callers must handle a null
 * HTTPClient.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.Map;

public class CustomersAPI extends BaseAPI {

    private static final String UPDATE_FCM_TOKEN_URL_PART = "customers/updateFcmToken";

    /*
     * Reports a success message in onRequestSuccess; returns null when there are no token headers.
     */
    public static HTTPClient updateFcmToken(final Context context,
                                            final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = getUpdateTokenHeaders(context);
        String url = BASE_URL + UPDATE_FCM_TOKEN_URL_PART;

        if (REQUEST_PARAMS != null) {
            // The same map is passed as both the parameters and the headers.
            return APICommunicator.post(context, url, REQUEST_PARAMS, REQUEST_PARAMS, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        // The body is not parsed; any non-null reply is reported as the
                        // success_update_fcm_token string resource.
                        responseStatusListener.onRequestSuccess(context.getString(R.string.success_update_fcm_token));
                    } else {
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object errorObject) {
                    responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                }
            });
        } else {
            // Callers get null here instead of an HTTPClient, so they must check the return value
            // before using it.
            return null;
        }
    }

    // No token headers are provided, so no update request is sent.
    private static Map<String, String> getUpdateTokenHeaders(Context context) {
        return null;
    }
}
