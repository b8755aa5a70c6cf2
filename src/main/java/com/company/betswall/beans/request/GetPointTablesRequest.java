/*
 * Request whose only field is IdUser, spelled with capital letters.
 */
package com.company.betswall.beans.request;

public class GetPointTablesRequest {

    public String IdUser;
}
