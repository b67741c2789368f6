package com.raldetor.ultrabusinesscustomer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.ServicesRcvAdapter;
import com.raldetor.ultrabusinesscustomer.model.ServiceList;

/**
 * One tab of the home page: the services of one sub-service, each with a checkbox and a quantity
 * that ServicesRcvAdapter keeps in the cart.
 */
public class ServicesListFragment extends BaseFragment {

    private static final String ARG_SERVICE_LIST = "serviceList";

    private RecyclerView rcvServices;

    public ServicesListFragment() {
        //Required Empty Constructor
    }

    public static ServicesListFragment newInstance(ServiceList serviceList) {
        ServicesListFragment servicesListFragment = new ServicesListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SERVICE_LIST, serviceList);
        servicesListFragment.setArguments(args);
        return servicesListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_services_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvServices = view.findViewById(R.id.rcvServices);
        rcvServices.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refresh();
    }

    /**
     * Shows the rows again from the cart, with a new adapter: rows bound afresh carry no listener
     * of an earlier binding that setChecked could fire.
     */
    public void refresh() {
        ServiceList serviceList = getArguments().getParcelable(ARG_SERVICE_LIST);
        rcvServices.setAdapter(new ServicesRcvAdapter(serviceList.getServices(), mContext));
    }
}
