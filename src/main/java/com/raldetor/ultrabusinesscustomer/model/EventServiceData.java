/*
 * Plain holder pairing a long parent ID with a ServicePriceTimeData object. It has no JSON or
 * Parcel support, so baseParentId reads 0 and servicePriceTimeData reads null until the setters
 * run.
 */
package com.raldetor.ultrabusinesscustomer.model;

public class EventServiceData {
    private long baseParentId;
    private ServicePriceTimeData servicePriceTimeData;

    public long getBaseParentId() {
        return baseParentId;
    }

    public void setBaseParentId(long baseParentId) {
        this.baseParentId = baseParentId;
    }

    public ServicePriceTimeData getServicePriceTimeData() {
        return servicePriceTimeData;
    }

    public void setServicePriceTimeData(ServicePriceTimeData servicePriceTimeData) {
        this.servicePriceTimeData = servicePriceTimeData;
    }
}
