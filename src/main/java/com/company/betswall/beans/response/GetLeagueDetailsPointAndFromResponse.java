/*
 * Point and form tables of a league, split into home, overall and away lists.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.PointAndForm;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLeagueDetailsPointAndFromResponse extends BaseResponse implements Serializable {
    /**
     * Fixed stream version; BaseResponse is not Serializable, so Java serialization does not write
     * its fields.
     */
    private static final long serialVersionUID = 1L;
    public ArrayList<PointAndForm> ArrPointAndFormHome, ArrPointAndFormGeneral, ArrPointAndFormAway;

}
