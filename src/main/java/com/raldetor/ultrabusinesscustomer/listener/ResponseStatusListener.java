/*
 * Callbacks for a request's success with its response, or failure with code and response.
 */
package com.raldetor.ultrabusinesscustomer.listener;

public interface ResponseStatusListener {

	void onRequestSuccess(Object response);
	
	void onRequestFailure(int errorCode, Object errorResponse);
}
