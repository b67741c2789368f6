package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the change password page: the access token, the old password and the new one. Gson sends
 * the field names as the JSON keys and leaves null fields out.
 */
public class ChangePasswordRequest {

    private String token;
    private String oldPassword;
    private String newPassword;

    public ChangePasswordRequest(String token, String oldPassword, String newPassword) {
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
