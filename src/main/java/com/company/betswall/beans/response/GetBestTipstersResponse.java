/*
 * Carries one RankCategory for today's ranks and does not extend BaseResponse.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.RankCategory;

public class GetBestTipstersResponse {
    public RankCategory ranksToday;
}
