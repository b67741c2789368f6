/*
 * Supplies the notification list, fetched through NotiListAPI when online and read from the local
 * database when offline. The fetched list is passed to the caller's listener first and then
 * written over the stored notifications, so the offline path returns the most recent successful
 * fetch. A null reply or API error becomes a listener failure and leaves the store alone.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import android.content.Context;

import com.raldetor.ultrabusinesscustomer.app.SalonMgmtUserApp;
import com.raldetor.ultrabusinesscustomer.database.DatabaseWrapper;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.network.apis.NotiListAPI;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.List;

public class NotificationDataProvider {

    private static NotificationDataProvider sharedInstance;

    private Context mContext;

    private NotificationDataProvider() {
        mContext = SalonMgmtUserApp.getContext();
    }

    public static NotificationDataProvider getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new NotificationDataProvider();
        }
        return sharedInstance;
    }

    public void getNoti(final ResponseStatusListener responseStatusListener) {

        if (Reachability.isNetworkAvailable(mContext)) {

            NotiListAPI.getNotiList(mContext, new ResponseStatusListener() {
                @Override
                public void onRequestSuccess(Object object) {
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        List<NotiList> notifications = (List<NotiList>) object;
                        responseStatusListener.onRequestSuccess(notifications);
                        // An exception thrown by the caller's listener above would skip this clear
                        // and the save after it.
                        DatabaseWrapper.clearNotifications(mContext);
                        DatabaseWrapper.saveAllNotifications(mContext, notifications);
                    } else {
                        // Code 1001 with the default message marks a null reply.
                        responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, Object object) {
                    responseStatusListener.onRequestFailure(errorCode, object);
                }
            });
        } else {
            // Offline is reported as success with the stored notifications.
            responseStatusListener.onRequestSuccess(provideLocalData());
        }
    }

    public List<NotiList> provideLocalData() {
        List<NotiList> notifications = DatabaseWrapper.getAllNotifications(mContext);
        return notifications;
    }
}
