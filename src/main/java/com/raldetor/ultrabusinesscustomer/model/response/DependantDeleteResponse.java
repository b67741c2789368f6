package com.raldetor.ultrabusinesscustomer.model.response;

/**
 * Answer of the dependant delete page. status "1" means the dependant was deleted.
 */
public class DependantDeleteResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
