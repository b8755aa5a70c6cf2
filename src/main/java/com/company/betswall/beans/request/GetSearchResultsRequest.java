/*
 * Request holding IdFrom, the search string and the user id.
 */
package com.company.betswall.beans.request;

public class GetSearchResultsRequest {

    public String IdFrom;
    public String searchString;
    public String userId;
}
