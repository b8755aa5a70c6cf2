/*
 * Public fields shared by the response classes that extend it: a success flag, detail text,
 * session and user ids, coin amount and an error object.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.ResponseError;

public class BaseResponse {
    public String __type;
    public boolean success;
    public String detail;
    public String sessionId;
    public String userId;
    public String coinAmount;
    public ResponseError rError;
}
