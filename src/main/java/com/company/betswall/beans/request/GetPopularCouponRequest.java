/*
 * Request with IdUser, an Up or Down Direction, and an IndexFrom String.
 */
package com.company.betswall.beans.request;

import com.company.betswall.beans.enums.Direction;

public class GetPopularCouponRequest {

    public String IdUser;
    public Direction Direction;
    public String IndexFrom;
}
