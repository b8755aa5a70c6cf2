/*
 * Turns the three head-to-head fixture lists into one flat row list for display. getItems rebuilds
 * that list on each call and fills it in a fixed order: last ten matches, then last five home,
 * then last five away, each section led by a header row. A null or empty section gets one
 * placeholder row with no fixture and no header type. Rows of the two five-match sections also
 * carry a result label and color, read from the Resources passed to getItems.
 */
package com.company.betswall.beans.response;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;

import com.company.betswall.R;

import java.util.ArrayList;
import java.util.List;

public class GetLiveMatchH2HResponse extends BaseResponse {

    public GetLiveMatchH2HResponse() {

    }

    /**
     * Stored by getItems for handleWonStatus to look up strings; transient, so serializers that
     * honor the modifier leave it out.
     */
    transient Resources resources;

    /**
     * One value per section header, in the order getItems adds the sections.
     */
    public enum HeaderType {
        LAST10MATCHES(0), LAST5HOME(1), LAST5AWAY(2);
        private final int type;

        HeaderType(int type) {
            this.type = type;
        }
    }

    /**
     * Source lists for the three sections; any may be null, which the builders treat the same as
     * an empty list.
     */
    public ArrayList<GetStandingsPointsAndFormResponse.Fixture> last10Matchs, last5Home, last5Away;

    /**
     * One display row: either a header, with only headerType set and isHeader true, or a fixture
     * row with an optional result label and color.
     */
    public class FixtureH2H {

        private HeaderType headerType;

        private String wonStatusText;

        /**
         * Color resource id for the result badge, or 0 when the row shows no result.
         */
        @ColorRes
        int wonStatusBgColor;

        private GetStandingsPointsAndFormResponse.Fixture fixture;

        private boolean isHeader, showWonStatus;

        public GetStandingsPointsAndFormResponse.Fixture getFixture() {
            return fixture;
        }

        public HeaderType getHeaderType() {
            return headerType;
        }

        public String getWonStatusText() {
            return wonStatusText;
        }

        public int getWonStatusBgColor() {
            return wonStatusBgColor;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public boolean showWonStatus() {
            return showWonStatus;
        }
    }


    /**
     * Values of Fixture.rowNo; handleWonStatus matches the won, draw and lost codes to pick a
     * label.
     */
    private static final String STATUS_DEFAULT = "0";
    private static final String STATUS_WON = "1";
    private static final String STATUS_DRAW = "2";
    private static final String STATUS_LOST = "3";

    /**
     * Rebuilt from scratch by every getItems call; transient like resources.
     */
    private transient ArrayList<FixtureH2H> fixtureH2Hs;

    /**
     * Returns a new list on each call, and resources is set before the sections are built, since
     * handleWonStatus needs it. Example: ten last matches, five home and null away give 1+10 + 1+5
     * + 1+1 = 19 rows.
     */
    public ArrayList<FixtureH2H> getItems(@NonNull Resources resources) {
        fixtureH2Hs = new ArrayList<>();
        this.resources = resources;
        addLast10Matches();
        addHomeLast5Matches();
        addAwayLast5Matches();
        return fixtureH2Hs;
    }

    private void addHomeLast5Matches() {
        addHeader(HeaderType.LAST5HOME);
        handleWonStatus(last5Home, HeaderType.LAST5HOME);
    }

    /**
     * Rows in this section never show a result, unlike the two five-match sections.
     */
    private void addLast10Matches() {

        addHeader(HeaderType.LAST10MATCHES);

        if (last10Matchs == null || last10Matchs.size() == 0) {
            addEmptyItem();
            return;
        }
        for (GetStandingsPointsAndFormResponse.Fixture fixture : last10Matchs) {
            addItem(fixture, false, "", 0, HeaderType.LAST10MATCHES);
        }
    }

    private void addAwayLast5Matches() {
        addHeader(HeaderType.LAST5AWAY);
        handleWonStatus(last5Away, HeaderType.LAST5AWAY);
    }

    private void addHeader(HeaderType headerType) {
        FixtureH2H fixtureH2H = new FixtureH2H();
        fixtureH2H.headerType = headerType;
        fixtureH2H.isHeader = true;
        fixtureH2Hs.add(fixtureH2H);
    }

    /**
     * Writes FixtureH2H's private fields directly, which works because FixtureH2H is an inner
     * class of this type.
     */
    private void addItem(GetStandingsPointsAndFormResponse.Fixture fixture, boolean showWonStatus, String statusText,
                         @ColorRes int wonStatusBgColor, HeaderType headerType) {

        FixtureH2H fixtureH2H = new FixtureH2H();
        fixtureH2H.fixture = fixture;
        fixtureH2H.isHeader = false;
        fixtureH2H.showWonStatus = showWonStatus;
        fixtureH2H.wonStatusText = statusText;
        fixtureH2H.wonStatusBgColor = wonStatusBgColor;
        fixtureH2H.headerType = headerType;

        fixtureH2Hs.add(fixtureH2H);
    }

    /**
     * Placeholder row with a null fixture and a null header type, so code reading rows sees null
     * for both.
     */
    private void addEmptyItem() {
        addItem(null, false, "", 0, null);
    }

    /**
     * Maps each fixture's rowNo to a label and color: "1" gives R.string.g and greenColor, "2"
     * gives R.string.b and drawYellowColor, "3" gives R.string.m and red. Any other code still
     * shows the status, with empty text and color 0.
     */
    private void handleWonStatus(List<GetStandingsPointsAndFormResponse.Fixture> fixtures, HeaderType headerType) {

        if (fixtures == null || fixtures.size() == 0) {
            addEmptyItem();
            return;
        }

        for (GetStandingsPointsAndFormResponse.Fixture fixture : fixtures) {
            String text = "";
            int color_id = 0;
            // A null rowNo or a failed resource lookup lands in the catch, which adds the fixture
            // without a result.
            try {
                String rowNo = fixture.rowNo;
                if (rowNo.equals(STATUS_DRAW)) {
                    text = resources.getString(R.string.b);
                    color_id = R.color.drawYellowColor;
                } else if (rowNo.equals(STATUS_WON)) {
                    text = resources.getString(R.string.g);
                    color_id = R.color.greenColor;
                } else if (rowNo.equals(STATUS_LOST)) {
                    text = resources.getString(R.string.m);
                    color_id = R.color.red;
                }
                addItem(fixture, true, text, color_id, headerType);
            } catch (Exception e) {
                addItem(fixture, false, "", 0, headerType);
            }
        }
    }
}
