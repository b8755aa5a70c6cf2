/*
 * Serializable odd choice within a match, with value, row, probability, and selection and result
 * flags.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

/**
 * MatchOdd model
 * 
 */

@SuppressWarnings("serial")
public class MatchOdd implements Serializable {
    public static final String ResultTypeWon = "2";
    public static final String ResultTypeDefault = "3";
    private static final String RESULT_TYPE_BANKO = "1";
    private static final long serialVersionUID = 1L;
    public String oddRateId;
    public String oddId;
    public String name;
    public String value;
    public String rowNo;
    public String isBanko;
    public String bwProbability;
    /**
     * A primitive flag that is false until set.
     */
    public boolean IsSelected;
    public String isWon;

    /**
     * True only when isBanko equals "1"; null or any other value gives false.
     */
    public boolean isBanko() {
        return isBanko != null && isBanko.equals(RESULT_TYPE_BANKO);
    }

}
