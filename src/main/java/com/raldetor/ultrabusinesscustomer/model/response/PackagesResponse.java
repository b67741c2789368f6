package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.Packages;

import java.util.List;

/**
 * Answer of the packages page: the packages under the key packages.
 */
public class PackagesResponse {

    private List<Packages> packages;

    public List<Packages> getPackagesList() {
        return packages;
    }
}
