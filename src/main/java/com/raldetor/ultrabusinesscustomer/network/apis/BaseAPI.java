/*
 * Shared helpers for the static API classes: host and key constants, a default header map carrying
 * the access token, and the mapping from HTTP or local status codes to messages for the user.
 * getErrorMessage has one side effect: for code 401 it shows a session-expired toast and logs the
 * session out through SessionUtils. Every caller that routes its failures through it therefore
 * gets that logout.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.util.Constants;
import com.raldetor.ultrabusinesscustomer.util.SessionUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAPI {

    /**
     * The request URLs in the subclasses use the same host as API_URL, written out as literals.
     */
    protected static final String BASE_URL = "https://salonapp.example/salon_wser/";
    protected static final String API_URL = "https://salonapi.example/salon_wser/";
    /**
     * Form key under which each request builder stores its serialised JSON body.
     */
    protected static final String INPUT_DATA_KEY = "INPUT_DATA";

    /**
     * Shows the toast first, then logs out; the Context must be able to show a toast, which is why
     * getErrorMessage passes the application context.
     */
    protected static void onSessionExpired(Context context) {
        String message = context.getString(R.string.error_session_expired);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        SessionUtils.logoutSession(context);
    }

    /**
     * Builds a new map on each call, so a caller adding salon_id changes only its own headers; the
     * token is read once for the header and again for the log.
     */
    protected static Map<String, String> getDefaultHeaders(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("P_TOKEN", PreferenceManager.getAccessToken(context));
        // Logs only whether a token is stored, not its value.
        Log.e("TOKEN_ID", " ===== " + (PreferenceManager.getAccessToken(context) != null ? "<set>" : "null"));
        return map;
    }

    protected static String getErrorMessage(int code) {
        // This starting text survives only for codes 406 and 415, whose cases break without
        // assigning; for example getErrorMessage(406) returns this string.
        String response = "The content type requested is not supported";
        switch (code) {

            case 200:
                response = "The request is successful";
                break;
            case 201:
                response = "A new entity was created";
                break;
            case 202:
                response = "The request was accepted for processing";
                break;
            case 204:
                response = "Request succeeded, response is empty";
                break;
            // 1000 and 1001 are local codes, not HTTP statuses; the subclasses send 1001 for a
            // null reply body.
            case 1000:
                response = Constants.StatusMessage.NETWORK_OFFLINE_ERROR;
                break;
            case 1001:
                response = Constants.StatusMessage.DEFAULT;
                break;
            case 400:
                response = "Invalid parameter passed";
                break;
            case 401:
                response = "The request requires user authentication";
                // Side effect: a 401 shows the session-expired toast and logs out through the
                // application context, even though the caller only asked for a message.
                onSessionExpired(SalonMgmtUserApp.getContext()); // passing application level context.
                break;
            case 403:
                response = "Use has insufficient access rights for the attempted operation";
                break;
            case 404:
                response = "Invalid URI";
                break;
            case 405:
                response = "The method or content type requested is not supported";
                break;
            case 406:
                break;
            case 410:
                response = "The requested entity no longer exists";
                break;
            case 429:
                response = " Too Many Requests Rate limit exceeded";
                break;
            case 415:
                break;
            case 417:
                response = "Invalid username password passed";
                break;
            case 500:
                response = "Internal Server Error Transaction failed";
                break;
            case 501:
                response = "Request failed, future implementation is likely";
                break;
            case 503:
                response = "Service Unavailable Please try again later";
                break;
            // Any other code, for example 302 or 502, yields the default message.
            default:
                response = Constants.StatusMessage.DEFAULT;
                break;
        }

        return response;
    }


}
