/*
 * Shows the user's past service visits grouped by date in an ExpandableListView. On view creation
 * it asks RecentServicesNewAPI for recent services. Each ServiceModified returned becomes a group
 * whose header is its date-time string and whose children are its services. After either success
 * or failure, the empty-state text is shown when no data is held. The proceed button switches to
 * the schedule-appointment page through pageChangeListener.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.ExpandableListAdapter;
import com.raldetor.ultrabusinesscustomer.adapter.RecentServicesExpRcvAdapter;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.ServiceModified;
import com.raldetor.ultrabusinesscustomer.network.apis.RecentServicesNewAPI;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RecentServicesFragment extends BaseFragment {

    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;

    List<String> listDataHeader;

    /**
     * Holds the last non-empty result. manageNoRecentServicesAvailable decides the empty state
     * from this list alone.
     */
    private List<ServiceModified> recentServiceModifieds = new ArrayList<>();
    private List<ServiceModified> serviceModifieds2 = new ArrayList<>();
    private RecentServicesExpRcvAdapter recentServicesExpRcvAdapter;
    private TextView textViewNoRecentServices;

    /**
     * Keyed by header text. If two visits share a date-time string, the header appears twice but
     * the later visit's services overwrite the earlier entry in the map.
     */
    HashMap<String, List<Service>> listDataChild;

    public static RecentServicesFragment newInstance() {
        return new RecentServicesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_services, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUiElements(view);
        fetchRecentServices();
    }


    private void fetchRecentServices() {
        //show progress dialog
        showProgress();

        RecentServicesNewAPI.getRecentServices(mContext, new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object response) {

                hideProgress();


                // Unchecked cast; the API is expected to hand back a list of ServiceModified.
                List<ServiceModified> recentServicesList = (List<ServiceModified>) response;

                setRecentServicesData(recentServicesList);
            }

            @Override
            public void onRequestFailure(int status, Object error) {

                hideProgress();
                // the user may have left the page while the request ran
                if (!isAdded()) {
                    return;
                }
                manageNoRecentServicesAvailable();
                showToastShort(getString(R.string.error_fetch_recent_services));
            }
        });

    }

    private void setRecentServicesData(List<ServiceModified> recentServicesList) {

        // A null or empty response leaves the previous data and adapter as they were, and only the
        // empty-state check runs.
        if (recentServicesList != null && !recentServicesList.isEmpty()) {
            recentServiceModifieds.clear();
            recentServiceModifieds.addAll(recentServicesList);

            Log.e("MODIFY_SERVICE", "2 = " + recentServiceModifieds.toString());

            prepareListData(recentServiceModifieds);
            // A new adapter is built over the freshly prepared header list and map on every
            // non-empty result.
            listAdapter = new ExpandableListAdapter(getContext(), listDataHeader, listDataChild);

            // setting list adapter
            expListView.setAdapter(listAdapter);
        }
        manageNoRecentServicesAvailable();
    }

    /**
     * Rebuilds the headers and the child map from scratch, so no groups remain from a previous
     * call.
     */
    private void prepareListData(List<ServiceModified> recentServices) {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<Service>>();

        // Adding child data

        for (int i = 0; i < recentServices.size(); i++) {
            listDataHeader.add(recentServices.get(i).getDateTime());
            List<Service> services = new ArrayList<>();
            Log.e("zczczczc", " 0 "+services.toString());

            // The loop assigns the same list on every pass. A visit with services ends up with its
            // own list as children, and one with none keeps the new empty list.
            for (int j = 0; j < recentServices.get(i).getServicesList().size(); j++) {
                services = recentServices.get(i).getServicesList();

                Log.e("zczczczc", " 1 "+services.toString());
                Log.e("zczczczc", " 2 "+ listDataHeader.get(i) +" and " +services.get(j).toString());

            }
            listDataChild.put(listDataHeader.get(i), services);
        }
    }

    private void manageNoRecentServicesAvailable() {
        // The text is shown for an empty list and hidden otherwise, so a failure after earlier
        // data keeps that data visible.
        if (recentServiceModifieds.isEmpty()) {
            textViewNoRecentServices.setVisibility(View.VISIBLE);
        } else {
            textViewNoRecentServices.setVisibility(View.GONE);
        }
    }

    private void initUiElements(View view) {

        view.findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.buttonProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show schedule appointment fragment
                pageChangeListener.onPageChanged(Enums.Page.SCHEDULE_APPOINTMENT.getNumber(), null);
            }
        });


        expListView = view.findViewById(R.id.lvExp);
        textViewNoRecentServices = view.findViewById(R.id.textViewNoRecentServices);
    }


    /**
     * Builds sample data of five visits from eight fixed services. Each visit is two weeks earlier
     * than the one before, and visit k gets the first k services. For example, the first is two
     * weeks before now with one service, and the fifth is ten weeks back with five services, all
     * formatted as dd-MMM-yyyy hh:mm a.
     */
    private List<ServiceModified> getRecentServicesList() {
        List<Service> services = new ArrayList<>();
        Service service1 = new Service("1", "1", "Eyebrows Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");
        Service service2 = new Service("2", "1", "Upperlips Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");
        Service service22 = new Service("3", "1", "Chin Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");
        Service service222 = new Service("4", "1", "Forehead Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");

        Service service13 = new Service("5", "1", "Eyebrows Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");
        Service service23 = new Service("6", "1", "Upperlips Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");
        Service service33 = new Service("7", "1", "Chin Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");
        Service service233 = new Service("8", "1", "Forehead Threading", getContext().getString(R.string.lorem_ipsum_text), "10","50", "", "", "");

        services.add(service1);
        services.add(service2);
        services.add(service22);
        services.add(service222);
        services.add(service13);
        services.add(service23);
        services.add(service33);
        services.add(service233);
        List<ServiceModified> serviceModifieds = new ArrayList<>();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        final Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 5; i++) {
            cal.add(Calendar.WEEK_OF_YEAR, -2);
            final String output = sdf.format(cal.getTime());
            // The count runs from 1 to 5, which stays within the eight services, so
            // getServicesList never indexes past the end.
            List<Service> services1 = getServicesList(serviceModifieds.size() + 1, services);
            ServiceModified serviceModified = new ServiceModified(output, services1);

            serviceModifieds.add(serviceModified);
        }

        return serviceModifieds;
    }

    /**
     * Copies the first count items in order. A count larger than the list's size would throw
     * IndexOutOfBoundsException, and zero gives an empty list.
     */
    private List<Service> getServicesList(int count, List<Service> services) {
        List<Service> selectedServices = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            selectedServices.add(services.get(i));
        }
        return selectedServices;
    }
}
