/*
 * Notifications as a list of Notification, plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Notification;

import java.util.ArrayList;

public class GetNotificationResponse extends BaseResponse {

    public ArrayList<Notification> notifications;

}
