package com.raldetor.ultrabusinesscustomer.model;

/**
 * One artist (employee) the customer can book. A spinner shows toString(), which is the name.
 */
public class ArtistList {

    private String id;
    private String name;

    public ArtistList() {
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
