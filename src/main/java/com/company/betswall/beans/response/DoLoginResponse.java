/*
 * Login reply adding photo URL, user name, session id and user id to BaseResponse's own fields.
 */
package com.company.betswall.beans.response;

public class DoLoginResponse extends BaseResponse {

    public String PhotoUrl, UserName, SessionId;
    public String IdUser;
}
