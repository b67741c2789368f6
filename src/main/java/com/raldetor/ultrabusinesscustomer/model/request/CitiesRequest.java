package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the cities page: user type "cu", the state whose cities are wanted, and access token.
 * Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class CitiesRequest {

    private String userType;
    private String stateId;
    private String token;

    public CitiesRequest(String userType, String stateId, String token) {
        this.userType = userType;
        this.stateId = stateId;
        this.token = token;
    }
}
