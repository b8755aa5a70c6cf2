/*
 * Adds no fields, so the reply carries only what BaseResponse defines.
 */
package com.company.betswall.beans.response;

public class GetTeamDetailResponse extends BaseResponse {
}
