package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the dependants list page: user type "cu" and access token. Gson sends the field names as
 * the JSON keys and leaves null fields out.
 */
public class DependantsRequest {

    private String userType;
    private String token;

    public DependantsRequest(String userType, String token) {
        this.userType = userType;
        this.token = token;
    }
}
