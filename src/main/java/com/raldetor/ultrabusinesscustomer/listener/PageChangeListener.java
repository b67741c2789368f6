/*
 * Callbacks for an attached page's title and a changed page's index and data.
 */
package com.raldetor.ultrabusinesscustomer.listener;

public interface PageChangeListener {
    public void onPageAttached(String pageTitle);

    void onPageChanged(int page, Object data);
}
