/*
 * Request with device tokens and details; deviceType is an Integer, so it stays null unless set.
 */
package com.company.betswall.beans.request;

public class UpdateRegIdRequest {

    public String userId;
    public String fcmToken;
    public Integer deviceType;
    public String deviceModel;
    public String deviceOSVersion;
    public String oldDeviceToken;
    public String deviceToken;
}
