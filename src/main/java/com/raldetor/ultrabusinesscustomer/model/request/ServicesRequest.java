package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the services page: user type "cu", salon id and access token. Gson sends the field names
 * as the JSON keys and leaves null fields out.
 */
public class ServicesRequest {

    private String userType;
    private String salonId;
    private String token;

    public ServicesRequest(String userType, String salonId, String token) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
    }
}
