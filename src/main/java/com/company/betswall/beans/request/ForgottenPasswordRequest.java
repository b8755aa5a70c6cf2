/*
 * Request identifying an account by user id, username and email.
 */
package com.company.betswall.beans.request;

public class ForgottenPasswordRequest {

    public String userId;
    public String username;
    public String email;
}
