/*
 * Pairs a deal with a mutable count, which Cart.getCartSubtotal multiplies by the deal's parsed
 * deal price to get this entry's share of the subtotal.
 */
package com.raldetor.ultrabusinesscustomer.model.cart;

import com.raldetor.ultrabusinesscustomer.model.Deal;

/**
 * A deal in the cart with its quantity.
 */
public class CartDeal {

    private Deal deal;
    private int quantity;

    public CartDeal(Deal deal, int quantity) {
        this.deal = deal;
        this.quantity = quantity;
    }

    public Deal getDeal() {
        return deal;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Any int is stored as given; for example, quantity 2 at deal price 150 adds 300 to the
     * subtotal.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
