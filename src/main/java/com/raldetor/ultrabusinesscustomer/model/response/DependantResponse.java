package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.UserDependant;

import java.util.List;

/**
 * Answer of the dependants list page: the user's dependants under the key dependants.
 */
public class DependantResponse {

    private List<UserDependant> dependants;

    public List<UserDependant> getDependants() {
        return dependants;
    }
}
