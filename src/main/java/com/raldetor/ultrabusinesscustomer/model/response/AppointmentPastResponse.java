package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.MyOrders;

import java.util.List;

/**
 * Answer of the order list page for past orders: the orders under the key orders.
 */
public class AppointmentPastResponse {

    private List<MyOrders> orders;

    public List<MyOrders> getOrders() {
        return orders;
    }
}
