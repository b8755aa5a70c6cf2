/*
 * Live matches as a list of LiveMatch, Java-serializable with a fixed version id.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.LiveMatch;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLiveMatchListResponse implements Serializable {

    private static final long serialVersionUID = -631630578794514768L;
    public ArrayList<LiveMatch> leagueMatchs;

}
