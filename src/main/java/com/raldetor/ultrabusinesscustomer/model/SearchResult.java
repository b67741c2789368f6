package com.raldetor.ultrabusinesscustomer.model;

import com.raldetor.ultrabusinesscustomer.util.Enums;

/**
 * One hit of a local search: what kind of item it is, its id and its name.
 */
public class SearchResult {

    private Enums.ItemType itemType;
    private String id;
    private String name;

    public SearchResult(Enums.ItemType itemType, String id, String name) {
        this.itemType = itemType;
        this.id = id;
        this.name = name;
    }

    public Enums.ItemType getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }
}
