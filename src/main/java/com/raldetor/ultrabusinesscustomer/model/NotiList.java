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

    public NotiList(String id, String name, String description, long timestamp) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.timestamp = timestamp;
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
