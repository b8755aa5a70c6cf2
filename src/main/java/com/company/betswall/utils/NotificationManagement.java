package com.company.betswall.utils;

import com.company.betswall.beans.classes.Notification;

import java.util.ArrayList;

/**
 * Keeps the list and its unread count in step. The changed flag tells the UI to refresh the badge.
 */
public class NotificationManagement {

    private int notificationUnReadCount = 0;
    private boolean isUnReadCountChanged = false;
    private ArrayList<Notification> notificationItems = new ArrayList<Notification>();


    public ArrayList<Notification> getNotifications() {
        if (notificationItems == null) {
            notificationUnReadCount = 0;
            notificationItems = new ArrayList<Notification>();
        }

        return notificationItems;
    }

    /**
     * Reading the count clears the changed flag, so call isUnReadCountChanged first.
     */
    public int getUnReadCount() {
        isUnReadCountChanged = false;
        return notificationUnReadCount;
    }

    public boolean isUnReadCountChanged() {
        return isUnReadCountChanged;
    }

    /**
     * data must not be null. It is kept by reference, and the unread count is recounted from it.
     */
    public void setNotifications(ArrayList<Notification> data) {
        notificationItems = data;

        isUnReadCountChanged = true;

        notificationUnReadCount = 0;

        for (int index = 0; index < notificationItems.size(); index++) {
            if (notificationItems.get(index).isRead == false) {
                notificationUnReadCount++;
            }
        }
    }

    /**
     * A position past the end is ignored; a negative one throws.
     */
    public void updateNotifications(int position) {
        if (notificationItems != null && notificationItems.size() > position) {
            notificationUnReadCount--;
            notificationItems.get(position).isRead = true;
            isUnReadCountChanged = true;
        }
    }


}
