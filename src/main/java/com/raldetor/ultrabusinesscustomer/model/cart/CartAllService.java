package com.raldetor.ultrabusinesscustomer.model.cart;

/**
 * The all-services cart that PreferenceManager reads as Gson JSON under CARTALLSERVICES. Nothing
 * stores or reads a member of it yet.
 */
public class CartAllService {
}
