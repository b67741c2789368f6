package com.raldetor.ultrabusinesscustomer.model;

import java.util.List;

/**
 * A group of services inside a main service (one tab of the services screen). Gson fills it from
 * the subServices of a main service, and SubServicesDBM stores it with its services.
 */
public class SubService {

    private String id;
    private String parentId;
    private String name;
    private String selectedImageUrl;
    private String unselectedImageUrl;
    private List<Service> services;

    public SubService() {
    }

    public SubService(String id, String parentId, String name, String selectedImageUrl, String unselectedImageUrl, List<Service> services) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.selectedImageUrl = selectedImageUrl;
        this.unselectedImageUrl = unselectedImageUrl;
        this.services = services;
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

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }

    public List<Service> getServices() {
        return services;
    }
}
