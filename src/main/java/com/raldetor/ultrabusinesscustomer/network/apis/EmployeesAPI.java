/*
 * Fetches all employees of the stored salon with a GET request. Unlike the POST calls, it sends no
 * body parameters and puts salon_id and access_token from PreferenceManager into the request
 * headers instead. The reply is parsed as an EmployeesResponse and only its employee list is
 * passed on. A null reply becomes failure code 1001 with the default status message.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.response.EmployeesResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class EmployeesAPI extends BaseAPI {

    private static final String URL_PART = "employees";

    /*
     * This method will return the list of employees in onRequestSuccess.
     */
    public static HTTPClient getAllEmployees(final Context context, final ResponseStatusListener responseStatusListener) {

        // The parameter map stays empty; the salon and the caller are identified only through the
        // headers below.
        Map<String, String> REQUEST_PARAMS = new HashMap<>();
        Map<String, String> headers = new HashMap<>();

        //Adding header
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        headers.put("access_token", PreferenceManager.getAccessToken(context));

        // Uses APICommunicator.get rather than post, with the same listener contract as the other
        // calls.
        return APICommunicator.get(context, BASE_URL + URL_PART, REQUEST_PARAMS, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                if (object != null) {
                    EmployeesResponse employeesResponse = new Gson().fromJson(object.toString(), EmployeesResponse.class);
                    // Only the employee list from getEmployees goes to the caller.
                    responseStatusListener.onRequestSuccess(employeesResponse.getEmployees());
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorObject) {

                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }
}
