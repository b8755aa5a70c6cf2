/*
 * Names server error codes; getErrorCode returns the raw String, to be matched with equals against
 * ResponseError.code.
 */
package com.company.betswall.beans.enums;

public enum  ResponseErrorCodes {

    UN_SUFFICIENT_BALANCE("W024");


    private final String errorCode;


    ResponseErrorCodes(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
