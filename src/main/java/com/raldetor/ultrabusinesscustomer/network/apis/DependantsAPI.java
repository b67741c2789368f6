/*
 * Lists, adds and deletes the dependants of the signed-in customer through three endpoints. Each
 * call serializes a request object with Gson into one INPUT_DATA field, posts it through
 * APICommunicator and returns the HTTPClient from that post. Listing and deleting build their
 * requests from the access token in PreferenceManager and send getDefaultHeaders. Adding takes a
 * ready-made AddDependantRequest from the caller and sends an empty header map. Successful replies
 * are parsed into a response type for each operation, and every call forwards transport failures
 * with getErrorMessage(errorCode).
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.AddDependantRequest;
import com.raldetor.ultrabusinesscustomer.model.request.DependantListDelete;
import com.raldetor.ultrabusinesscustomer.model.request.DependantsRequest;
import com.raldetor.ultrabusinesscustomer.model.response.AddDependantResponse;
import com.raldetor.ultrabusinesscustomer.model.response.DependantDeleteResponse;
import com.raldetor.ultrabusinesscustomer.model.response.DependantResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class DependantsAPI extends BaseAPI {

    private static final String URL_PART = "salonapp_get_dependent_customer.php";
    private static final String URL_PART_ADD = "salonapp_create_dependent_customer.php";
    private static final String URL_PART_DELETE = "salonapp_delete_dependent_customer.php";

    /*
     * This method will return the list of dependants in onRequestSuccess.
     */
    public static HTTPClient getDependants(final Context context, final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = getDependantsRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);

        return APICommunicator.post(context, BASE_URL+ URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                // A null body is turned into failure code 1001 with the default status message
                // instead of being parsed.
                if (object != null) {
                    DependantResponse dependantResponse = new Gson().fromJson(object.toString(), DependantResponse.class);
                    Log.e("SUCCESS_DEPENDANT_S1", " = "+object);
                    responseStatusListener.onRequestSuccess(dependantResponse.getDependants());
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    Log.e("SUCCESS_DEPENDANT_S2", " = "+object);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                // The caller gets getErrorMessage(errorCode); errorObject only appears in the log
                // line below.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                Log.e("SUCCESS_DEPENDANT_F", " = "+ errorCode+" ," + errorObject);

            }
        });
    }

    /**
     * Deletes one dependant by id; on success the caller receives only the status value from
     * DependantDeleteResponse.
     */
    public static HTTPClient deleteDependants(final Context context, String dependantId , final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = getDependantsParamsDelete(context,dependantId);
        Map<String, String> headers = getDefaultHeaders(context);

        Log.e("SENDING_headers", " = "+headers);
        return APICommunicator.post(context, BASE_URL+ URL_PART_DELETE, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                if (object != null) {
                    DependantDeleteResponse deleteResponse = new Gson().fromJson(object.toString(), DependantDeleteResponse.class);
                    // Any parsed reply arrives through onRequestSuccess whatever its status value,
                    // so the caller must read that status to learn whether the delete took effect.
                    responseStatusListener.onRequestSuccess(deleteResponse.getStatus());
                    Log.e("RESPO_params", " = "+object);

                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                Log.e("LENGTH_ERROR", " = "+errorCode);
            }
        });
    }


    /**
     * Adds a dependant from a request built by the caller; nothing is read from PreferenceManager
     * here, and an empty header map replaces getDefaultHeaders.
     */
    public static HTTPClient requestAddDependant(final Context context, AddDependantRequest addDependantRequest, final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = new HashMap<>();
        REQUEST_PARAMS.put("INPUT_DATA", new Gson().toJson(addDependantRequest));
        Map<String, String> headers = new HashMap<>();
        Log.e("SENDING_DEPENDANT_1", " = "+REQUEST_PARAMS.toString());
        Log.e("SENDING_DEPENDANT_2", " = "+REQUEST_PARAMS);

        return APICommunicator.post(context, BASE_URL + URL_PART_ADD, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                // The whole AddDependantResponse is passed on, so the caller reads its fields to
                // learn the outcome.
                AddDependantResponse addDependantResponse = new Gson().fromJson(object.toString(), AddDependantResponse.class);
                responseStatusListener.onRequestSuccess(addDependantResponse);
                Log.e("SENDING_DEPENDANT_s1", " = "+object.toString());
                Log.e("SENDING_DEPENDANT_s2", " = "+object);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                // The server's error object is not forwarded; the caller gets the code and
                // getErrorMessage(errorCode).
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                Log.e("SENDING_DEPENDANT_f1", " = "+errorObject.toString());
                Log.e("SENDING_DEPENDANT_f2", " = "+errorObject);
            }
        });
    }


    /**
     * DependantsRequest carries only "cu" and the access token; unlike the deals and notification
     * requests, it has no salon id.
     */
    private static Map<String, String> getDependantsRequestParams(Context context) {
        Map<String, String> requestParams = new HashMap<>();
        DependantsRequest dependantsRequest = new DependantsRequest("cu", PreferenceManager.getAccessToken(context));
        requestParams.put("INPUT_DATA", new Gson().toJson(dependantsRequest));

        return requestParams;
    }

    /**
     * DependantListDelete takes "cu", the access token and then the dependant id, in that order,
     * serialized into the single INPUT_DATA field.
     */
    private static Map<String, String> getDependantsParamsDelete(Context context , String dependantId) {
        Map<String, String> requestParams = new HashMap<>();
        DependantListDelete deleteRequest = new DependantListDelete("cu", PreferenceManager.getAccessToken(context),dependantId);

        requestParams.put("INPUT_DATA", new Gson().toJson(deleteRequest));
        return requestParams;
    }



}
