package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the forgot password page: the user's mobile number or e-mail and the user type "cu".
 * Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class ForgetPassRequest {

    private String username;
    private String userType;

    public ForgetPassRequest(String username, String userType) {
        this.username = username;
        this.userType = userType;
    }
}
