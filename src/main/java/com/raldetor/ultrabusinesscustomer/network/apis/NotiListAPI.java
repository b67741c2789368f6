/*
 * Lists and deletes the customer's notifications for the stored salon. Both calls build a request
 * object from the salon id and the access token in PreferenceManager, serialize it with Gson into
 * the single INPUT_DATA field and post it with getDefaultHeaders to their own endpoint. Listing
 * passes on the parsed notification list, while deleting passes on only the status from
 * NotiDeleteResponse. In both calls a null reply becomes code 1001 with the default status
 * message, and a transport failure forwards its code with getErrorMessage(errorCode).
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.NotificationListDelete;
import com.raldetor.ultrabusinesscustomer.model.request.NotificationListRequest;
import com.raldetor.ultrabusinesscustomer.model.response.NotiDeleteResponse;
import com.raldetor.ultrabusinesscustomer.model.response.NotificationListResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class NotiListAPI extends BaseAPI {

    private static final String URL_PART = "salonapp_get_notification.php";
    private static final String URL_PART_DELETE = "salonapp_delete_notification.php";


    /*
     * This method will return the list of notifications in onRequestSuccess.
     */
    public static HTTPClient getNotiList(final Context context, final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = getNotificationParams(context);
        Map<String, String> headers = getDefaultHeaders(context);

        Log.e("SENDING_headers", " = "+headers);
        return APICommunicator.post(context, BASE_URL+ URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                // A null body skips parsing and is reported as failure code 1001.
                if (object != null) {
                    NotificationListResponse notificationListResponse = new Gson().fromJson(object.toString(), NotificationListResponse.class);
                    responseStatusListener.onRequestSuccess(notificationListResponse.getNotifications());
                    Log.e("RESPO_params", " = "+object);

                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    Log.e("RESPO_params_f", " = "+object);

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
     * Deletes one notification by id; a delete the server refuses still arrives through
     * onRequestSuccess, and the caller must tell it apart by the status value.
     */
    public static HTTPClient deleteNoti(final Context context, String notiId , final ResponseStatusListener responseStatusListener) {

        Map<String, String> REQUEST_PARAMS = getNotificationParamsDelete(context,notiId);
        Map<String, String> headers = getDefaultHeaders(context);

        Log.e("SENDING_headers", " = "+headers);
        return APICommunicator.post(context, BASE_URL+ URL_PART_DELETE, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                if (object != null) {
                    NotiDeleteResponse deleteResponse = new Gson().fromJson(object.toString(), NotiDeleteResponse.class);
                    // Only the status field is passed on; the rest of the NotiDeleteResponse is
                    // dropped.
                    responseStatusListener.onRequestSuccess(deleteResponse.getStatus());
                    Log.e("RESPO_params", " = "+object);

                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                // The server's error object is not forwarded; the caller gets
                // getErrorMessage(errorCode), and only the code is logged.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                Log.e("LENGTH_ERROR", " = "+errorCode);
            }
        });
    }


    /**
     * NotificationListRequest takes "cu", the salon id and then the access token, in that order.
     */
    private static Map<String, String> getNotificationParams(Context context) {
        Map<String, String> requestParams = new HashMap<>();
        NotificationListRequest notificationListRequest = new NotificationListRequest("cu",PreferenceManager.getSalonId(context), PreferenceManager.getAccessToken(context));
        requestParams.put("INPUT_DATA", new Gson().toJson(notificationListRequest));

        return requestParams;
    }


    /**
     * Same fields as the list request, plus notiId as the fourth argument after the token.
     */
    private static Map<String, String> getNotificationParamsDelete(Context context , String notiId) {
        Map<String, String> requestParams = new HashMap<>();
        NotificationListDelete notiRequest = new NotificationListDelete("cu", PreferenceManager.getSalonId(context),
                PreferenceManager.getAccessToken(context),notiId);

        requestParams.put("INPUT_DATA", new Gson().toJson(notiRequest));
        return requestParams;
    }



}
