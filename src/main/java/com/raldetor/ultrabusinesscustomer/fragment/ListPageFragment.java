package com.raldetor.ultrabusinesscustomer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that lists the items one request brings: a back button, the list, and a placeholder text
 * while it is empty; a failed request shows the page's error toast.
 */
abstract class ListPageFragment<T> extends BaseFragment implements ResponseStatusListener {

    /** The adapter holds this list object, so updates clear and refill it. */
    protected final List<T> items = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private TextView textViewEmpty;
    private int errorText;

    /** Sets up the page's views; the caller then sends the request with this page as listener. */
    protected void initList(View view, int emptyId, int listId, RecyclerView.Adapter adapter, int errorText) {
        view.findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        textViewEmpty = view.findViewById(emptyId);
        RecyclerView list = view.findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.adapter = adapter;
        list.setAdapter(adapter);
        this.errorText = errorText;
        showProgress();
    }

    @Override
    public void onRequestSuccess(Object data) {
        hideProgress();
        if (data != null) {
            items.clear();
            items.addAll((List<T>) data);
            adapter.notifyDataSetChanged();
        }
        textViewEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailure(int reason, Object data) {
        hideProgress();
        textViewEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        showToastShort(getString(errorText));
    }
}
