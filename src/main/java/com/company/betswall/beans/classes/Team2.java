/*
 * A second, smaller team record with a name, ids and a flag image URL, all Strings.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class Team2 implements Serializable {

    public String name;
    public String teamId;
    public String countryId;
    public String flagImageUrl;
}
