package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the order reschedule page: the order moves to the given artist, date and comma-separated
 * slot ids. Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class AppointmentRescheduleRequest {

    private String userType;
    private String token;
    private String salonId;
    private String artistId;
    private String date;
    private String timeSlotIds;
    private String orderId;

    public AppointmentRescheduleRequest(String userType, String token, String salonId, String artistId, String date, String timeSlotIds, String orderId) {
        this.userType = userType;
        this.token = token;
        this.salonId = salonId;
        this.artistId = artistId;
        this.date = date;
        this.timeSlotIds = timeSlotIds;
        this.orderId = orderId;
    }
}
