/*
 * Live match odds as MatchOdds entries; Java serialization writes this list but not the
 * BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.MatchOdds;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLiveMatchOddsResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<MatchOdds> odds;

}
