package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the notification delete page, also read for the order cancel page. status "1" means
 * done.
 */
public class NotiDeleteResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
