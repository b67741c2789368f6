/*
 * Pairs a package with a mutable count, which Cart.getCartSubtotal multiplies by the package's
 * parsed final bill to get this entry's share of the subtotal.
 */
package com.raldetor.ultrabusinesscustomer.model.cart;

import com.raldetor.ultrabusinesscustomer.model.Packages;

/**
 * A package in the cart with its quantity.
 */
public class CartPackage {

    private Packages aPackage;
    private int quantity;

    public CartPackage(Packages aPackage, int quantity) {
        this.aPackage = aPackage;
        this.quantity = quantity;
    }

    public Packages getaPackage() {
        return aPackage;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Any int is stored as given; for example, quantity 3 at a final bill of 400 adds 1200 to the
     * subtotal.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
