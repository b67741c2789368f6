package com.raldetor.ultrabusinesscustomer.model;

/**
 * Item type of a grid list on the schedule screen, which declares a list of it but does not fill
 * it yet. The lower-case name is the one the screen imports.
 */
public class getGridView {
}
