/*
 * Serializable match event with type and side codes, the players involved, the minute and the
 * score after the event; isValid accepts only the known event type codes.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MatchEvent implements Serializable {

    /**
     * HOME and AWAY hold the same strings as GOAL and YELLOW, so the field being compared decides
     * which meaning applies.
     */
    public final static String HOME = "1";
    public final static String AWAY = "2";
    // Event Types
    public final static String GOAL = "1";
    public final static String YELLOW = "2";
    public final static String RED = "3";
    public final static String HALF = "4";
    public final static String SUB = "6";
    private static final long serialVersionUID = 1L;
    public String eventId;
    public String matchId;
    public String type;
    public String side;
    public String name;
    public String playerOneName;
    public String playerOneId;
    public String playerTwoName;
    public String playerTwoId;
    public String minute;
    public String homeScoreNew;
    public String awayScoreNew;

    /**
     * True only for type codes 1, 2, 3, 4 and 6; code 5 or any other value gives false, and a null
     * type throws NullPointerException.
     */
    public boolean isValid() {
        if (type.equalsIgnoreCase(SUB) || type.equalsIgnoreCase(HALF)) {
            return true;
        } else {
            if (type.equalsIgnoreCase(GOAL) || type.equalsIgnoreCase(YELLOW) || type.equalsIgnoreCase(RED)) {
                return true;
            }
        }
        return false;
    }
}
