/*
 * Fetches the employee list by POSTing a StatesRequest serialised under INPUT_DATA_KEY, and
 * forwards ArtistListResponse.getArtists() to the caller's listener. Null replies and transport
 * failures follow the same 1001 and getErrorMessage paths as the other API classes.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.StatesRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ArtistListResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ArtistApi extends BaseAPI {
    private static final String URL_PART = "salonapp_get_employee.php";

    /**
     * Only the P_TOKEN header from getDefaultHeaders is sent; unlike the appointment calls, no
     * salon_id header is added.
     */
    public static HTTPClient getArtist(final Context context, final ResponseStatusListener responseStatusListener) {
        Map<String, String> params = getArtistRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);
        Log.e("ARTIST_DATA_SEND", " = "+params.keySet());
        return APICommunicator.post(context,"https://salonapi.example/salon_wser/" + URL_PART, params,headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                if (response != null) {
                    ArtistListResponse artistListResponse = new Gson().fromJson(response.toString(), ArtistListResponse.class);
                    responseStatusListener.onRequestSuccess(artistListResponse.getArtists());
                    // Logged after the listener returns, so the raw reply reaches the log only if
                    // the listener does not throw.
                    Log.e("ARTIST_DATA_RECV", " = "+response);
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }

            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    private static Map<String, String> getArtistRequestParams(Context context) {
        Map<String, String> map = new HashMap<>();
        // The second argument is the literal "101" and is not read from PreferenceManager, so this
        // body does not change with the stored salon id; only the token is read at call time.
        StatesRequest statesRequest = new StatesRequest("cu","101",PreferenceManager.getAccessToken(context));
        String json = new Gson().toJson(statesRequest);
        map.put(INPUT_DATA_KEY, json);
        return map;
    }
}
