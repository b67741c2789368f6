package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.request.ChangePasswordRequest;
import com.raldetor.ultrabusinesscustomer.model.request.LoginRequest;
import com.raldetor.ultrabusinesscustomer.model.request.SignUpRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ChangePassResponse;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link UserAuthenticationAPI} is used to request login/SignUp and password change.
 * All the request/response logic is being handled here.
 */
public class UserAuthenticationAPI extends BaseAPI {

    protected static final String LOGIN_AUTH_KEY = "LOGIN_AUTH";
    private static final String LOGIN_URL_PART = "salonapp_comman_login.php";
    private static final String SIGN_UP_URL_PART = "salonapp_customer_sign_up.php";
    private static final String CHANGE_PASSWORD_URL_PART = "salonapp_change_password.php";


    /**
     * Requests the APICommunicator to use an email and password for login purpose.
     *
     * @param context                Application's context.
     * @param loginRequest           Holds login required data received from UI.
     * @param responseStatusListener Response handler lister.
     */
    public static HTTPClient requestLogin(Context context, final LoginRequest loginRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put(LOGIN_AUTH_KEY, new Gson().toJson(loginRequest));
        Log.e("LOGIN_PARAM"," ="+postParams.keySet());

        // login is sent without any headers
        Map<String, String> headers = new HashMap<>();
        Log.e("LOGIN_SENDA"," = "+postParams.keySet()+", "+headers+", "+"https://salonapp.example/salon_wser/" + LOGIN_URL_PART);

        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + LOGIN_URL_PART, postParams, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                LoginResponse loginResponse = new Gson().fromJson(responseObject.toString(), LoginResponse.class);
                Log.e("LOGIN_RESPO_SUCC"," ="+responseObject);
                responseStatusListener.onRequestSuccess(loginResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                Log.e("LOGIN_ERR_CODE"," =" + errorCode);
                Log.e("LOGIN_ERR_CODE"," =" + msg.toString());
                Log.e("LOGIN_ERR_CODE"," =" + getErrorMessage(errorCode));
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });

    }


    /**
     * Requests a server call for new user registration.
     *
     * @param context                Application's context.
     * @param signUpRequest          Holds sign up required data received from UI.
     * @param responseStatusListener Response handler lister.
     */
    public static HTTPClient requestSignUp(Context context, final SignUpRequest signUpRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("INPUT_DATA", new Gson().toJson(signUpRequest));
        Map<String, String> headers = new HashMap<>();
        Log.e("SIGNUP_PARAM"," ="+postParams.keySet());
        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + SIGN_UP_URL_PART, postParams, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                LoginResponse loginResponse = new Gson().fromJson(responseObject.toString(), LoginResponse.class);
                Log.e("SIGNUP_RESPO"," ="+responseObject);
                Log.e("SIGNUP_RESPO2"," ="+responseObject.toString());
                responseStatusListener.onRequestSuccess(loginResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    /**
     * Requests a server call to change the user's password.
     *
     * @param context                Application's context.
     * @param changePasswordRequest  Holds password change data received from UI.
     * @param responseStatusListener Response handler lister.
     */
    public static HTTPClient requestChangePassword(Context context, final ChangePasswordRequest changePasswordRequest, final ResponseStatusListener responseStatusListener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("INPUT_DATA", new Gson().toJson(changePasswordRequest));
        Log.e("LOGIN_PARAM"," ="+postParams.keySet());

        // password change is sent without any headers
        Map<String, String> headers = new HashMap<>();
        Log.e("CHANGE_PASS_SENDA"," = "+postParams.keySet()+", "+headers+", "+ "https://salonapp.example/salon_wser/" + CHANGE_PASSWORD_URL_PART);

        return APICommunicator.post(context, "https://salonapp.example/salon_wser/" + CHANGE_PASSWORD_URL_PART, postParams, headers, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                ChangePassResponse changePassResponse = new Gson().fromJson(responseObject.toString(), ChangePassResponse.class);
                Log.e("CHANGE_PASS_RESPO"," ="+responseObject);
                Log.e("CHANGE_PASS_RESPO2"," ="+responseObject.toString());
                responseStatusListener.onRequestSuccess(changePassResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object msg) {
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });

    }

}
