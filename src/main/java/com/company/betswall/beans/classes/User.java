/*
 * Serializable user summary; followed is held as a String rather than a boolean, so its value
 * needs comparison as text.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String username;
    public String imgUrl;
    public String Order;

    public String followed;
    public String CountryFlagUrl;
    public String TeamFlagUrl;

}
