/*
 * Two list kinds, Followings and Followers, with no attached values.
 */
package com.company.betswall.beans.enums;

public enum UserType {
    Followings,
    Followers
}
