package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the login page (sent as LOGIN_AUTH): the user's mobile number or e-mail, the password
 * and the user type "cu". Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class LoginRequest {

    private String username;
    private String password;
    private String userType;

    public LoginRequest(String username, String password, String userType) {
        this.username = username;
        this.password = password;
        this.userType = userType;
    }
}
