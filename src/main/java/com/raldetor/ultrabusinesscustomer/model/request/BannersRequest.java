package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the banner, profile and salon pages: user type "cu", salon id and access token. Gson
 * sends the field names as the JSON keys and leaves null fields out.
 */
public class BannersRequest {

    private String userType;
    private String salonId;
    private String token;

    public BannersRequest(String userType, String salonId, String token) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
    }
}
