/*
 * Request holding a user id, a status and an idFrom value, all Strings.
 */
package com.company.betswall.beans.request;

public class GetBankoCouponLinesRequest {

    public String userId;
    public String status;
    public String idFrom;

}
