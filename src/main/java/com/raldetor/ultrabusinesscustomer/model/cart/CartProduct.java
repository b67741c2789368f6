/*
 * Pairs a product with a mutable count, which Cart.getCartSubtotal multiplies by the product's
 * parsed price text to get this entry's share of the subtotal.
 */
package com.raldetor.ultrabusinesscustomer.model.cart;

import com.raldetor.ultrabusinesscustomer.model.Product;

/**
 * A product in the cart with its quantity.
 */
public class CartProduct {

    private Product product;
    private int quantity;

    public CartProduct(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Any int is stored as given; for example, quantity 4 at price 25.5 adds 102 to the subtotal.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
