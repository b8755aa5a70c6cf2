/*
 * Pairs UN_NOTIFY with 0 and NOTIFY with 1; getType returns that int.
 */
package com.company.betswall.beans.enums;

public enum NotifyStatus {
    UN_NOTIFY(0),
    NOTIFY(1);

    int status;

    NotifyStatus(int status){
        this.status = status;
    }

    public int getType() {
        return status;
    }
}
