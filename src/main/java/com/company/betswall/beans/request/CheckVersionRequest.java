/*
 * Request carrying a user id together with device type and device detail text.
 */
package com.company.betswall.beans.request;

public class CheckVersionRequest {

    public String userId;
    public String deviceType;
    public String deviceDetail;
}
