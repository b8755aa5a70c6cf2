/*
 * Serializable search hit made of String fields, with three result-type codes declared as String
 * constants, so compare them with equals.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String rowno;
    public String objectType;
    public String objectId;
    public String objectName;
    public String objectImageUrl;
    public String fanFollowerNum;

    public String userCountryImageUrl;
    public String userTeamImageUrl;

    /**
     * Codes 1 to 3; SearchType lists the same three kinds plus All, as enum constants rather than
     * strings.
     */
    public static final String RESULT_TYPE_USER = "1";
    public static final String RESULT_TYPE_TEAM = "2";
    public static final String RESULT_TYPE_COUNTRY = "3";


}
