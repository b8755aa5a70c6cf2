/*
 * Match detail reply: the Match itself, its list of events and its players.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchEvent;
import com.company.betswall.beans.classes.Player;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMatchDetailResponse extends BaseResponse implements Serializable {


    /**
     * Fixed stream version; BaseResponse is not Serializable, so its fields are left out of the
     * written form.
     */
    private static final long serialVersionUID = 1L;

    public Match matchDetail;

    public ArrayList<MatchEvent> events;

    public ArrayList<Player> players;

}
