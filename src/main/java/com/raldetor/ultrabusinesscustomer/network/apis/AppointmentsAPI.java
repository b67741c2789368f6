/*
 * Wraps the salon order endpoints as static calls. Each call builds its parameters and headers,
 * starts an asynchronous request through APICommunicator and returns the HTTPClient handle at
 * once. The list, cancel and sub-order calls serialise a request object to JSON under
 * INPUT_DATA_KEY, add the P_TOKEN header from BaseAPI plus a salon_id header, and send a GET. Each
 * call wraps the caller's listener: a non-null reply is parsed with Gson into an endpoint-specific
 * class and its payload is forwarded, and a null reply becomes failure 1001 with the default
 * message. Transport failures are turned into text by getErrorMessage, which also ends the session
 * on 401. Salon id, access token, user id and service id are read from PreferenceManager at call
 * time, so changes there apply to the next call.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Appointment;
import com.raldetor.ultrabusinesscustomer.model.request.AppointCCancelListRequest;
import com.raldetor.ultrabusinesscustomer.model.request.AppointListRequest;
import com.raldetor.ultrabusinesscustomer.model.request.SubOrderListRequest;
import com.raldetor.ultrabusinesscustomer.model.response.AppointmentCancelResponse;
import com.raldetor.ultrabusinesscustomer.model.response.AppointmentMainResponse;
import com.raldetor.ultrabusinesscustomer.model.response.AppointmentPastResponse;
import com.raldetor.ultrabusinesscustomer.model.response.AppointmentsResponse;
import com.raldetor.ultrabusinesscustomer.model.response.NotiDeleteResponse;
import com.raldetor.ultrabusinesscustomer.model.response.SubOrdersListResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * AppointmentsAPI
 */

public class AppointmentsAPI extends BaseAPI {
    /**
     * Script appended to the salonapi host; the all, cancelled and past lists, create, update and
     * delete all target this one path and differ only in parameters, HTTP method or the class the
     * reply is parsed into.
     */
    private static final String URL_PART = "salonapp_get_orders_dup1_dummy.php";
    /**
     * Separate script used only by getAllSubOrders.
     */
    private static final String SUB_ORDERS_URL_PART = "salonapp_get_orders_dup1_sub.php";
    /**
     * Script used only by cancelAppointment.
     */
    private static final String CANCEL_URL_PART = "salonapp_order_cancel.php";



