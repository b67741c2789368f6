package com.raldetor.ultrabusinesscustomer.model;

/**
 * One city of a state. A spinner shows toString(), which is the name; the profile screen finds the
 * stored city by comparing it with that text.
 */
public class City {

    private String id;
    private String name;

    public City() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
