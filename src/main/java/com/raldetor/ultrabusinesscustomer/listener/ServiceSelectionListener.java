/*
 * Single callback that receives the chosen Service object when one is picked.
 */
package com.raldetor.ultrabusinesscustomer.listener;

import com.raldetor.ultrabusinesscustomer.model.Service;

public interface ServiceSelectionListener {
public void onServiceSelected(Service service);
}
