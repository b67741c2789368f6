package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the dependant delete page: user type "cu", access token and the dependant's id. Gson
 * sends the field names as the JSON keys and leaves null fields out.
 */
public class DependantListDelete {

    private String userType;
    private String token;
    private String id;

    public DependantListDelete(String userType, String token, String id) {
        this.userType = userType;
        this.token = token;
        this.id = id;
    }
}
