/*
 * Two states, Follow and UnFollow, with no attached code values.
 */
package com.company.betswall.beans.enums;

public enum FollowType {
    Follow,
    UnFollow
}
