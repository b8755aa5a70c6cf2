/*
 * Login request with username, password and the field named __, all Strings.
 */
package com.company.betswall.beans.request;

public class DoLoginRequest {

    public String username;
    public String password;
    public String __;
}
