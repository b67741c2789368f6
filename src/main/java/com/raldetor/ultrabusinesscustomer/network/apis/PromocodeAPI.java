/*
 * Validates a promo code against the server. The caller builds the PromoCodeRequest, which is
 * serialized into the INPUT_DATA form field. It is posted with an empty header map rather than
 * BaseAPI's default headers. The whole parsed PromocodeResponse, not a list taken from it, is
 * handed to the caller's success callback. Failures pass on the code with BaseAPI's message for
 * it.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.request.PromoCodeRequest;
import com.raldetor.ultrabusinesscustomer.model.response.PromocodeResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;

import java.util.HashMap;
import java.util.Map;

public class PromocodeAPI extends BaseAPI {
    protected static final String LOGIN_AUTH_KEY = "LOGIN_AUTH";
    private static final String VALIDATE_PROMO_CODE_URL_PART = "salonapp_get_pramo_validate.php";

    public static HTTPClient validateCode(Context context, PromoCodeRequest promoCodeRequest, final ResponseStatusListener responseStatusListener) {

        // Nothing is read from PreferenceManager here; the body is exactly the JSON of the given
        // request.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("INPUT_DATA", new Gson().toJson(promoCodeRequest));

        Log.e("PROMOCODE_PARAM"," ="+mParams);

        Map<String, String> mHeaders = new HashMap<String, String>();

        Log.e("PROMOCODE_SENDA", " = "+mParams+", "+mHeaders+", "+API_URL + VALIDATE_PROMO_CODE_URL_PART);

        return APICommunicator.post(context, API_URL + VALIDATE_PROMO_CODE_URL_PART, mParams, mHeaders, new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object response) {

                // The body is parsed before it is logged, so malformed JSON throws out of this
                // callback before anything is logged.
                PromocodeResponse promocodeResponse = new Gson().fromJson(response.toString(), PromocodeResponse.class);

                Log.e("PROMOCODE_SUCC"," ="+response);
                responseStatusListener.onRequestSuccess(promocodeResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {

                Log.e("PROMOCODE_ERR_CODE"," ="+errorCode);
                Log.e("PROMOCODE_ERR_CODE"," ="+getErrorMessage(errorCode));
                // The code and message delivered here are the same ones logged just above, because
                // getErrorMessage is called with the same code.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


}
