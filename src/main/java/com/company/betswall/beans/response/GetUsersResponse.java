/*
 * A list of users named followings, with the total count kept as a string.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.User;

import java.util.ArrayList;

public class GetUsersResponse extends BaseResponse {

    public ArrayList<User> followings;

    public String TotalNumberOfUsers;
}
