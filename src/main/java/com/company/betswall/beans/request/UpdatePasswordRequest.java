/*
 * Request with user id, username, password and oldPassword, all Strings.
 */
package com.company.betswall.beans.request;

public class UpdatePasswordRequest {

    public String userId;
    public String username;
    public String password;
    public String oldPassword;
}
