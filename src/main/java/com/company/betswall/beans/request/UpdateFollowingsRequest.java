/*
 * followStatus is a String while FollowType is an enum, so the two don't assign directly.
 */
package com.company.betswall.beans.request;

public class UpdateFollowingsRequest {

    public String userId;
    public String followedUserId;
    public String followStatus;
}
