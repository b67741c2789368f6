package com.raldetor.ultrabusinesscustomer.model;

/**
 * Id, name and price of a service as ServicesDBM.getSubServices reads them from the local table.
 */
public class LocalSubServices {

    private String id;
    private String name;
    private String price;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
