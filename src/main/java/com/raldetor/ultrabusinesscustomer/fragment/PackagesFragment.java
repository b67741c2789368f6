/*
 * Shows a list of packages, first from data that PackagesDataProvider holds locally and then from
 * its getPackages callback, with a placeholder when the list is empty. onViewCreated builds the
 * views and adapter before fetchPackages runs, because setPackagesData refreshes packagesAdapter
 * and textViewNoPackages directly. Both loads pass through setPackagesData, which replaces
 * packageList only with a non-empty list. Fetched data therefore overwrites the local copy, but an
 * empty reply keeps it. A proceed button asks the page-change listener for the cart page.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.PackagesRcvAdapter;
import com.raldetor.ultrabusinesscustomer.dataproviders.PackagesDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Packages;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class PackagesFragment extends BaseFragment {

    private TextView textViewNoPackages;
    private PackagesRcvAdapter packagesAdapter;

    /**
     * Filled in place by setPackagesData and shared with the adapter created in initUiElements.
     */
    private List<Packages> packageList = new ArrayList<>();

    public static PackagesFragment newInstance() {
        PackagesFragment packagesFragment = new PackagesFragment();
        return packagesFragment;
    }

    public PackagesFragment() {
        //Required Empty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_packages, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUiElements(view);
        fetchPackages();
    }

    private void fetchPackages() {

        List<Packages> localPackages = PackagesDataProvider.getInstance().provideLocalData();
        Log.e("PACKAGE_LOCAL", " = " + localPackages.toString());
        // Shown before the request starts, so the screen already has content while it runs.
        setPackagesData(localPackages);


        // Both callbacks call hideProgress, so the indicator is cleared whatever the outcome.
        showProgress();
        PackagesDataProvider.getInstance().getPackages(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                hideProgress();
                List<Packages> packagesList = (List<Packages>) data;
                // Takes the same path as the local data, so a null or empty reply keeps the local
                // packages on screen.
                setPackagesData(packagesList);


            }

            @Override
            public void onRequestFailure(int reason, Object data) {
                hideProgress();
                // the user may have left the page while the request ran
                if (!isAdded()) {
                    return;
                }
                // Data already loaded, including the local list, stays; the placeholder shows only
                // if packageList is still empty.
                manageNoPackagesAvailable();
                showToastShort(getString(R.string.error_fetch_deals));
            }
        });
    }

    private void setPackagesData(List<Packages> data) {
        // Example: local data of three packages followed by an empty reply leaves those three
        // packages in place.
        if (data != null && !data.isEmpty()) {
            packageList.clear();
            packageList.addAll(data);
            packagesAdapter.notifyDataSetChanged();
        }
        // Called for every input, so the placeholder state always follows packageList after a
        // load.
        manageNoPackagesAvailable();
    }

    private void manageNoPackagesAvailable() {
        if(packageList.isEmpty()){
            textViewNoPackages.setVisibility(View.VISIBLE);
        } else {
            textViewNoPackages.setVisibility(View.GONE);
        }
    }

    /**
     * <p> Initialize UI Elements </p>
     * <p> Set data to the UI elements</p>
     * <p> Manage event and user interaction of UI elements</p>
     * @param view
     */
    private void initUiElements(View view){

        (view.findViewById(R.id.buttonBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        (view.findViewById(R.id.buttonProceed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the cart page with no payload; pageChangeListener is inherited rather
                // than declared here.
                pageChangeListener.onPageChanged(Enums.Page.CART.getNumber(), null);
            }
        });

        textViewNoPackages = view.findViewById(R.id.textViewNoPackages);
        RecyclerView rcvPackages = view.findViewById(R.id.rcvPackages);


        rcvPackages.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.services_divider);
        DividerItemDecoration mDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(mDrawable);
        rcvPackages.addItemDecoration(mDecoration);

        // The adapter wraps packageList itself, so clearing and refilling the list and then
        // calling notifyDataSetChanged refreshes the rows.
        packagesAdapter = new PackagesRcvAdapter(packageList, getActivity());
        rcvPackages.setAdapter(packagesAdapter);

    }

}
