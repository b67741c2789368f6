/*
 * Requests a password reset. It posts a ForgetPassRequest built by the caller, serialized with
 * Gson into INPUT_DATA, to the forgot-password endpoint with no headers. The reply is parsed into
 * a ForgetPassResponse and handed to the caller whole. Failures forward the code with
 * getErrorMessage(errorCode).
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.request.ForgetPassRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ForgetPassResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;

import java.util.HashMap;
import java.util.Map;

public class ForgotAPI extends BaseAPI{
    private static final String URL_PART = "salonapp_forgot_pass.php";

    /**
     * No stored token or salon id is added; the request object supplied by the caller is sent
     * exactly as Gson serializes it.
     */
    public static HTTPClient forgetPass(Context context, ForgetPassRequest forgetPassRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> REQUEST_PARAMS = new HashMap<>();
        REQUEST_PARAMS.put("INPUT_DATA", new Gson().toJson(forgetPassRequest));
        Log.e("SIGNUP_PARAM", " ="+REQUEST_PARAMS);

        Map<String, String> headers = new HashMap<>();
        Log.e("FORGOT_SEND", " = "+REQUEST_PARAMS+", "+headers+", "+BASE_URL + URL_PART);

        return APICommunicator.post(context, BASE_URL + URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                // The reply is parsed from object.toString() and passed on whole, so the caller
                // checks its fields to learn the outcome.
                ForgetPassResponse passResponse = new Gson().fromJson(object.toString(), ForgetPassResponse.class);
                Log.e("FORGOT_RESPO", " ="+object );
                Log.e("FORGOT_RESPO2", " ="+object.toString() );
                responseStatusListener.onRequestSuccess(passResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                // errorObject is dropped; only the code and getErrorMessage(errorCode) reach the
                // caller.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

}
