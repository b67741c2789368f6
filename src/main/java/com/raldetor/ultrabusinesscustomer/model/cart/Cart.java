package com.raldetor.ultrabusinesscustomer.model.cart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shopping cart, one instance for the whole app. Each kind of item has its own map keyed by the
 * item's id, so putting an item again replaces its entry. The maps keep insertion order, so the
 * cart lists items in the order they were added, services first, then packages, deals and
 * products. PreferenceManager can keep a Cart as Gson JSON; the static instance is not part of it.
 */
public class Cart {

    private static Cart instance;

    private Map<String, CartService> mapServices = new LinkedHashMap<>();
    private Map<String, CartPackage> mapPackages = new LinkedHashMap<>();
    private Map<String, CartDeal> mapDeals = new LinkedHashMap<>();
    private Map<String, CartProduct> mapProducts = new LinkedHashMap<>();

    public static Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
        }
        return instance;
    }

    public Map<String, CartService> getMapServices() {
        return mapServices;
    }

    public Map<String, CartPackage> getMapPackages() {
        return mapPackages;
    }

    public Map<String, CartDeal> getMapDeals() {
        return mapDeals;
    }

    public Map<String, CartProduct> getMapProducts() {
        return mapProducts;
    }

    /**
     * A new list of all entries (CartService, CartPackage, CartDeal and CartProduct objects).
     * Removing from the list does not change the cart.
     */
    public List<Object> getCartItems() {
        List<Object> items = new ArrayList<>();
        items.addAll(mapServices.values());
        items.addAll(mapPackages.values());
        items.addAll(mapDeals.values());
        items.addAll(mapProducts.values());
        return items;
    }

    /**
     * The number of entries, which is the size of getCartItems(), not the sum of the quantities.
     */
    public int getCartItemsCount() {
        return mapServices.size() + mapPackages.size() + mapDeals.size() + mapProducts.size();
    }

    /**
     * Quantity times unit price over all entries: a service's price, a package's final bill, a
     * deal's deal price and a product's price. The prices must parse as floats.
     */
    public float getCartSubtotal() {
        float subtotal = 0;
        for (CartService cartService : mapServices.values()) {
            subtotal += cartService.getQuantity() * Float.parseFloat(cartService.getService().getPrice());
        }
        for (CartPackage cartPackage : mapPackages.values()) {
            subtotal += cartPackage.getQuantity() * Float.parseFloat(cartPackage.getaPackage().getPkg_final_bill());
        }
        for (CartDeal cartDeal : mapDeals.values()) {
            subtotal += cartDeal.getQuantity() * Float.parseFloat(cartDeal.getDeal().getDeal_price());
        }
        for (CartProduct cartProduct : mapProducts.values()) {
            subtotal += cartProduct.getQuantity() * Float.parseFloat(cartProduct.getProduct().getPrice());
        }
        return subtotal;
    }

    public void clearCart() {
        mapServices.clear();
        mapPackages.clear();
        mapDeals.clear();
        mapProducts.clear();
    }
}
