/*
 * Single callback to delete a deal, given its id and isDeal string.
 */
package com.raldetor.ultrabusinesscustomer.listener;

public interface DealDeleteListener {
	public void delete_deal(String deal_id,String isDeal);
}
