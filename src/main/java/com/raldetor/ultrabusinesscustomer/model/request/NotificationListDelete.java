package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the notification delete page: user type "cu", salon id, access token and the
 * notification's id. Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class NotificationListDelete {

    private String userType;
    private String salonId;
    private String token;
    private String id;

    public NotificationListDelete(String userType, String salonId, String token, String id) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
        this.id = id;
    }
}
