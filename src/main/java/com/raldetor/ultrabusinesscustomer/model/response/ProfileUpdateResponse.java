package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the profile update page. status "1" means the profile was stored.
 */
public class ProfileUpdateResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
