/*
 * A list of users, with the total user count kept as a string.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.User;

import java.util.ArrayList;

public class GetUserResponse extends BaseResponse {
    public ArrayList<User> ListOfUsers;
    public String TotalNumberOfUsers;
}
