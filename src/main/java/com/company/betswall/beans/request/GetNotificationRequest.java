/*
 * Request whose single field is the user id String.
 */
package com.company.betswall.beans.request;

public class GetNotificationRequest {

    public String userId;
}
