/*
 * Serializable error payload of four Strings; its code can be matched against ResponseErrorCodes
 * values with equals.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class ResponseError implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String code;
    public String description;
    public String detail;
}
