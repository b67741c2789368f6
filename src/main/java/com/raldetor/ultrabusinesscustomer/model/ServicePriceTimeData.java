package com.raldetor.ultrabusinesscustomer.model;

/**
 * Price and time data of a service, held by EventServiceData. No member is read yet.
 */
public class ServicePriceTimeData {
}
