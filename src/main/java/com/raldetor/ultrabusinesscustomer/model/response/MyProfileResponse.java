package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the profile page. Names, picture URL (X_UIMG), birth and anniversary dates
 * (dd-MM-yyyy), gender ("m" or "f"), mobile and additional mobile, e-mail, the state's id, and the
 * city's id and name. The city id key is X_UCITY_ID, read through getX_UCITY_id().
 */
public class MyProfileResponse {

    private String X_UFNAME;
    private String X_UMNAME;
    private String X_ULNAME;
    private String X_UIMG;
    private String X_UBDATE;
    private String X_ANUDATE;
    private String X_GENDER;
    private String X_UMOB;
    private String X_UADNO;
    private String X_UEMAIL;
    private String X_USTATE_ID;
    private String X_UCITY_ID;
    private String X_UCITY;

    public String getX_UFNAME() {
        return X_UFNAME;
    }

    public String getX_UMNAME() {
        return X_UMNAME;
    }

    public String getX_ULNAME() {
        return X_ULNAME;
    }

    public String getX_UIMG() {
        return X_UIMG;
    }

    public String getX_UBDATE() {
        return X_UBDATE;
    }

    public String getX_ANUDATE() {
        return X_ANUDATE;
    }

    public String getX_GENDER() {
        return X_GENDER;
    }

    public String getX_UMOB() {
        return X_UMOB;
    }

    public String getX_UADNO() {
        return X_UADNO;
    }

    public String getX_UEMAIL() {
        return X_UEMAIL;
    }

    public String getX_USTATE_ID() {
        return X_USTATE_ID;
    }

    public String getX_UCITY_id() {
        return X_UCITY_ID;
    }

    public String getX_UCITY() {
        return X_UCITY;
    }
}
