package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.TimeSlotRequest;
import com.raldetor.ultrabusinesscustomer.model.response.TimeSlotListResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link TimeSlotsApi} is used to request time slots.
 * All the request/response logic is being handled here.
 */
public class TimeSlotsApi extends BaseAPI {

    private static final String URL_PART = "salonapp_get_artist_time.php";


    /**
     * Requests the APICommunicator to get time slots.
     *
     * @param context                Application's context.
     * @param responseStatusListener Response handler lister.
     * @param fromTime               First value passed on to the time slot request.
     * @param toTime                 Second value passed on to the time slot request.
     */
    public static HTTPClient getTimeSlots(Context context, final ResponseStatusListener responseStatusListener,
                                          String fromTime, String toTime) {

        Map<String, String> params = getTimeSlotRequestParams(context, fromTime, toTime);
        Map<String, String> headers = getDefaultHeaders(context);
        Log.e("TIME_SLOT_DATA_SEND"," = "+params.keySet());
        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + URL_PART, params, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object responseObj) {
                if (responseObj != null) {
                    Log.e("TIME_SLOT_DATA_RECV"," = "+responseObj);
                    TimeSlotListResponse timeSlotListResponse = new Gson().fromJson(responseObj.toString(), TimeSlotListResponse.class);
                    responseStatusListener.onRequestSuccess(timeSlotListResponse.getTimeSlots());
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    Log.e("TIME_SLOT_DATA_FAIL"," = 1001"+Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    /**
     * Returns time slot request params.
     *
     * @param context Application's context.
     * @return request params.
     */
    private static Map<String, String> getTimeSlotRequestParams(Context context, String fromTime, String toTime) {
        Map<String, String> params = new HashMap<>();
        TimeSlotRequest timeSlotRequest = new TimeSlotRequest("cu",PreferenceManager.getSlotDate(context) , PreferenceManager.getAccessToken(context),PreferenceManager.getArtistID(context),fromTime,toTime);
        params.put("INPUT_DATA", new Gson().toJson(timeSlotRequest));
        return params;
    }
}
