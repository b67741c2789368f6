/*
 * Lists the deals through ListPageFragment, which fills the shared items list when
 * DealsDataProvider answers and toggles the empty text. Proceed always opens the cart page,
 * whether or not a deal was added.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.DealsRcvAdapter;
import com.raldetor.ultrabusinesscustomer.dataproviders.DealsDataProvider;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.util.Enums;

/**
 * Shows the deals of the deals data provider, one of which can be put in the cart, and goes on to
 * the cart.
 */
public class DealsFragment extends ListPageFragment<Deal> {

    public static DealsFragment newInstance() {
        return new DealsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deals, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.buttonProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChangeListener.onPageChanged(Enums.Page.CART.getNumber(), null);
            }
        });
        // initList must run before getDeals, because the success and failure callbacks use the
        // adapter, empty text and error text that it sets.
        initList(view, R.id.textViewNoDeals, R.id.rcvDeals, new DealsRcvAdapter(items, getActivity()), R.string.error_fetch_deals);
        DealsDataProvider.getInstance().getDeals(this);
    }
}
