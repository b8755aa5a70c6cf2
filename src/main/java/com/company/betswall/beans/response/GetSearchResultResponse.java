/*
 * Search results, with the total result count held as a string.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.SearchResult;

import java.util.ArrayList;

public class GetSearchResultResponse extends BaseResponse {

    public ArrayList<SearchResult> searchResults;
    public String TotalResultNumber;
}
