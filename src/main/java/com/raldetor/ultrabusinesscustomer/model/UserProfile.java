package com.raldetor.ultrabusinesscustomer.model;

/**
 * The logged-in user as login and sign-up return it. PreferenceManager keeps it as Gson JSON.
 */
public class UserProfile {

    private String id;
    private String mobileNumber;

    public UserProfile() {
    }

    public String getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
