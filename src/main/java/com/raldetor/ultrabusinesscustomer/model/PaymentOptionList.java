package com.raldetor.ultrabusinesscustomer.model;

/**
 * One payment option. A spinner shows toString(), which is the name; the schedule screen selects
 * the stored option by comparing it with that text.
 */
public class PaymentOptionList {

    private String id;
    private String name;

    public PaymentOptionList() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
