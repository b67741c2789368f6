/*
 * Callbacks for selecting, updating or deleting a Salon, each receiving the Salon acted on.
 */
package com.raldetor.ultrabusinesscustomer.listener;

import com.raldetor.ultrabusinesscustomer.model.Salon;

public interface SalonActionListener {
	public void onSalonSelect(Salon salon);
	public void onSalonUpdate(Salon salon);
	public void onSalonDelete(Salon salon);
	
}
