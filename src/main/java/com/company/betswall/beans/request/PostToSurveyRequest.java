/*
 * Request with user id, match id and a choice, all Strings.
 */
package com.company.betswall.beans.request;

public class PostToSurveyRequest {

    public String userId;
    public String matchId;
    public String choice;
}
