package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.NotiList;

import java.util.List;

/**
 * Answer of the notifications page: the user's notifications under the key notifications.
 */
public class NotificationListResponse {

    private List<NotiList> notifications;

    public List<NotiList> getNotifications() {
        return notifications;
    }
}
