package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the states, artists and payment options pages: user type "cu", salon id and access
 * token. Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class StatesRequest {

    private String userType;
    private String salonId;
    private String token;

    public StatesRequest(String userType, String salonId, String token) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
    }
}
