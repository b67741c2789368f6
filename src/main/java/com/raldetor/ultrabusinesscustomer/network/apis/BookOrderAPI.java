/*
 * Sends appointment booking and rescheduling requests to the server and hands the parsed reply
 * back through the caller's listener. Each public method serializes its request object with Gson
 * into one INPUT_DATA form field. It posts that field through APICommunicator, with an empty
 * header map, to BASE_URL plus its endpoint path, and returns the HTTPClient that the post
 * produces. The inner listener turns a successful body into a BookOrderResponse, so booking and
 * rescheduling report the same response type. Failures are forwarded with the error code and
 * getErrorMessage(errorCode), not the server's error object.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.request.AppointmentRequest;
import com.raldetor.ultrabusinesscustomer.model.request.AppointmentRescheduleRequest;
import com.raldetor.ultrabusinesscustomer.model.response.BookOrderResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;

import java.util.HashMap;
import java.util.Map;

public class BookOrderAPI extends BaseAPI{
    private static final String BOOK_ORDER_URL_PART = "salonapp_order_place.php";
    private static final String RESCHEDULE_ORDER_URL_PART = "salonapp_order_reschadule.php";
    protected static final String LOGIN_AUTH_KEY = "LOGIN_AUTH";

    /**
     * Posts a new appointment; the caller receives a BookOrderResponse in onRequestSuccess, or an
     * error code and message in onRequestFailure.
     */
    public static HTTPClient requestOrder(final Context context, AppointmentRequest appointmentRequest, final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = new HashMap<>();
        // The whole request travels as one JSON string under the key INPUT_DATA rather than as
        // separate form fields.
        REQUEST_PARAMS.put("INPUT_DATA", new Gson().toJson(appointmentRequest));
        Log.e("SIGNUP_PARAM", " ="+REQUEST_PARAMS);
        // No headers are set for this call, unlike the calls in other classes that use
        // getDefaultHeaders.
        Map<String, String> headers = new HashMap<>();

        return APICommunicator.post(context, BASE_URL + BOOK_ORDER_URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                // Parses object.toString(), so the body is read as JSON text whatever object type
                // the communicator hands over.
                BookOrderResponse bookOrderResponse = new Gson().fromJson(object.toString(), BookOrderResponse.class);
                responseStatusListener.onRequestSuccess(bookOrderResponse);
                Log.e("SIGNUP_PARAM_RESPO", " ="+ bookOrderResponse );
                Log.e("SIGNUP_PARAM_RESPO2", " ="+ bookOrderResponse.toString() );

            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {
                Log.e("SIGNUP_PARAM_FAILS", " ="+ errorObject.toString() );

                // The caller sees getErrorMessage(errorCode) in place of errorObject, which is
                // only written to the log above.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    /**
     * Follows the same flow as requestOrder but posts an AppointmentRescheduleRequest to the
     * reschedule endpoint; the reply is still parsed as a BookOrderResponse.
     */
    public static HTTPClient rescheduleOrder(final Context context, AppointmentRescheduleRequest appointmentRequest, final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = new HashMap<>();
        REQUEST_PARAMS.put("INPUT_DATA", new Gson().toJson(appointmentRequest));
        Log.e("SIGNUP_PARAM", " ="+REQUEST_PARAMS);
        Map<String, String> headers = new HashMap<>();

        return APICommunicator.post(context, BASE_URL + RESCHEDULE_ORDER_URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                BookOrderResponse bookOrderResponse = new Gson().fromJson(object.toString(), BookOrderResponse.class);
                responseStatusListener.onRequestSuccess(bookOrderResponse);
                Log.e("SIGNUP_PARAM_RESPO", " ="+ bookOrderResponse );
                Log.e("SIGNUP_PARAM_RESPO2", " ="+ bookOrderResponse.toString() );

            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }
}
