package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the profile update page. image is the file name of the uploaded picture; the dates are
 * dd-MM-yyyy, gender "m" or "f", userType "cu", and token the access token. Gson sends the field
 * names as the JSON keys and leaves null fields out.
 */
public class ProfileUpdateRequest {

    private String firstName;
    private String middleName;
    private String lastName;
    private String image;
    private String mobile;
    private String additionalMobile;
    private String stateId;
    private String cityId;
    private String email;
    private String dob;
    private String gender;
    private String anniversary;
    private String userType;
    private String token;

    public ProfileUpdateRequest(String firstName, String middleName, String lastName, String image, String mobile, String additionalMobile, String stateId, String cityId, String email, String dob, String gender, String anniversary, String userType, String token) {
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.image = image;
        this.mobile = mobile;
        this.additionalMobile = additionalMobile;
        this.stateId = stateId;
        this.cityId = cityId;
        this.email = email;
        this.dob = dob;
        this.gender = gender;
        this.anniversary = anniversary;
        this.userType = userType;
        this.token = token;
    }
}
