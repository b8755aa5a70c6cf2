/*
 * Shows a not-yet-started match: a live countdown to kickoff, the two line-ups, and a
 * home/draw/away vote whose tallies are then drawn as bars. onCreateView reads the Match from the
 * arguments, binds views in setViews, posts the match-detail request and starts the timer. The
 * detail response is split by getGeneralMatchInfo into starters and substitutes per side, and
 * setPlayers decides whether setMatchPlayerLayout builds the line-up. A vote click posts a choice
 * code, and setSurvey turns the returned counts into bars. The match field must be set before
 * setViews and the requests run, because all of them read it.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.animations.Animations;
import com.company.betswall.beans.classes.GeneralMatchInfo;
import com.company.betswall.beans.classes.Match;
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotStartedMatchBasicDetailFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Returned by getName as this fragment's identifier.
     */
    private static final String DEBUG_TAG = "BetsWall" + NotStartedMatchBasicDetailFragment.class.getSimpleName();
    private static final String TRACKER_NAME = "Not Started Match Fragment";

    private Match match;
    /**
     * Starters per side. setPlayers only draws line-ups when both sides have exactly this many,
     * and setMatchPlayerLayout uses it as the offset where substitutes begin.
     */
    private static final int teamPlayerFirst11Count = 11;

    private ProgressBar progressBar;

    private LinearLayout percentLL, rateResultsLL, noRateLL;

    private AnimatedExpandableView homeAnimatedExpandableView, awayAnimatedExpandableView, drawAnimatedExpandableView;
    private RelativeLayout rateResultAwayWinRL, rateResultHomeWinRL, rateResultDrawRL;

    private TextView homeWinRateTV, drawRateTV, awayWinRateTV,remainingTimeTV;
    private CountDownTimer counterDown;

    private LinearLayout playersLL,matchDetailRootLL;
    private LayoutInflater inflater;

    private final static int ratinMaxPercentTreshold = 20;

    /**
     * instance
     */

    public static BaseFragment instance(Match match) {
        // The match is stored under "match", which is the key onCreateView reads back, so the two
        // must stay in step.
        NotStartedMatchBasicDetailFragment fragment = new NotStartedMatchBasicDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("match", match);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Overrides
     */

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    public boolean isBackButtonActive() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setABSFeatures() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.macth_detail_layout;
    }

    @Override
    public void onClick(View v) {
        // Choice codes are "1" for home, "0" for draw and "2" for away. setSurvey reads vote1Num,
        // vote0Num and vote2Num with the same mapping.
        if (v == rateResultHomeWinRL) {
            setSurveyRequest("1");
        } else if (v == rateResultDrawRL) {
            setSurveyRequest("0");
        } else if (v == rateResultAwayWinRL) {
            setSurveyRequest("2");
        }
    }


    /**
     * Overrides = Life Cycle
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept for setMatchPlayerLayout, which inflates header and row views later, when the
        // detail response arrives.
        this.inflater = inflater;

        Bundle args = getArguments();
        // With no arguments, match stays unset, yet setViews, the request below and the timer all
        // dereference it.
        if (args != null)
            match = (Match) args.getSerializable("match");

        setViews();

        makeMatchDetailRequest(match.matchId);

        long now = Calendar.getInstance().getTimeInMillis();
        // matchDateTime is read as epoch seconds and scaled to milliseconds. For example,
        // "1700000000" becomes 1,700,000,000,000 ms, and subtracting now gives the countdown
        // length.
        long endDateTime = Long.parseLong(match.matchDateTime) * 1000L;

        // Ticks once per second for the time left until kickoff. onFinish does nothing, so the
        // label keeps its last shown value.
        counterDown = new CountDownTimer(endDateTime - now, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Builds hh:mm:ss by taking whole minutes and seconds minus the part already
                // counted in the larger unit. For example, 3,723,000 ms gives 1 h, then 62−60=2
                // min, then 3723−3720=3 s, shown as "01:02:03". Hours do not wrap at 24, so 50
                // hours left shows "50:00:00".
                String time = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                remainingTimeTV.setText(time);
            }

            @Override
            public void onFinish() {

            }

        };

        counterDown.start();

        return fragmentContent;
    }

    @Override
     public void onDestroy(){
        super.onDestroy();

        // Cancelling stops further onTick calls from writing to remainingTimeTV after the fragment
        // is gone. Nulling the field makes a second call a no-op.
        if(counterDown != null){
            counterDown.cancel();
            counterDown = null;
        }
    }

    /**
     * Private methods
     */

    private GeneralMatchInfo getGeneralMatchInfo(List<Player> players) {
        // A teamId of exactly "1" means home and any other value means away. An eleven of "1"
        // means starter and anything else means substitute. Input order is kept within each of the
        // four lists.
        GeneralMatchInfo matchInfo = new GeneralMatchInfo();

        matchInfo.ArrAwayTFirst11 = new ArrayList<>();
        matchInfo.ArrAwayTSubs = new ArrayList<>();

        matchInfo.ArrHomeTFirst11 = new ArrayList<>();
        matchInfo.ArrHomeTSubs = new ArrayList<>();

        for (Player item : players) {
            if (item.teamId.equals("1")) {
                if (item.eleven.equals("1")) {
                    matchInfo.ArrHomeTFirst11.add(item);
                } else {
                    matchInfo.ArrHomeTSubs.add(item);
                }
            } else {
                if (item.eleven.equals("1")) {
                    matchInfo.ArrAwayTFirst11.add(item);
                } else {
                    matchInfo.ArrAwayTSubs.add(item);
                }
            }
        }

        return matchInfo;
    }


    @SuppressLint("ResourceAsColor")
    private void initializeRatingResults(int homePercent, int drawPercent, int awayPercent,int maxRatingPercent) {

        // These are colour resource IDs, not colour values, which is what the lint suppression
        // above covers.
        homeAnimatedExpandableView.setPercentTextColor(R.color.lightGreenColor);
        drawAnimatedExpandableView.setPercentTextColor(R.color.statsYellowColor);
        awayAnimatedExpandableView.setPercentTextColor(R.color.lightGreenColor);

        // The tags repeat the vote choice codes used in onClick.
        homeAnimatedExpandableView.setTag("1");
        drawAnimatedExpandableView.setTag("0");
        awayAnimatedExpandableView.setTag("2");

        homeAnimatedExpandableView.setMaxPercent(100);
        drawAnimatedExpandableView.setMaxPercent(100);
        awayAnimatedExpandableView.setMaxPercent(100);

        int totalSum = homePercent + drawPercent + awayPercent;
        totalSum = totalSum == 0 ? 1 : totalSum;
        homeAnimatedExpandableView.setPercent(homePercent * 100 / totalSum);
        drawAnimatedExpandableView.setPercent(drawPercent * 100 / totalSum);
        awayAnimatedExpandableView.setPercent(awayPercent * 100 / totalSum);

        // The caller passes a pixel height here, a fraction of the screen height, despite the
        // parameter name.
        homeAnimatedExpandableView.setParentHeight(maxRatingPercent);
        drawAnimatedExpandableView.setParentHeight(maxRatingPercent);
        awayAnimatedExpandableView.setParentHeight(maxRatingPercent);
    }

    /**
     * API Requests
     */

    private void makeMatchDetailRequest(String matchId) {
        GetMatchDetailRequest request = new GetMatchDetailRequest();

        request.userId = getUserId();
        request.matchId = matchId;

        try {
            ServiceUrls serviceUrl = ServiceUrls.GETMATCHDETAIL;
            GsonRequest<GetMatchDetailResponse> getMatchDetailRequest = new GsonRequest<>
                    (serviceUrl, request, GetMatchDetailResponse.class, matchDetailResponseListener, new ErrorListener(getActivity()));
            // If the GsonRequest constructor throws either checked exception, nothing is posted
            // and neither listener runs.
            postNetworkRequest(getMatchDetailRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
    }

    private Response.Listener<GetMatchDetailResponse> matchDetailResponseListener = new Response.Listener<GetMatchDetailResponse>() {
        @Override
        public void onResponse(GetMatchDetailResponse response) {
            // Content and the vote prompt are revealed even for a null response, so the screen
            // never stays stuck on the spinner after a reply.
            matchDetailRootLL.setVisibility(View.VISIBLE);
            noRateLL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if (response != null) {
                GeneralMatchInfo matchInfo = getGeneralMatchInfo(response.players);
                setPlayers(matchInfo);
            }

        }
    };

    /**
     * The substitutes are appended onto the starter lists themselves, so the matchInfo lists are
     * changed in place. Pass 0 draws indices 0–10 under the team names, and pass 1 draws from
     * index 11 under a "subs" header. Each pass draws as many rows as the longer side and leaves
     * the shorter side blank. For example, with 18 home and 16 away players, pass 1 draws 7 rows,
     * and rows 6 and 7 have no away player.
     */
    private void setMatchPlayerLayout(GeneralMatchInfo matchInfo) {

        ArrayList<Player> homeArray = matchInfo.ArrHomeTFirst11;
        ArrayList<Player> awayArray = matchInfo.ArrAwayTFirst11;

        homeArray.addAll(matchInfo.ArrHomeTSubs);
        awayArray.addAll(matchInfo.ArrAwayTSubs);

        for (int i = 0; i < 2; i++) {
            View headerView = inflater.inflate(R.layout.match_player_header, null);
            TextView homeTeam = (TextView) headerView.findViewById(R.id.teamHomeNameTV);
            TextView awayTeam = (TextView) headerView.findViewById(R.id.teamAwayNameTV);

            int FirstSize = teamPlayerFirst11Count;
            int AwaySize = teamPlayerFirst11Count;
            // Substitutes follow the first eleven in each list
            int offset = 0;

            if (i == 0) {
                homeTeam.setText(match.teamHomeName);
                awayTeam.setText(match.teamAwayName);
            } else {
                // Correct only because setPlayers guarantees exactly 11 starters per side. With no
                // substitutes, the result is 0 and only the header is added.
                FirstSize = homeArray.size() - teamPlayerFirst11Count;
                AwaySize = awayArray.size() - teamPlayerFirst11Count;
                offset = teamPlayerFirst11Count;
                homeTeam.setText(getString(R.string.subs));
                awayTeam.setText(getString(R.string.subs));
            }
            playersLL.addView(headerView);
            int maxVal = FirstSize > AwaySize ? FirstSize : AwaySize;

            for (int j = 0; j < maxVal; j++) {
                View playerView = inflater.inflate(R.layout.match_player_list_item, null);
                TextView homeNumberTV = (TextView) playerView.findViewById(R.id.playerHomeNumberTV);
                TextView homeNameTV = (TextView) playerView.findViewById(R.id.playerHomeNameTV);

                TextView awayNumberTV = (TextView) playerView.findViewById(R.id.playerAwayNumberTV);
                TextView awayNameTV = (TextView) playerView.findViewById(R.id.playerAwayNameTV);
                int index = j + offset;
                if (homeArray.size() > index) {
                    homeNameTV.setText(homeArray.get(index).playerName);
                    homeNumberTV.setText(homeArray.get(index).playerNumber);
                } else {
                    homeNameTV.setText("");
                    homeNumberTV.setText("");
                }
                if (awayArray.size() > index) {
                    awayNameTV.setText(awayArray.get(index).playerName);
                    awayNumberTV.setText(awayArray.get(index).playerNumber);
                } else {
                    awayNameTV.setText("");
                    awayNumberTV.setText("");
                }
                playersLL.addView(playerView);
            }

        }
    }
    /**
     * The line-up is drawn only when both sides have exactly 11 starters. In that case, the vote
     * area gets its fixed dimension height. Otherwise no line-up is drawn, and the vote area takes
     * screen height / 2.5, pinned to the bottom centre. For example, a 1920 px screen gives 768
     * px.
     */
    private void setPlayers(GeneralMatchInfo matchDetailResponseData) {
        if (matchDetailResponseData.ArrHomeTFirst11 != null
                && matchDetailResponseData.ArrHomeTFirst11.size() == teamPlayerFirst11Count
                && matchDetailResponseData.ArrAwayTFirst11 != null
                && matchDetailResponseData.ArrAwayTFirst11.size() == teamPlayerFirst11Count){
            LinearLayout.LayoutParams percentLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)getActivity().getResources().getDimension (R.dimen.match_detail_rating_layout_height));
            percentLL.setLayoutParams(percentLayoutParam);

            setMatchPlayerLayout(matchDetailResponseData);
        }else {
            LinearLayout.LayoutParams percentLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)(BetsWallApplication.metrics.heightPixels /2.5f));
            percentLayoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            percentLL.setLayoutParams(percentLayoutParam);

        }
    }

    /**
     * Set&Get -Survey methods
     */

    private void setSurvey(GetSurveyResponse response) {
        // All three counts must be present or the results are not shown. The arguments are passed
        // as home=vote1, draw=vote0, away=vote2, with a bar height of screen height / 2.4; for
        // example, 1920 px gives 800 px.
        if (response != null && response.vote0Num != null && response.vote1Num != null && response.vote2Num != null) {
            initializeRatingResults(Integer.parseInt(response.vote1Num), Integer.parseInt(response.vote0Num), Integer.parseInt(response.vote2Num),(int)(BetsWallApplication.metrics.heightPixels /2.4f));

            homeWinRateTV.setText(response.vote1Num);
            awayWinRateTV.setText(response.vote2Num);
            drawRateTV.setText(response.vote0Num);

            // Removing the listeners stops further votes from this screen once results are
            // displayed.
            rateResultHomeWinRL.setOnClickListener(null);
            rateResultAwayWinRL.setOnClickListener(null);
            rateResultDrawRL.setOnClickListener(null);

            Animations.setGoneWithAlphaAnimation(noRateLL);
            Animations.setVisibleWithAlphaAnimation(rateResultsLL);

            homeAnimatedExpandableView.setVisibility(View.VISIBLE);

            // The draw bar is shown only for football. setViews already hides the draw controls
            // for basketball.
            if(match.getSportType() == SportType.FOOTBALL)
                drawAnimatedExpandableView.setVisibility(View.VISIBLE);

            awayAnimatedExpandableView.setVisibility(View.VISIBLE);
            // Re-measures the vote area after the visibility changes above so the bars lay out at
            // their new sizes.
            percentLL.requestLayout();
            percentLL.invalidate();
        }
    }

    private Response.Listener<GetSurveyResponse> setSurveyResponseListener = new Response.Listener<GetSurveyResponse>() {
        @Override
        public void onResponse(GetSurveyResponse response) {
            setSurvey(response);
        }
    };


    /**
     * Posts the user's choice for this match. The server's updated tallies come back through
     * setSurveyResponseListener into setSurvey.
     */
    private void setSurveyRequest(String choice) {
        PostToSurveyRequest surveyRequest = new PostToSurveyRequest();
        surveyRequest.userId = getUserId();
        surveyRequest.matchId = match.matchId;
        surveyRequest.choice = choice;
        try {
            ServiceUrls myServiceUrl = ServiceUrls.UPDATEMATCHSURVEYFORUSER;
            GsonRequest<GetSurveyResponse> getSurveyRequest =
                    new GsonRequest<>(myServiceUrl, surveyRequest, GetSurveyResponse.class, setSurveyResponseListener, new ErrorListener(getActivity()));
            postNetworkRequest(getSurveyRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {

        }
    }


    /**
     * Shared by the detail and survey requests. On failure it reveals the same views as the
     * success path, so the spinner is cleared, and it shows the server's detail text only when an
     * error body was parsed.
     */
    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse response) {
            super.processError(error, statusCode, response);
            matchDetailRootLL.setVisibility(View.VISIBLE);
            noRateLL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if (response != null)
                InstantAlerts.showToast(getActivity(), response.detail, true).show();
        }

    }


    /**
     * Set View
     */

    private void setViews() {
        matchDetailRootLL = (LinearLayout) fragmentContent.findViewById(R.id.matchDetailRootLL);

        percentLL = (LinearLayout) fragmentContent.findViewById(R.id.percentLL);
        noRateLL = (LinearLayout) fragmentContent.findViewById(R.id.noRateLL);


        rateResultsLL = (LinearLayout) fragmentContent.findViewById(R.id.rateResultsLL);
        // INVISIBLE rather than GONE keeps the results' space reserved until setSurvey fades them
        // in.
        rateResultsLL.setVisibility(View.INVISIBLE);

        rateResultAwayWinRL = (RelativeLayout) fragmentContent.findViewById(R.id.rateResultAwayWinRL);
        rateResultAwayWinRL.setOnClickListener(this);

        rateResultHomeWinRL = (RelativeLayout) fragmentContent.findViewById(R.id.rateResultHomeWinRL);
        rateResultHomeWinRL.setOnClickListener(this);

        rateResultDrawRL = (RelativeLayout) fragmentContent.findViewById(R.id.rateResultDrawRL);
        rateResultDrawRL.setOnClickListener(this);

        homeWinRateTV = (TextView) fragmentContent.findViewById(R.id.homeWinRateTV);
        awayWinRateTV = (TextView) fragmentContent.findViewById(R.id.awayWinRateTV);
        drawRateTV = (TextView) fragmentContent.findViewById(R.id.drawRateTV);


        homeAnimatedExpandableView = (AnimatedExpandableView) fragmentContent.findViewById(R.id.homeAnimatedExpandableView);
        awayAnimatedExpandableView = (AnimatedExpandableView) fragmentContent.findViewById(R.id.awayAnimatedExpandableView);
        drawAnimatedExpandableView = (AnimatedExpandableView) fragmentContent.findViewById(R.id.drawAnimatedExpandableView);
        remainingTimeTV = (TextView) fragmentContent.findViewById(R.id.remainingTimeTV);
        progressBar = (ProgressBar) fragmentContent.findViewById(R.id.progress);

        playersLL = (LinearLayout) fragmentContent.findViewById(R.id.playersContainerLL);

        // Basketball has no draw, so the draw button and its count are removed from the layout.
        if(match.getSportType() == SportType.BASKETBALL) {
            rateResultDrawRL.setVisibility(View.GONE);
            drawRateTV.setVisibility(View.GONE);
        }

    }
}
