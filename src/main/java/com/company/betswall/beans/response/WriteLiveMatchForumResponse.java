/*
 * Empty reply type for writing a live match forum message, without any BaseResponse fields.
 */
package com.company.betswall.beans.response;

public class WriteLiveMatchForumResponse {
}
