/*
 * Country list reply: a list of Country2 entries plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Country2;

import java.util.ArrayList;

public class GetCountryListResponse extends BaseResponse {

    public ArrayList<Country2> countries;

}
