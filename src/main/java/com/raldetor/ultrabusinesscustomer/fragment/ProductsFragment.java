/*
 * Lists the salon's products through ListPageFragment; ProductsAPI reports back to this fragment,
 * which refills the shared items list or shows the products error toast.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.ProductsRcvAdapter;
import com.raldetor.ultrabusinesscustomer.model.Product;
import com.raldetor.ultrabusinesscustomer.network.apis.ProductsAPI;

/**
 * Shows the salon's products; a tap on a picture opens the product's popup.
 */
public class ProductsFragment extends ListPageFragment<Product> {

    public static ProductsFragment newInstance() {
        return new ProductsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is given the same items list that onRequestSuccess clears and refills, so it
        // shows each new result.
        initList(view, R.id.textViewNoProducts, R.id.rcvProducts, new ProductsRcvAdapter(items, getActivity()), R.string.error_fetch_products);
        // Sent after initList so the callbacks find the adapter and the empty text ready.
        ProductsAPI.getProducts(mContext, this);
    }
}
