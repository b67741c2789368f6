/*
 * Sends create, read, update and delete calls for salons to the "salons" path under API_URL, using
 * APICommunicator's get, post, patch and delete. Only getAllSalons parses its body, reading it as
 * a JSON array of Salon through a TypeToken. The other three hand the raw response object straight
 * to the caller. createNewSalon and updateSalon send the four flat form fields from
 * getCreateNewSalonParams, not the INPUT_DATA JSON wrapper used elsewhere in this package.
 * deleteSalon puts the id in the path instead. All four report failures as the code plus BaseAPI's
 * message for it.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Salon;
import com.raldetor.ultrabusinesscustomer.model.request.SalonRequest;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalonsAPI extends BaseAPI {
    private static final String URL_PART = "salons";

    public static HTTPClient getAllSalons(Context context, final ResponseStatusListener responseStatusListener) {
        // The params and headers are empty maps, so this request carries no salon id, no token and
        // no default headers.
        return APICommunicator.get(context, API_URL + URL_PART, new HashMap<String, String>(), new HashMap<String, String>(), new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                if (response != null) {
                    // The anonymous TypeToken subclass keeps the generic type ArrayList<Salon> at
                    // runtime, so Gson builds Salon objects rather than maps. A body that is a
                    // JSON object rather than an array makes fromJson throw.
                    List<Salon> salons = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<Salon>>() {
                    }.getType());
                    responseStatusListener.onRequestSuccess(salons);
                } else {
                    // A null body is reported as code 1001 with the default status message.
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    public static HTTPClient createNewSalon(Context context, SalonRequest salonRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> params = getCreateNewSalonParams(salonRequest);
        return APICommunicator.post(context, API_URL + URL_PART, params, params, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                // There is no parsing or null check, so whatever object APICommunicator delivers,
                // including null, reaches the caller as success.
                responseStatusListener.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    public static HTTPClient updateSalon(Context context, SalonRequest salonRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> params = getCreateNewSalonParams(salonRequest);
        // patch takes no header map. The salon id travels only in the params, and the URL is the
        // bare collection path, unlike deleteSalon.
        return APICommunicator.patch(context, API_URL + URL_PART, params, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                responseStatusListener.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }

    /**
     * Builds the four fields shared by create and update: salon_id, salon_name, address and
     * location. The values are stored exactly as the SalonRequest getters return them, and a null
     * getter result becomes a null map value, which HashMap accepts.
     */
    private static Map<String, String> getCreateNewSalonParams(SalonRequest salonRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("salon_id", salonRequest.getSalonId());
        params.put("salon_name", salonRequest.getSalonName());
        params.put("address", salonRequest.getAddress());
        params.put("location", salonRequest.getLocation());
        return params;
    }

    public static HTTPClient deleteSalon(Context context, String salonId, final ResponseStatusListener responseStatusListener) {
        // The id is appended to the path with no encoding. For example, salonId "42" gives API_URL
        // + "salons/42", so the id must not contain characters that would change the path.
        return APICommunicator.delete(context, API_URL + URL_PART + "/" + salonId, new HashMap<String, String>(), new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                responseStatusListener.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }
}
