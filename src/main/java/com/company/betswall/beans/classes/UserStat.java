/*
 * Serializable holder of graphCategories plus WData, LData and TOData, each a single String.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class UserStat implements Serializable {

    public String graphCategories;
    public String WData;
    public String LData;
    public String TOData;

}
