package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.City;

import java.util.List;

/**
 * Answer of the cities page: the cities of the state asked for, under the key cities.
 */
public class CitiesResponse {

    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