    /**
     * Requests the order list for the given status and hands the orders of an
     * AppointmentMainResponse to the listener; the status string travels unchanged inside the JSON
     * body.
     */
    public static HTTPClient getAllAppointments(final Context context, String status, final ResponseStatusListener responseStatusListener) {
        Map<String, String> reqParams = getAppointmentsRequestParams(context,status);
        Map<String, String> headers = getDefaultHeaders(context);
        // salon_id is sent both as a header here and inside the JSON body built by
        // getAppointmentsRequestParams.
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        // Only key sets are logged, so parameter and header values such as the token do not reach
        // the log.
        Log.e("APPOINTMENT_SSEND", " = "+reqParams.keySet()+", "+headers.keySet()+", "+"https://salonapi.example/salon_wser/" + URL_PART);
        return APICommunicator.get(context, "https://salonapi.example/salon_wser/" + URL_PART, reqParams,headers, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            Log.e("APPOINTMENT_SRECV", " = "+response);


                            // Gson throws JsonSyntaxException if the body is not valid JSON for
                            // this class, and nothing in this callback catches it.
                            AppointmentMainResponse appointmentResponse = new Gson().fromJson(response.toString(), AppointmentMainResponse.class);


                            responseStatusListener.onRequestSuccess(appointmentResponse.getOrders());

                        } else {
                            // A null body is reported as 1001, the same code getErrorMessage maps
                            // to the default message, so the caller sees identical text for both
                            // cases.
                            responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, Object errorResponse) {
                        // Only the code is used to build the message, and a 401 here also logs the
                        // user out inside getErrorMessage.
                        responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
                    }
                });
    }


    /**
     * Asks the server to cancel one order by id; success is decided by the status field of the
     * parsed reply, not by the transport result alone.
     */
    public static HTTPClient cancelAppointment(final Context context, String orderId, final ResponseStatusListener responseStatusListener) {
        Map<String, String> reqParams = getCancelAppointParams(context,orderId);
        Map<String, String> headers = getDefaultHeaders(context);
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        Log.e("APPOINTMENT_C_SEND", " = "+reqParams.keySet()+", "+headers.keySet()+", "+"https://salonapi.example/salon_wser/" + CANCEL_URL_PART);
        return APICommunicator.get(context, "https://salonapi.example/salon_wser/" + CANCEL_URL_PART, reqParams, headers, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            Log.e("APPOINTMENT_C_RECV", " = "+response);


                            NotiDeleteResponse appointmentResponse = new Gson().fromJson(response.toString(), NotiDeleteResponse.class);

                            // Example: a reply with status "1" shows a toast and forwards "1"; "0"
                            // or a missing status (null, which "1".equals handles without error)
                            // becomes failure 1001.
                            if ("1".equals(appointmentResponse.getStatus())) {
                                // The toast uses the caller's context and is shown before the
                                // listener runs.
                                Toast.makeText(context,"Appointment Cancelled Successfully",Toast.LENGTH_LONG).show();

                                responseStatusListener.onRequestSuccess(appointmentResponse.getStatus());
                            } else {
                                responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                            }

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




    /**
     * Uses the same URL and the same parameter builder as getAllAppointments; only the parsed
     * class, AppointmentCancelResponse, differs, so what comes back depends on the status the
     * caller supplies.
     */
    public static HTTPClient getCancelAppointments(final Context context, String status, final ResponseStatusListener responseStatusListener) {
        Map<String, String> reqParams = getAppointmentsRequestParams(context,status);
        Map<String, String> headers = getDefaultHeaders(context);
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        Log.e("APPOINTMENT_CA_SEND", " = "+reqParams.keySet()+", "+headers.keySet()+", "+"https://salonapi.example/salon_wser/" + URL_PART);
        return APICommunicator.get(context, "https://salonapi.example/salon_wser/" + URL_PART, reqParams,headers, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            Log.e("APPOINTMENT_CA_RECV", " = "+response);


                            AppointmentCancelResponse appointmentResponse = new Gson().fromJson(response.toString(), AppointmentCancelResponse.class);


                            responseStatusListener.onRequestSuccess(appointmentResponse.getOrders());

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


    /**
     * Same request shape as getAllAppointments, parsed into AppointmentPastResponse; the status
     * value chosen by the caller decides which orders the server returns.
     */
    public static HTTPClient getPastAppointments(final Context context, String status, final ResponseStatusListener responseStatusListener) {
        Map<String, String> reqParams = getAppointmentsRequestParams(context,status);
        Map<String, String> headers = getDefaultHeaders(context);
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        Log.e("APPOINTMENT_P_SEND", " = "+reqParams.keySet()+", "+headers.keySet()+", "+"https://salonapi.example/salon_wser/" + URL_PART);
        return APICommunicator.get(context, "https://salonapi.example/salon_wser/" + URL_PART, reqParams,headers, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            Log.e("APPOINTMENT__PRECV", " = "+response);


                            AppointmentPastResponse appointmentResponse = new Gson().fromJson(response.toString(), AppointmentPastResponse.class);


                            responseStatusListener.onRequestSuccess(appointmentResponse.getOrders());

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


    /**
     * Fetches sub-orders for the stored service id from its own script and forwards
     * getSubOrders(); no status filter is sent.
     */
    public static HTTPClient getAllSubOrders(Context context,final ResponseStatusListener responseStatusListener) {
        Map<String, String> subOrdersReqParams = getSubOrdersRequestParams(context);
        Map<String, String> headers = getDefaultHeaders(context);
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        Log.e("APPOINTMENT_SUB_SEND", " = "+subOrdersReqParams.keySet()+", "+headers.keySet()+", "+"https://salonapi.example/salon_wser/" + SUB_ORDERS_URL_PART);
        return APICommunicator.get(context,"https://salonapi.example/salon_wser/" + SUB_ORDERS_URL_PART, subOrdersReqParams,headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                if (response != null) {
                    Log.e("APPOINTMENT_SUB_RECV", " = "+response);
                    SubOrdersListResponse subOrdersResponse = new Gson().fromJson(response.toString(), SubOrdersListResponse.class);
                    responseStatusListener.onRequestSuccess(subOrdersResponse.getSubOrders());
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




    /**
     * POSTs the appointment JSON plus access_token as parameters; whenever the body is non-null
     * the listener receives the localized booking-success string, whatever the body contains.
     */
    public static HTTPClient createNewAppointment(final Context context, Appointment appointment, final ResponseStatusListener responseStatusListener) {
        Map<String, String> params = getAppointmentParams(appointment);
        params.put("access_token", PreferenceManager.getAccessToken(context));
        Map<String, String> headers = getDefaultHeaders(context);
        headers.put("salon_id", PreferenceManager.getSalonId(context));
        return APICommunicator.post(context,"https://salonapi.example/salon_wser/" + URL_PART, params,headers, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            // Parsing still runs, so a malformed body throws from Gson before the
                            // success string is delivered.
                            AppointmentsResponse appointmentsResponse = new Gson().fromJson(response.toString(), AppointmentsResponse.class);
                            responseStatusListener.onRequestSuccess(context.getString(R.string.success_book_appointment));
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

    /**
     * Sends a PATCH whose only map holds the appointment JSON and access_token; unlike the other
     * calls, no getDefaultHeaders map or salon_id is added.
     */
    public static HTTPClient updateAppointment(final Context context, Appointment appointment, final ResponseStatusListener responseStatusListener) {
        Map<String, String> headers = getAppointmentParams(appointment);
        headers.put("access_token", PreferenceManager.getAccessToken(context));
        return APICommunicator.patch(context, "https://salonapi.example/salon_wser/" + URL_PART,
                headers, new ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            AppointmentsResponse appointmentsResponse = new Gson().fromJson(response.toString
                                    (), AppointmentsResponse.class);
                            responseStatusListener.onRequestSuccess(context.getString(R.string.success_update_appointment));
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

    /**
     * Puts the whole appointment as one JSON string under the key "appointment" and returns a new
     * mutable HashMap, so callers can add access_token to it.
     */
    private static Map<String, String> getAppointmentParams(Appointment appointment) {
        Map<String, String> map = new HashMap<>();
        String json = new Gson().toJson(appointment);
        map.put("appointment", json);
        return map;
    }

    // base url + URL_PART + '/' + appointment id
    public static HTTPClient deleteAppointment(final Context context, long appoint_id, final ResponseStatusListener responseStatusListener) {
        // Access token and salon id go in the parameter map, and no getDefaultHeaders map is built
        // for this call; example: appoint_id 42 addresses salonapp_get_orders_dup1_dummy.php/42.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferenceManager.getAccessToken(context));
        params.put("salon_id", PreferenceManager.getSalonId(context));
        return APICommunicator.delete(context, "https://salonapi.example/salon_wser/" + URL_PART + "/" + appoint_id, params, new
                ResponseStatusListener() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        if (response != null) {
                            AppointmentsResponse appointmentsResponse = new Gson().fromJson(response.toString(), AppointmentsResponse.class);
                            // The success string is chosen for any non-null body; the parsed
                            // object only matters in that a malformed body makes Gson throw first.
                            responseStatusListener.onRequestSuccess(context.getString(R.string.success_delete_appointment));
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


    //appointments api request parameters
    private static Map<String, String> getAppointmentsRequestParams(Context context,String status) {
        Map<String, String> map = new HashMap<>();
        // The stored salon id, access token and user id plus the caller's status make up the list
        // request; "cu" is the fixed first argument shared by every builder in these classes.
        AppointListRequest request = new AppointListRequest("cu",PreferenceManager.getSalonId(context),
                PreferenceManager.getAccessToken(context),
                PreferenceManager.getUserID(context),status);
        String json = new Gson().toJson(request);
        map.put(INPUT_DATA_KEY, json);
        return map;
    }


    //cancel api request parameters
    private static Map<String, String> getCancelAppointParams(Context context, String orderId) {
        Map<String, String> map = new HashMap<>();
        // The cancel body carries the order id instead of a user id or status.
        AppointCCancelListRequest request = new AppointCCancelListRequest("cu",PreferenceManager.getSalonId(context),
                PreferenceManager.getAccessToken(context),
                orderId);
        String json = new Gson().toJson(request);
        map.put(INPUT_DATA_KEY, json);
        return map;
    }



    //sub order api request parameters
    private static Map<String, String> getSubOrdersRequestParams(Context context) {
        Map<String, String> map = new HashMap<>();
        // The sub-order body takes the service id stored in preferences, so it must be saved
        // before this call is useful.
        SubOrderListRequest subOrderRequest = new SubOrderListRequest("cu",PreferenceManager.getSalonId(context),
                PreferenceManager.getAccessToken(context)
                , PreferenceManager.getServiceID(context));
        String json = new Gson().toJson(subOrderRequest);
        map.put(INPUT_DATA_KEY, json);
        return map;
    }


}
