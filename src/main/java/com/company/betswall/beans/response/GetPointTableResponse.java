/*
 * Point table reply holding a list of Country entries, plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Country;

import java.util.ArrayList;

public class GetPointTableResponse extends BaseResponse {


    public ArrayList<Country> ArrCountries;
}
