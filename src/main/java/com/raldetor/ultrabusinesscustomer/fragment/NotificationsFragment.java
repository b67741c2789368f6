/*
 * Loads notifications from NotificationDataProvider and shows them in a vertical list, with a
 * placeholder text when there are none. onViewCreated first builds the views and an adapter over
 * notiList, then starts the request, so initUiElements must run before fetchNotificationList. The
 * callbacks refill notiList in place, refresh the adapter and update the placeholder. Progress
 * display and toasts are inherited from BaseFragment, and a back button defers to the activity's
 * back handling.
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
import com.raldetor.ultrabusinesscustomer.adapter.NotificationsRcvAdapter;
import com.raldetor.ultrabusinesscustomer.dataproviders.NotificationDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.model.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment {

    private TextView textViewNoNotification;
    private NotificationsRcvAdapter notificationsRcvAdapter;

    /**
     * Handed to the adapter once and only ever cleared and refilled, never reassigned, so the
     * adapter always reads the current contents.
     */
    private List<NotiList> notiList = new ArrayList<>();

    public static NotificationsFragment newInstance() {
        NotificationsFragment notificationsFragment = new NotificationsFragment();
        return notificationsFragment;
    }

    public NotificationsFragment() {
        //Required Empty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUiElements(view);
        fetchNotificationList();
    }

    private void fetchNotificationList() {
        // Each callback calls hideProgress first, so the indicator is hidden whether the request
        // succeeds or fails.
        showProgress();
        NotificationDataProvider.getInstance().getNoti(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                hideProgress();
                // Unchecked cast: on success the provider's data is treated as a List of NotiList.
                List<NotiList> notificationsList = (List<NotiList>) data;
                // A null or empty reply leaves the current items untouched; with an empty
                // notiList, the placeholder call below then shows the empty text.
                if (notificationsList != null && !notificationsList.isEmpty()) {
                    notiList.clear();
                    notiList.addAll(notificationsList);

                    Log.d("LENGTH_params", "= " + notiList.size());

                    notificationsRcvAdapter.notifyDataSetChanged();

                    // Clears and refills notiList with the same list again, so its contents stay
                    // identical and the adapter is notified once more.
                    setNotifiList(notificationsList);

                }
                // Runs for every successful reply, including empty ones, so the placeholder
                // matches notiList after the update.
                manageNoNotificationsAvailable();
            }

            @Override
            public void onRequestFailure(int reason, Object data) {
                hideProgress();
                // the user may have left the page while the request ran
                if (!isAdded()) {
                    return;
                }
                // Items loaded earlier stay in place, so the placeholder appears only if nothing
                // was ever loaded.
                manageNoNotificationsAvailable();
                showToastShort(getString(R.string.error_fetch_noti));
            }
        });
    }


    /**
     * Skips null or empty input, so a blank result cannot wipe a list that is already shown.
     */
    private void setNotifiList(List<NotiList> data) {
        if (data != null && !data.isEmpty()) {
            notiList.clear();
            notiList.addAll(data);
            notificationsRcvAdapter.notifyDataSetChanged();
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
                // Leaves the navigation decision to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        textViewNoNotification = view.findViewById(R.id.textViewNoNotification);
        RecyclerView rcvNotifications = view.findViewById(R.id.rcvNotifications);

        List<Notification> arrNotifications = new ArrayList<Notification>();
        long currentTimeMillis = System.currentTimeMillis();
        Notification n1 = new Notification("HAIRCUTS @199", getString(R.string.lorem_ipsum_text), currentTimeMillis);
        arrNotifications.add(n1);
        Notification n2 = new Notification("WAXING APPOINTMENT", getString(R.string.lorem_ipsum_text), currentTimeMillis);
        arrNotifications.add(n2);
        Notification n3 = new Notification("HAIRCUTS @199", getString(R.string.lorem_ipsum_text), currentTimeMillis);
        arrNotifications.add(n3);
        Notification n4 = new Notification("WAXING APPOINTMENT", getString(R.string.lorem_ipsum_text), currentTimeMillis);
        arrNotifications.add(n4);

        rcvNotifications.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The services divider drawable replaces the decoration's default line between
        // notification rows.
        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.services_divider);
        DividerItemDecoration mDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(mDrawable);
        rcvNotifications.addItemDecoration(mDecoration);

        // Created before any data arrives, over the still-empty notiList that the request
        // callbacks fill later.
        notificationsRcvAdapter = new NotificationsRcvAdapter(notiList, getActivity());
        rcvNotifications.setAdapter(notificationsRcvAdapter);
    }

    /**
     * Shows the placeholder only while the list is empty.
     */
    private void manageNoNotificationsAvailable() {
        if(notiList.isEmpty()){
            textViewNoNotification.setVisibility(View.VISIBLE);
        } else {
            textViewNoNotification.setVisibility(View.GONE);
        }
    }

}
