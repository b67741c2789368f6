package com.raldetor.ultrabusinesscustomer.model;

/**
 * One notification of the user, as the notifications page sends it. timestamp is in milliseconds
 * since the epoch.
 */
public class NotiList {

    private String id;
    private String name;
    private String description;
    private long timestamp;

    public NotiList() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
