/*
 * Registration request with account details, a photo URL, country and team ids, and udid, all
 * Strings.
 */
package com.company.betswall.beans.request;

public class DoRegisterRequest {

    public String userId;
    public String username;
    public String email;
    public String password;
    public String photoUrl;
    public String countryId;
    public String teamId;
    public String udid;
}
