/*
 * Callbacks for a changed cart and for deleting a deal by id.
 */
package com.raldetor.ultrabusinesscustomer.listener;

public interface CartUpdateListener {
	public void onCartModified();
	public void onDealDelete(String deal_id,String isdeal);
}
