package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.Product;

import java.util.List;

/**
 * Answer of the products page: the products under the key products.
 */
public class ProductsResponse {

    private List<Product> products;

    public List<Product> getProductsList() {
        return products;
    }
}
