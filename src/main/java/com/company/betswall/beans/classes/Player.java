/*
 * Serializable holder of one player's values; every field is a String, so fields such as goals or
 * redCard must be parsed before any arithmetic.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class Player implements Serializable {

    private static final long serialVersionUID = 1L;

    public String playerId;
    public String playerName;
    public String teamId;
    public String playerNumber;
    public String nationality;
    public String position;
    public String m;
    public String eleven;
    public String goals;
    public String yellowCard;
    public String redCard;
}
