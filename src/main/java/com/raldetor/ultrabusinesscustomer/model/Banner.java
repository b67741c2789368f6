package com.raldetor.ultrabusinesscustomer.model;

/**
 * One special-offer banner. bannerFor says which list a tap opens: "dl" deals, "pk" packages,
 * "pd" products.
 */
public class Banner {

    private String imageUrl;
    private String bannerFor;

    public Banner() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerFor() {
        return bannerFor;
    }
}
