/*
 * Pairs a league with its list of matches; unlike the surrounding models, it is not Serializable.
 */
package com.company.betswall.beans.classes;

import java.util.ArrayList;

public class LiveMatch {
    public League league;
    public ArrayList<Match> matchs;
}
