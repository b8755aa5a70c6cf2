/*
 * Serializable base for named items with an image URL and a string id supplied by each subclass.
 */
package com.company.betswall.adapters;

import java.io.Serializable;

public abstract class StandingItem implements Serializable {

    public String name;
    public String imgUrl;

    public abstract String getId();
}
