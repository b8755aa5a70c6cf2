/*
 * Request whose only field is the user id, held as a String.
 */
package com.company.betswall.beans.request;

public class GetFavouriteMatchOfUserRequest {

    public String userId;
}
