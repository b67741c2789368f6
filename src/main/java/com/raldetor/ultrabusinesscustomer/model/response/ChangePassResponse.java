package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the change password page. status "1" means changed, "0" a wrong old password.
 */
public class ChangePassResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
