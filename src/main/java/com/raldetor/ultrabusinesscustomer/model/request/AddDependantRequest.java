package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the add dependant page: the dependant's names and relation, user type "cu" and access
 * token. Gson sends the field names as the JSON keys and leaves null fields out.
 */
public class AddDependantRequest {

    private String firstName;
    private String middleName;
    private String lastName;
    private String relation;
    private String userType;
    private String token;

    public AddDependantRequest(String firstName, String middleName, String lastName, String relation, String userType, String token) {
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.relation = relation;
        this.userType = userType;
        this.token = token;
    }
}
