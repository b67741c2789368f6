package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.MainService;

import java.util.List;

/**
 * Answer of the services page: the main services (each with its subServices and their services)
 * under the key mainServices.
 */
public class ServicesResponse {

    private List<MainService> mainServices;

    public List<MainService> getMainServices() {
        return mainServices;
    }
}
