package com.raldetor.ultrabusinesscustomer.listener;

/**
 * Callback pair for reporting the outcome of a request.
 */
public interface ResponseStatusListener {

	void onRequestSuccess(Object requestcode);
	
	void onRequestFailure(int requestCode, Object arg1);
}
