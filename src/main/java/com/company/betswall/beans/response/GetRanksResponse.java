/*
 * Rankings for year, month, week and today, one RankCategory each.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.RankCategory;

import java.io.Serializable;

public class GetRanksResponse extends BaseResponse implements Serializable {


    /**
     * Fixed stream version for Java serialization of this reply.
     */
    private static final long serialVersionUID = 1L;
    public RankCategory ranksYear;
    public RankCategory ranksMonth, ranksWeek, ranksToday;
}
