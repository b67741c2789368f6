package com.raldetor.ultrabusinesscustomer.model.cart;

/**
 * The deleted-items cart that PreferenceManager keeps as Gson JSON under DELETED_CART. Nothing
 * stores or reads a member of it yet.
 */
public class DeletedCart {
}
