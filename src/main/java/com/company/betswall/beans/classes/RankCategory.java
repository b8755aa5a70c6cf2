/*
 * Pairs the current user's rank number with a list of Rank entries.
 */
package com.company.betswall.beans.classes;

import java.util.List;

public class RankCategory {

    public String userRankNo;
    public List<Rank> ranks;

}
