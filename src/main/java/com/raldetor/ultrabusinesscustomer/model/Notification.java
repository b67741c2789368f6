package com.raldetor.ultrabusinesscustomer.model;

/**
 * A notification built in the app: a title, a message and the time in milliseconds since the
 * epoch.
 */
public class Notification {

    private String name;
    private String description;
    private long timestamp;

    public Notification(String name, String description, long timestamp) {
        this.name = name;
        this.description = description;
        this.timestamp = timestamp;
    }
}
