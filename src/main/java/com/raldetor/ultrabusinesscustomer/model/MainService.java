package com.raldetor.ultrabusinesscustomer.model;

import java.util.List;

/**
 * A top-level service category with its sub services, as the services page sends it under
 * mainServices. MainServicesDBM stores it together with the sub services.
 */
public class MainService {

    private String id;
    private String parentId;
    private String name;
    private List<SubService> subServices;

    public MainService() {
    }

    public MainService(String id, String parentId, String name, List<SubService> subServices) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.subServices = subServices;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public List<SubService> getSubServices() {
        return subServices;
    }
}
