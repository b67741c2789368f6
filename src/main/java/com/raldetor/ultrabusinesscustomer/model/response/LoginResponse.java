package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.UserProfile;

/**
 * Answer of the login and sign-up pages. status "1" means success; then accessToken is the token
 * to send as P_TOKEN and userProfile the user.
 */
public class LoginResponse {

    private String status;
    private String accessToken;
    private UserProfile userProfile;
    private String salonId;

    public String getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public String getSalonId() {
        return salonId;
    }
}
