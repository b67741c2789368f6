package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the add dependant page. status "1" means the dependant was added.
 */
public class AddDependantResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
