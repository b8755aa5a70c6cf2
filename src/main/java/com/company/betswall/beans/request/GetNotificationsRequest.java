/*
 * Uses idUser rather than userId, alongside an idNotificationFrom String.
 */
package com.company.betswall.beans.request;

public class GetNotificationsRequest {

    public String idUser;

    public String idNotificationFrom;

}
