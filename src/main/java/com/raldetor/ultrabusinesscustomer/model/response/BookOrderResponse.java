package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the order place and reschedule pages: status "1" and the order's id.
 */
public class BookOrderResponse {

    private String status;
    private String orderId;

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }
}
