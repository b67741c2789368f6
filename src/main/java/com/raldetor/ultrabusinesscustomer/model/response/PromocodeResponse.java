package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the promo code check page: status "1" for a valid code ("0" otherwise) and the
 * discount it gives on the cart total sent.
 */
public class PromocodeResponse {

    private String status;
    private String discount;

    public String getStatus() {
        return status;
    }

    public String getDiscount() {
        return discount;
    }
}
