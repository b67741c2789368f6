package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the order place page. customerIds are the comma-separated ids of the user and dependants
 * booked for, timeSlotIds the comma-separated chosen slot ids, date the slot date as the calendar
 * page gives it, orderType "B", and services the JSON-like text of the cart lines (P_SPDID,
 * P_SPDFLG, P_OCNT, P_SPDNAME, P_SPDPRICE) as the schedule screen builds it. Gson sends the field
 * names as the JSON keys and leaves null fields out.
 */
public class AppointmentRequest {

    private String userType;
    private String token;
    private String salonId;
    private String userId;
    private String artistId;
    private String customerIds;
    private String date;
    private String timeSlotIds;
    private String quantity;
    private String discount;
    private String total;
    private String instructions;
    private String paymentOption;
    private String slotCount;
    private String orderType;
    private String services;
    private String promoCode;
    private String promoAmount;

    public AppointmentRequest(String userType, String token, String salonId, String userId, String artistId, String customerIds, String date, String timeSlotIds, String quantity, String discount, String total, String instructions, String paymentOption, String slotCount, String orderType, String services, String promoCode, String promoAmount) {
        this.userType = userType;
        this.token = token;
        this.salonId = salonId;
        this.userId = userId;
        this.artistId = artistId;
        this.customerIds = customerIds;
        this.date = date;
        this.timeSlotIds = timeSlotIds;
        this.quantity = quantity;
        this.discount = discount;
        this.total = total;
        this.instructions = instructions;
        this.paymentOption = paymentOption;
        this.slotCount = slotCount;
        this.orderType = orderType;
        this.services = services;
        this.promoCode = promoCode;
        this.promoAmount = promoAmount;
    }
}
