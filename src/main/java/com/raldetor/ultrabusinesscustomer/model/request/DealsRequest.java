package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the deals page: user type "cu", salon id and access token. Gson sends the field names as
 * the JSON keys and leaves null fields out.
 */
public class DealsRequest {

    private String userType;
    private String salonId;
    private String token;

    public DealsRequest(String userType, String salonId, String token) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
    }
}
