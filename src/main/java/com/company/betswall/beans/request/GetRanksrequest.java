/*
 * Request of five Strings; Rank declares String codes for the type and frequency values.
 */
package com.company.betswall.beans.request;

public class GetRanksrequest {

    public String userId;
    public String type;
    public String countryId;
    public String frequency;
    public String indexFrom;
}
