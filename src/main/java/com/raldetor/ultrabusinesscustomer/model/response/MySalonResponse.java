package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the salon page: the salon's name, address, phone number and about text.
 */
public class MySalonResponse {

    private String name;
    private String address;
    private String phone;
    private String about;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getAbout() {
        return about;
    }
}
