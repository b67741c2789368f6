package com.raldetor.ultrabusinesscustomer.model;

/**
 * One product sold by the salon, as the products page sends it. The price is the server's text.
 */
public class Product {

    private String id;
    private String name;
    private String description;
    private String price;
    private String imageUrl;

    public Product() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
