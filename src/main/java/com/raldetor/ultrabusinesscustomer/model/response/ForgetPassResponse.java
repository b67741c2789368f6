package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the forgot password page. status "1" means the reset was started, "0" an unknown user.
 */
public class ForgetPassResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
