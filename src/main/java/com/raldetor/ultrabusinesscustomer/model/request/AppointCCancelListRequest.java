package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Query of the order cancel page: user type "cu", salon id, access token and the order id. Gson
 * sends the field names as the JSON keys and leaves null fields out.
 */
public class AppointCCancelListRequest {

    private String userType;
    private String salonId;
    private String token;
    private String orderId;

    public AppointCCancelListRequest(String userType, String salonId, String token, String orderId) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
        this.orderId = orderId;
    }
}
