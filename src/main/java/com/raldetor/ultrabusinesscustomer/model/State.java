package com.raldetor.ultrabusinesscustomer.model;

/**
 * One state of the states list. A spinner shows toString(), which is the name.
 */
public class State {

    private String id;
    private String name;

    public State() {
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
