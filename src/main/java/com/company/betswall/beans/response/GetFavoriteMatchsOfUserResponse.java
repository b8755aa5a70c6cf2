/*
 * A user's favorite matches, given only as a list of match id strings.
 */
package com.company.betswall.beans.response;

import java.util.List;

public class GetFavoriteMatchsOfUserResponse extends BaseResponse {

    public List<String> matchIds;
}
