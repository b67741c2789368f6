package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.ServiceModified;

import java.util.List;

/**
 * Answer of the recent services page: the user's earlier services grouped by order date-time (each
 * group X_DATE_TIME with its SERVICES_LI), under the key recentServices.
 */
public class RecentServiceModified {

    private List<ServiceModified> recentServices;

    public List<ServiceModified> getServicesList() {
        return recentServices;
    }
}
