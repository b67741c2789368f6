/*
 * Pairs a service with a mutable count, which Cart.getCartSubtotal multiplies by the service's
 * parsed unit price to get this entry's share of the subtotal.
 */
package com.raldetor.ultrabusinesscustomer.model.cart;

import com.raldetor.ultrabusinesscustomer.model.Service;

/**
 * A service in the cart with its quantity.
 */
public class CartService {

    private Service service;
    private int quantity;

    public CartService(Service service, int quantity) {
        this.service = service;
        this.quantity = quantity;
    }

    public Service getService() {
        return service;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Any int is stored as given; for example, quantity 2 at price 99.5 adds 199 to the subtotal.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
