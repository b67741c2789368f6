package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.SubMyOrders;

import java.util.List;

/**
 * Answer of the order lines page: the lines of one order under the key subOrders.
 */
public class SubOrdersListResponse {

    private List<SubMyOrders> subOrders;

    public List<SubMyOrders> getSubOrders() {
        return subOrders;
    }
}
