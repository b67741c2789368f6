package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Query of the order list page: user type "cu", salon id, access token, user id and the order
 * status wanted ("o" for upcoming). Gson sends the field names as the JSON keys and leaves null
 * fields out.
 */
public class AppointListRequest {

    private String userType;
    private String salonId;
    private String token;
    private String userId;
    private String status;

    public AppointListRequest(String userType, String salonId, String token, String userId, String status) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
        this.userId = userId;
        this.status = status;
    }
}
