/*
 * Request whose single field is the user id.
 */
package com.company.betswall.beans.request;

public class GetStandingsCategoryListRequest {

    public String userId;
}
