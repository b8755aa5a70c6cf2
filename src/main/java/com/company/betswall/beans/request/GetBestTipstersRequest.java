/*
 * Request holding a user id and indexFrom, both kept as Strings rather than numbers.
 */
package com.company.betswall.beans.request;

public class GetBestTipstersRequest {

    public String userId;
    public String indexFrom;
}
