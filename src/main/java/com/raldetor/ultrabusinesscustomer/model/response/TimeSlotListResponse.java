package com.raldetor.ultrabusinesscustomer.model.response;

import java.util.List;

/**
 * Answer of the artist time slots page: the free slots under the key timeSlots.
 */
public class TimeSlotListResponse {

    private List<TimeSlotList> timeSlots;

    public List<TimeSlotList> getTimeSlots() {
        return timeSlots;
    }
}
