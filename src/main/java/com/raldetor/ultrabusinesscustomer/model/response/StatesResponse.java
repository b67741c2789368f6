package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.State;

import java.util.List;

/**
 * Answer of the states page: the states under the key states.
 */
public class StatesResponse {

    private List<State> states;

    public List<State> getStates() {
        return states;
    }
}
