/*
 * The field named Direction obscures its enum type inside this class, so Direction there resolves
 * to the field.
 */
package com.company.betswall.beans.request;

import com.company.betswall.beans.enums.Direction;

public class GetWallCouponsRequest {

    public String IdUser;
    public Direction Direction;
    public String IndexUser;
}
