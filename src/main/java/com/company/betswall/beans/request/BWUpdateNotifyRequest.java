/*
 * Request whose private fields sit behind getters and setters, unlike the public-field requests
 * around it.
 */
package com.company.betswall.beans.request;

public class BWUpdateNotifyRequest {

    private String userId;
    private String followedUserId;
    private String notifyStatus;

    public String getFollowedUserId() {
        return followedUserId;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setFollowedUserId(String followedUserId) {
        this.followedUserId = followedUserId;
    }

    /**
     * NotifyStatus.getType returns an int, so a value taken from that enum must be turned into
     * text before it is set here.
     */
    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
