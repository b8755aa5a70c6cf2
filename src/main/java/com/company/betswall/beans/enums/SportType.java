/*
 * Maps FOOTBALL to 1 and BASKETBALL to 2; getType returns that number.
 */
package com.company.betswall.beans.enums;

public enum SportType {

    FOOTBALL(1),
    BASKETBALL(2);

    int type;

    SportType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
