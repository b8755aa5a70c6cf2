/*
 * Serializable standings row for one team, every field a String; unlike most beans here the field
 * names start with a capital letter, and anything reading them by name must match that case.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class PointAndForm implements Serializable {

    private static final long serialVersionUID = 1L;

        public String IdTeam;
        public String Form;
        public String TeamOrder;
        public String MatchNumber;
        public String WonNumber;
        public String LoseNumber;
        public String DrawnNumber;
        public String DifferGoals;
        public String ForwardGoals;
        public String AgainstGoals;
        public String Point;
        public String TeamName;

}
