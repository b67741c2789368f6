package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the sign-up page. userType is "cu" and fcmToken the device's messaging token. Gson sends
 * the field names as the JSON keys and leaves null fields out.
 */
public class SignUpRequest {

    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String password;
    private String salonId;
    private String userType;
    private String fcmToken;

    public SignUpRequest(String firstName, String lastName, String email, String mobile, String password, String salonId, String userType, String fcmToken) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.salonId = salonId;
        this.userType = userType;
        this.fcmToken = fcmToken;
    }

    public String getSalonId() {
        return salonId;
    }
}
