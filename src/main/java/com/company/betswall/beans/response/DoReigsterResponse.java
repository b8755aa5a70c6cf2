/*
 * Registration reply adding an image URL and a username to the BaseResponse fields.
 */
package com.company.betswall.beans.response;

public class DoReigsterResponse extends BaseResponse {

    public String imageUrl;
    public String username;
}
