package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the artist time slots page: user type "cu", the date, access token, artist id, the
 * current time (HH:mm:ss) and the order type ("B"). Gson sends the field names as the JSON keys
 * and leaves null fields out.
 */
public class TimeSlotRequest {

    private String userType;
    private String date;
    private String token;
    private String artistId;
    private String currentTime;
    private String orderType;

    public TimeSlotRequest(String userType, String date, String token, String artistId, String currentTime, String orderType) {
        this.userType = userType;
        this.date = date;
        this.token = token;
        this.artistId = artistId;
        this.currentTime = currentTime;
        this.orderType = orderType;
    }
}
