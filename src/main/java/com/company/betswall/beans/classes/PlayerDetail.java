/*
 * Serializable player profile holder; all fields are Strings, including age and the season counts,
 * so callers parse them before comparing or summing.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class PlayerDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public String playerName;
    public String idPlayer;
    public String playerNumber;
    public String playerAge;
    public String playerNationFlagUrl;
    public String playerPosition;

    public String matchNumberInSeason;
    public String playerGoal;
    public String yellowCardNumberInSeason;
    public String redCardNumberInSeason;
}
