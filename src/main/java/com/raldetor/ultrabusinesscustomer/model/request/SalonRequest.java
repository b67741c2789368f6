package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * A salon to create or update through SalonsAPI, which sends the four values as the form fields
 * salon_id, salon_name, address and location. The constructor takes address before location, as
 * Salon's does.
 */
public class SalonRequest {

    private String salonId;
    private String salonName;
    private String address;
    private String location;

    public SalonRequest(String salonId, String salonName, String address, String location) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.address = address;
        this.location = location;
    }

    public String getSalonId() {
        return salonId;
    }

    public String getSalonName() {
        return salonName;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
}
