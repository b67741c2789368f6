package com.raldetor.ultrabusinesscustomer.model;

/**
 * One dependant of the user (someone the user may book for). The id is numeric text, since the
 * schedule screen uses it as a view id.
 */
public class UserDependant {

    private String id;
    private String firstName;
    private String lastName;

    public UserDependant() {
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
