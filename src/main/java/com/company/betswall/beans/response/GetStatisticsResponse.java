/*
 * Match statistics as a list of MatchStat, plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.MatchStat;

import java.util.List;

public class GetStatisticsResponse extends BaseResponse {

    public List<MatchStat> statistics;

}
