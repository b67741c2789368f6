package com.raldetor.ultrabusinesscustomer.util;

public class Enums {

    /**
     * The app's pages, with the number passed to PageChangeListener.onPageChanged and the name
     * used as a fragment tag.
     */
    public enum Page {
        USER_PROFILE(0, "USER_PROFILE"),
        PREVIEW_BILL(1, "PREVIEW_BILL"),
        CART(2, "CART"),
        SCHEDULE_APPOINTMENT(3, "SCHEDULE_APPOINTMENT"),
        DEALS(4, "DEALS"),
        PACKAGES(5, "PACKAGES"),
        PRODUCTS(6, "PRODUCTS");

        private final int number;
        private final String name;

        Page(int number, String name) {
            this.number = number;
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The kind of item a search result comes from.
     */
    public enum ItemType {
        SERVICE, PACKAGE, DEAL, PRODUCT
    }
}
