package com.raldetor.ultrabusinesscustomer.util;

/**
 * Item type of the customer spinner list the schedule screen declares but does not fill yet.
 */
public class ModelInwardFromSpinner {
}
