package com.raldetor.ultrabusinesscustomer.util;

/**
 * App-wide constants, and the appointment date the calendar page last picked.
 */
public class Constants {

    /**
     * The date picked on the calendar page (set by WebAppInterface / WebAppInterfaceReschedule).
     */
    public static String appoint_date;

    public static class StatusMessage {
        public static final String DEFAULT = "Something went wrong. Please try again.";
        public static final String NETWORK_OFFLINE_ERROR = "No internet connection. Please check your network and try again.";
    }
}
