/*
 * Forum messages of a live match as Comment objects, with no BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Comment;

import java.util.ArrayList;

public class GetLiveMatchForumResponse {



    public ArrayList<Comment> messages;



}
