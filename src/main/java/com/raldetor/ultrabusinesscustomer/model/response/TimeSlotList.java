package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * One time slot of an artist: its id and its start and end times, as the time slots page sends
 * them and TimeSlotDBM stores them.
 */
public class TimeSlotList {

    private String id;
    private String fromTime;
    private String toTime;

    /**
     * Gson uses this when it reads the slots of TimeSlotListResponse.
     */
    public TimeSlotList() {
    }

    public TimeSlotList(String id, String fromTime, String toTime) {
        this.id = id;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public String getId() {
        return id;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }
}
