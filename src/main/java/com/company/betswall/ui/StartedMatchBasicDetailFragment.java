/*
 * Shows the details of a match already under way. On creation it reads the Match from the fragment
 * arguments, builds a footer under the events ListView, and sends two requests: one for match
 * details and one survey post with choice "-1". The detail response fills the event rows through
 * setMatchEvents. It then hands the players to setPlayers, which shows basketball quarter scores
 * or football lineups and sizes the vote-bar area. The survey response feeds setSurvey, which
 * draws three proportional bars and the raw vote counts. setViews must run before either request,
 * because both response paths write into the footer views it looks up.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.adapters.MatchEventAdapter;
import com.company.betswall.beans.classes.GeneralMatchInfo;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchEvent;
import com.company.betswall.beans.classes.Player;
import com.company.betswall.beans.enums.SportType;
import com.company.betswall.beans.request.GetMatchDetailRequest;
import com.company.betswall.beans.request.PostToSurveyRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetMatchDetailResponse;
import com.company.betswall.beans.response.GetSurveyResponse;
import com.company.betswall.customcomponent.AnimatedExpandableView;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Both network calls start in onCreateView, and every later UI update happens in the Volley
 * listeners declared below.
 */
public class StartedMatchBasicDetailFragment extends BaseFragment {
    private static final String TRACKER_NAME = "Started Match Detail Fragment";
    private static final String DEBUG_TAG = "BetsWall"
            + StartedMatchBasicDetailFragment.class.getSimpleName();
    private static final int ratinMaxPercentTreshold = 20;
    /**
     * This is the size of a starting lineup. setPlayers only shows lineups when each team has
     * exactly this many starters, and setMatchPlayerLayout uses it as the index where substitutes
     * begin.
     */
    private static final int teamPlayerFirst11Count = 11;
    /**
     * This is kept from onCreateView so that setViews, setBasketScoresLayout and
     * setMatchPlayerLayout can inflate rows without a parent.
     */
    private LayoutInflater inflater;
    /**
     * This is set in onCreateView before any request is posted, so the response listeners can read
     * its sport type, team names and quarter scores.
     */
    private Match match;
    
    /**
     * A new adapter replaces this one on every match-detail response.
     */
    private MatchEventAdapter matchEventsAdapter;
    /**
     * These three vote bars sit in the list footer and are tagged "1", "0" and "2", which match
     * the vote1Num, vote0Num and vote2Num survey fields.
     */
    private AnimatedExpandableView homeAnimatedExpandableView, awayAnimatedExpandableView, drawAnimatedExpandableView;
    private ListView matchEventsLV;
    /**
     * percentLL and playersLL live in the list footer, while basketResultsLL is looked up in the
     * fragment's main content.
     */
    private LinearLayout percentLL, playersLL, basketResultsLL, rateResultsLL;
    private TextView homeWinRateTV, awayWinRateTV, drawRateTV;
    /**
     * This receives the survey totals returned after posting a choice. It forwards them to
     * setSurvey, which ignores null or incomplete responses.
     */
    private Response.Listener<GetSurveyResponse> setSurveyResponseListener = new Response.Listener<GetSurveyResponse>() {
        @Override
        public void onResponse(GetSurveyResponse response) {
            setSurvey(response);
        }
    };
    /**
     * A null response is dropped. Otherwise the events are shown first, then the player list is
     * split and laid out. This expects response.players to be non-null, because
     * getGeneralMatchInfo loops over it directly.
     */
    private Response.Listener<GetMatchDetailResponse> matchDetailResponseListener = new Response.Listener<GetMatchDetailResponse>() {
        @Override
        public void onResponse(GetMatchDetailResponse response) {
            if (response != null) {
                setMatchEvents(response.events);
                setPlayers(getGeneralMatchInfo(response.players));
            }
        }
    };

    /**
     * This is the Bundle key under which instance() stores the Match and from which onCreateView
     * reads it back.
     */
    public static final String ARG_MATCH = "match";

    /**
     * Both requests share this error handler.
     */
    private class ErrorListener extends TGenericErrorListener {
        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            // The base handling runs first, then any loading dialog is dismissed so a failed
            // request does not leave it on screen.
            dismissLoadingDialog();
        }

