package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the appointment create, update and delete calls. AppointmentsAPI only checks that one
 * came; no member of it is read.
 */
public class AppointmentsResponse {
}
