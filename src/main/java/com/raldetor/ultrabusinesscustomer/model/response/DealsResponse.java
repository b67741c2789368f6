package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.Deal;

import java.util.List;

/**
 * Answer of the deals page: the deals under the key deals.
 */
public class DealsResponse {

    private List<Deal> deals;

    public List<Deal> getDealsList() {
        return deals;
    }
}