        @Override
        public void processError(VolleyError error,
                                 int networkStatusCode, BaseResponse res) {
            super.processError(error, networkStatusCode, res);
            // A toast with the server's detail text appears only when an error body was parsed
            // into a BaseResponse.
            if (res != null)
                InstantAlerts
                        .showToast(getActivity(), res.detail, true).show();
        }
    }
    /**
     * Splits the flat player list into four lists that keep their input order. A teamId of "1"
     * counts as home and any other value as away, and an eleven of "1" marks a starter. For
     * example, a home player with eleven "0" goes to ArrHomeTSubs.
     */
    private GeneralMatchInfo getGeneralMatchInfo(List<Player> players){
    	GeneralMatchInfo info = new GeneralMatchInfo();
    	info.ArrAwayTFirst11 = new ArrayList<Player>();

    	
    	info.ArrAwayTSubs = new ArrayList<Player>();
    	info.ArrHomeTFirst11 = new ArrayList<Player>();

    	info.ArrHomeTSubs = new ArrayList<Player>();
    	for(Player pl:players){
    		if(pl.teamId.equals("1")){
    			if(pl.eleven.equals("1")){
    				info.ArrHomeTFirst11.add(pl);  
    			}
    			else{
    				info.ArrHomeTSubs.add(pl);
    			}
    		}
    		else{
    			if(pl.eleven.equals("1")){
    				info.ArrAwayTFirst11.add(pl);  
    			}
    			else{
    				info.ArrAwayTSubs.add(pl);
    			}
    		}
    	}	
    	return info;
    }
    /**
     * Turns three raw vote counts, given as home, draw, away, into whole percentages of their
     * total. For example, 3, 1 and 6 sum to 10 and give 30, 10 and 60. Integer division truncates,
     * so 1, 1 and 1 give 33 each, a total of 99. A zero total is replaced by 1, so no votes at all
     * yields three 0% bars instead of a division by zero.
     */
    @SuppressLint("ResourceAsColor")
    private void initializeRatingResults(int percent1, int percentX,
                                         int percent2, int parentHeight) {

    	// Color resource ids are passed rather than resolved colors, which is what the
    	// ResourceAsColor lint suppression covers.
    	homeAnimatedExpandableView.setPercentTextColor(R.color.lightGreenColor);
        drawAnimatedExpandableView.setPercentTextColor(R.color.statsYellowColor);
        awayAnimatedExpandableView.setPercentTextColor(R.color.lightGreenColor);
        
        homeAnimatedExpandableView.setTag("1");
        drawAnimatedExpandableView.setTag("0");
        awayAnimatedExpandableView.setTag("2");

        // With a maximum of 100, each bar's percent is measured against the full range.
        homeAnimatedExpandableView.setMaxPercent(100);
        drawAnimatedExpandableView.setMaxPercent(100);
        awayAnimatedExpandableView.setMaxPercent(100);
        
        int sum = percent1 + percentX + percent2;
        sum = sum==0?1:sum;
        homeAnimatedExpandableView.setPercent(( percent1 * 100 ) / sum);
        drawAnimatedExpandableView.setPercent(( percentX * 100 ) / sum);
        awayAnimatedExpandableView.setPercent(( percent2 * 100 ) / sum);

        // All three bars get the same parent height so their lengths stay comparable.
        homeAnimatedExpandableView.setParentHeight(parentHeight);
        drawAnimatedExpandableView.setParentHeight(parentHeight);
        awayAnimatedExpandableView.setParentHeight(parentHeight);
       
    }

    /**
     * Stores the match as a Serializable under ARG_MATCH, so it survives fragment re-creation and
     * onCreateView can read it back.
     */
    public static BaseFragment instance(Match match) {
        StartedMatchBasicDetailFragment fragment = new StartedMatchBasicDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MATCH, match);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the events and players for one match. The result goes to
     * matchDetailResponseListener and failures go to ErrorListener.
     */
    private void makeMatchDetailRequest(String matchId) {
        GetMatchDetailRequest request = new GetMatchDetailRequest();
        request.userId = getUserId();
        request.matchId = matchId;
        ServiceUrls method = ServiceUrls.GETMATCHDETAIL;

        try {
            GsonRequest<GetMatchDetailResponse> getMatchDetailGsonRequest = new GsonRequest<GetMatchDetailResponse>(
                    method, request, GetMatchDetailResponse.class,
                    matchDetailResponseListener,
                    new ErrorListener(getActivity()));
            postNetworkRequest(getMatchDetailGsonRequest);
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Adds one row per quarter, only when both teams' values for that quarter are non-empty. Rows
     * after Q1 show running totals plus that quarter's score; with Q1 20-18 and Q2 25-22, the Q2
     * row gets "45-40" and "(25-22". Earlier quarters are parsed with Integer.parseInt without
     * their own emptiness check, so they must hold numbers whenever a later quarter is present.
     */
    private void setBasketScoresLayout() {
        if (!TextUtils.isEmpty(match.Q1T1) && !TextUtils.isEmpty(match.Q1T2)) {
            View basketResultView = inflater.inflate(
                    R.layout.layout_finished_basket_match_detail_result,
                    null);
            TextView basketResultTV = (TextView) basketResultView
                    .findViewById(R.id.basketResultTextView);
            // The Q1 row has no separate quarter score, so an empty string fills the second format
            // argument.
            basketResultTV.setText(getString(R.string.basketQ1Result,
                    match.Q1T1 + "-" + match.Q1T2, ""));

            basketResultsLL.addView(basketResultView);
        }
        if (!TextUtils.isEmpty(match.Q2T1) && !TextUtils.isEmpty(match.Q2T2)) {
            View basketResultView = inflater.inflate(
                    R.layout.layout_finished_basket_match_detail_result,
                    null);
            TextView basketResultTV = (TextView) basketResultView
                    .findViewById(R.id.basketResultTextView);
            // The closing parenthesis is appended to the formatted result, not passed as part of
            // the format argument. The Q3 and Q4 rows below do the same.
            basketResultTV.setText(getString(
                    R.string.basketQ2Result,
                    Integer.parseInt(match.Q1T1)
                            + Integer.parseInt(match.Q2T1) + "-"
                            + (Integer.parseInt(match.Q1T2) + Integer
                            .parseInt(match.Q2T2)), "(" + match.Q2T1
                            + "-" + match.Q2T2) + ")");
            basketResultsLL.addView(basketResultView);
        }
        if (!TextUtils.isEmpty(match.Q3T1) && !TextUtils.isEmpty(match.Q3T2)) {
            View basketResultView = inflater.inflate(
                    R.layout.layout_finished_basket_match_detail_result,
                    null);
            TextView basketResultTV = (TextView) basketResultView
                    .findViewById(R.id.basketResultTextView);
            basketResultTV
                    .setText(getString(
                            R.string.basketQ3Result,
                            Integer.parseInt(match.Q1T1)
                                    + Integer
                                    .parseInt(match.Q2T1)
                                    + Integer
                                    .parseInt(match.Q3T1)
                                    + "-"
                                    + (Integer
                                    .parseInt(match.Q1T2)
                                    + Integer
                                    .parseInt(match.Q2T2)
                                    + Integer
                                    .parseInt(match.Q3T2)),
                            "(" + match.Q3T1 + "-"
                                    + match.Q3T2) + ")");

            basketResultsLL.addView(basketResultView);
        }
        if (!TextUtils.isEmpty(match.Q4T1) && !TextUtils.isEmpty(match.Q4T2)) {
            View basketResultView = inflater.inflate(
                    R.layout.layout_finished_basket_match_detail_result,
                    null);
            TextView basketResultTV = (TextView) basketResultView
                    .findViewById(R.id.basketResultTextView);
            basketResultTV.setText(getString(
                    R.string.basketQ4Result,
                    Integer.parseInt(match.Q1T1)
                            + Integer.parseInt(match.Q2T1)
                            + Integer.parseInt(match.Q3T1)
                            + Integer.parseInt(match.Q4T1)
                            + "-"
                            + (Integer.parseInt(match.Q1T2)
                            + Integer.parseInt(match.Q2T2)
                            + Integer.parseInt(match.Q3T2) + Integer
                            .parseInt(match.Q4T2)), "("
                            + match.Q4T1 + "-"
                            + match.Q4T2) + ")");

            basketResultsLL.addView(basketResultView);
        }
    }

    /**
     * Shows the event list with whatever events arrived. Both branches leave the list visible.
     */
    private void setMatchEvents(ArrayList<MatchEvent> events) {
        if (events != null && events.size() > 0) {
            matchEventsAdapter = new MatchEventAdapter(getActivity(), events);
            matchEventsLV.setAdapter(matchEventsAdapter);
            matchEventsLV.setVisibility(View.VISIBLE);
        } else{
            // The footer with the rating bars and lineups sits inside this list, so the list stays
            // visible with an empty adapter to show it.
            matchEventsAdapter = new MatchEventAdapter(getActivity(), new ArrayList<MatchEvent>());
            matchEventsLV.setAdapter(matchEventsAdapter);
            matchEventsLV.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * Appends each team's substitutes after its starters, then fills playersLL in two passes. The
     * first pass adds a header with the team names and 11 rows. The second adds a "subs" header
     * and as many rows as the team with more substitutes. This relies on each team having exactly
     * 11 starters, which setPlayers checks before calling it.
     */
    private void setMatchPlayerLayout(GeneralMatchInfo info) {
        int subCount1 = 0, subCount2 = 0;
        ArrayList<Player> playersHome = info.ArrHomeTFirst11;
        ArrayList<Player> playersAway = info.ArrAwayTFirst11;
        // addAll changes the lists inside info itself. Starters then occupy indices 0 to 10 and
        // substitutes follow.
        playersHome.addAll(info.ArrHomeTSubs);
        playersAway.addAll(info.ArrAwayTSubs);
        for (int i = 0; i < 2; i++) {
            subCount1 = teamPlayerFirst11Count;
            subCount2 = teamPlayerFirst11Count;

            View header = inflater.inflate(R.layout.match_player_header, null);
            TextView teamHomeName = (TextView) header
                    .findViewById(R.id.teamHomeNameTV);
            TextView teamAwayName = (TextView) header
                    .findViewById(R.id.teamAwayNameTV);
            if (i == 0) {
                teamHomeName.setText(match.teamHomeName);
                teamAwayName.setText(match.teamAwayName);
            } else {
                // On the second pass this becomes each team's substitute count. For example, 16
                // home and 14 away players give 5 and 3.
                subCount1 = playersHome.size() - subCount1;
                subCount2 = playersAway.size() - subCount2;
                teamHomeName.setText(getString(R.string.subs));
                teamAwayName.setText(getString(R.string.subs));
            }
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            playersLL.addView(header);
            // The row count follows the larger side; in the example above that means 5 substitute
            // rows.
            subCount1 = subCount1 > subCount2 ? subCount1 : subCount2;
            for (int j = 0; j < subCount1; j++) {
                int playerIndex = j;
                if (i == 1) {
                    // Substitute rows start reading at index 11, just past the starters.
                    playerIndex = j + teamPlayerFirst11Count;
                }
                View player = inflater.inflate(R.layout.match_player_list_item,
                        null);
                TextView playerHomeNumber = (TextView) player
                        .findViewById(R.id.playerHomeNumberTV);
                TextView playerHomeName = (TextView) player
                        .findViewById(R.id.playerHomeNameTV);
                TextView playerAwayNumber = (TextView) player
                        .findViewById(R.id.playerAwayNumberTV);
                TextView playerAwayName = (TextView) player
                        .findViewById(R.id.playerAwayNameTV);
                // When one team has fewer players, its side of the row is blanked. In the example,
                // away indices 14 and 15 are empty.
                if (playersHome.size() > playerIndex) {
                    playerHomeName.setText(playersHome.get(
                            playerIndex).playerName);
                    playerHomeNumber.setText(playersHome.get(
                            playerIndex).playerNumber);
                } else {
                    playerHomeName.setText("");
                    playerHomeNumber.setText("");
                }
                if (playersAway.size() > playerIndex) {
                    playerAwayName.setText(playersAway.get(
                            playerIndex).playerName);
                    playerAwayNumber.setText(playersAway.get(
                            playerIndex).playerNumber);
                } else {
                    playerAwayName.setText("");
                    playerAwayNumber.setText("");
                }
                player.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                playersLL.addView(player);
            }
        }

    }

    /**
     * Picks the footer layout. Basketball shows quarter scores and no lineups. Otherwise, when
     * both teams have exactly 11 starters, the rating area gets a fixed dimension height and the
     * lineups are drawn. In any other case, no lineups are drawn and the rating area takes the
     * screen height divided by 2.5, anchored at the bottom.
     */
    private void setPlayers(GeneralMatchInfo info) {
        if (match.getSportType() == SportType.BASKETBALL) {
            basketResultsLL.setVisibility(View.VISIBLE);
            setBasketScoresLayout();
        } else if (info.ArrHomeTFirst11 != null
                && info.ArrHomeTFirst11.size() == teamPlayerFirst11Count
                && info.ArrAwayTFirst11 != null
                && info.ArrAwayTFirst11.size() == teamPlayerFirst11Count) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getActivity().getResources().getDimension(
                            R.dimen.match_detail_rating_layout_height));
            percentLL.setLayoutParams(params);
            setMatchPlayerLayout(info);
        } else {
            LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (BetsWallApplication.metrics.heightPixels / 2.5f));
            lprams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            percentLL.setLayoutParams(lprams);
        }
    }

    /**
     * All three counts must be present. vote1Num feeds the home bar, vote0Num the draw bar and
     * vote2Num the away bar. Bar height is the screen height divided by 2.4. If any count is not a
     * number, the bars are skipped and the trace is printed, but the raw strings are still written
     * to the text views.
     */
    private void setSurvey(GetSurveyResponse response) {
        if (response != null && response.vote0Num != null && response.vote1Num != null && response.vote2Num  != null) {
            try {
                initializeRatingResults(
                        Integer.parseInt(response.vote1Num),
                        Integer.parseInt(response.vote0Num),
                        Integer.parseInt(response.vote2Num),
                        (int) (BetsWallApplication.metrics.heightPixels / 2.4f));  
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            
            homeWinRateTV.setText(response.vote1Num);
            awayWinRateTV.setText(response.vote2Num);
            drawRateTV.setText(response.vote0Num);
        }
    }

    /**
     * Posts a survey choice for the current user and match. The returned totals are routed to
     * setSurvey through setSurveyResponseListener.
     */
    private void setSurveyRequest(String choice) {
        PostToSurveyRequest request = new PostToSurveyRequest();
        request.userId = getUserId();
        request.matchId = match.matchId;
        request.choice = choice;
        ServiceUrls method = ServiceUrls.UPDATEMATCHSURVEYFORUSER;

        try {
            GsonRequest<GetSurveyResponse> getSurveyGsonRequest = new GsonRequest<GetSurveyResponse>(
                    method, request, GetSurveyResponse.class,
                    setSurveyResponseListener,
                    new ErrorListener(getActivity()));
            postNetworkRequest(getSurveyGsonRequest);
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Looks up the events list and basket container in fragmentContent, then builds the rating and
     * lineup footer from its own layout. onCreateView calls this after super.onCreateView and
     * after storing the inflater, both of which this method uses.
     */
    private void setViews() {
        matchEventsLV = (ListView) fragmentContent
                .findViewById(R.id.matchEventsLV);
        View footer = inflater.inflate(R.layout.match_rate_footer, null);
        percentLL = (LinearLayout) footer.findViewById(R.id.percentLL);
        homeWinRateTV = (TextView) footer.findViewById(R.id.homeWinRateTV);
        awayWinRateTV = (TextView) footer.findViewById(R.id.awayWinRateTV);
        drawRateTV = (TextView) footer.findViewById(R.id.drawRateTV);

        homeAnimatedExpandableView = (AnimatedExpandableView) footer
                .findViewById(R.id.homeAnimatedExpandableView);
        awayAnimatedExpandableView = (AnimatedExpandableView) footer
                .findViewById(R.id.awayAnimatedExpandableView);
        drawAnimatedExpandableView = (AnimatedExpandableView) footer
                .findViewById(R.id.drawAnimatedExpandableView);

        playersLL = (LinearLayout) footer.findViewById(R.id.playersContainerLL);
        basketResultsLL = (LinearLayout) fragmentContent
                .findViewById(R.id.resultsBasketContainerLL);
        // A footer added to a ListView needs AbsListView.LayoutParams, not LinearLayout ones.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The footer is attached here, before setMatchEvents sets an adapter. Older Android
        // versions require footers to be added before setAdapter.
        matchEventsLV.addFooterView(footer);
    }

    @Override
    public int getLayoutID() {
        // This layout holds the events ListView and the basketball results container that setViews
        // looks up.
        return R.layout.match_event_layout;
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public boolean isBackButtonActive() {
        // This reports that the fragment has no active back button.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    /**
     * The order matters here. Views are bound first, then the match is read, then both requests go
     * out, so the listeners can assume the footer views and the match exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;

        setViews();
        this.match = (Match) getArguments().getSerializable(ARG_MATCH);

        makeMatchDetailRequest(match.matchId);
        // Sending "-1" as the choice makes the first survey response fill the vote bars and
        // counts.
        setSurveyRequest("-1");
        return fragmentContent;
    }

    @Override
    public void setABSFeatures() {

    }

}
