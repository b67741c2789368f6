/*
 * Single callback that receives the position of a tab that was swiped.
 */
package com.raldetor.ultrabusinesscustomer.listener;

public interface TabFragment {
    void onTabSwiped(int position);
}
