/*
 * Shows one team's fixtures for a chosen season, along with the team name, director, flag and a
 * season picker. onCreate binds the views and wires up the picker, then loadData posts a request
 * for the team id and the current season. On its first reply the success listener fills the season
 * spinner; every reply sets the director, fixture list and flag and hides the loading view. The
 * team id and name are read from the launching intent. The chosen season and the last reply are
 * written back into that same intent, which is the state shared by the listener, the spinner
 * callback and loadData. Picking another season stores it and calls loadData again.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.adapters.StandingsTeamFixtureAdapter;
import com.company.betswall.beans.request.GetStandingsFixturesByTeamRequest;
import com.company.betswall.beans.response.GetStandingsFixturesByTeamResponse;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * getUserId_2, getActivity and postNetworkRequest are inherited from the base activity chain.
 */
public class StandingsTeamDetailActivity extends BaseActionBarActivity {

    /**
     *  DEBUG Tag
     */
    private static final String DEBUG_TAG = "BetsWall" + StandingsPointTableFragment.class.getSimpleName();

    /**
     *  Analyzer Name
     */
    private static final String TRACKER_NAME = "Standings Team Detail Activity";

    /**
     *  UI Component
     */
    private LinearLayout layoutRoot;
    private ImageView imageViewTeamIcon;
    private RobotoRegularTextView textViewTeamName;
    private RobotoRegularTextView textViewDirector;
    private ImageView imageViewSeasonIcon;
    private RobotoMediumTextView textViewSeasonName;
    private Spinner spinnerSeason;
    private StickyListHeadersListView listViewDetail;
    private LinearLayout loading;
    private AdView adView;

    /**
     *  Logic
     */
    private boolean spinnerInitialized = false;

    /**
     *  Network
     */
    private Response.Listener<GetStandingsFixturesByTeamResponse> responseListener = new Response.Listener<GetStandingsFixturesByTeamResponse>() {
        @Override
        public void onResponse(GetStandingsFixturesByTeamResponse response) {

            // set season list or get selected season for later use
            if (spinnerSeason.getAdapter() == null && response.seasons != null) {

                List<String> seasons = new ArrayList<>();

                for (GetStandingsPointsAndFormResponse.Season season : response.seasons) {
                    seasons.add(season.season);
                }

                // spinner adapter
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, seasons);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerSeason.setAdapter(spinnerArrayAdapter);

                // With no season chosen yet, the first season in the reply becomes the current
                // one, so the label below shows it; an empty list leaves the season unset and the
                // next load again sends -1.
                if (getSeason() == null) {

                    if (response.seasons.size() > 0)
                        setSeason(response.seasons.get(0));
                }
            }

            // set season name
            if (getSeason() != null)
                textViewSeasonName.setText(getSeason().season);

            // set team info
            textViewDirector.setText(response.director);

            // Only the fixture list of the first standings entry is shown; with a null or empty
            // list the previous adapter stays in place.
            if (response.standingFixtures != null && response.standingFixtures.size() > 0) {

                listViewDetail.setAdapter(new StandingsTeamFixtureAdapter(getActivity(), getTeamId(), response.standingFixtures.get(0).fixtureList));
            }

            // load team icon
            try {
                // The icon is resized to 25 dp in pixels, e.g. density 2.0 gives 50 x 50 px; an
                // exception while building the load is printed and ignored, so the rest of the
                // reply is still applied.
                Picasso.with(StandingsTeamDetailActivity.this)
                        .load("https://ws.sportsapp.example/images/" + response.flagImgUrl)
                        .resize((int) (25*BetsWallApplication.metrics.density), (int)(25*BetsWallApplication.metrics.density))
                        .into(imageViewTeamIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Storing the reply lets the spinner callback map a selected position back to a Season
            // object.
            setResponse(response);
            // The success path hides the loading view again here.
            dismissLoadingIcon();
        }
    };

    /**
     *  UI Method
     */
    private void initializeAdMob() {
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initializeView() {

        // The name comes from the launching intent, so it shows before any reply arrives.
        textViewTeamName.setText(getTeamName());
    }

    /**
     *  Logic Method
     */
    private void loadData() {

        // Hides the content while the request is in flight; both the success and the error
        // listener undo this.
        showLoadingIcon();

        GetStandingsFixturesByTeamRequest request = new GetStandingsFixturesByTeamRequest();

        request.userId = getUserId_2();
        request.teamId = getTeamId();

         // Sends -1 as the season id when none is chosen yet, which is the case on the first load.
         if (getSeason() == null)
                request.seasonId = String.valueOf(-1);
        else
                request.seasonId = getSeason().seasonId;

        // Start Request to Get Data
        try {

            // The error path only restores the content view; nothing is retried, and whatever was
            // shown before stays on screen.
            GsonRequest<GetStandingsFixturesByTeamResponse> getStandingsTeamListGsonRequest = new GsonRequest<>(ServiceUrls.GET_STANDINGS_TEAM_DETAIL_LIST, request, GetStandingsFixturesByTeamResponse.class, responseListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingIcon();
                }
            });
            postNetworkRequest(getStandingsTeamListGsonRequest);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    /**
     *  Util Method
     */
    private void showLoadingIcon() {
        loading.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's space in the layout while the loading
        // view shows.
        layoutRoot.setVisibility(View.INVISIBLE);
    }

    private void dismissLoadingIcon() {
        loading.setVisibility(View.GONE);
        layoutRoot.setVisibility(View.VISIBLE);
    }

    /**
     *  Getter / Setter
     */
    private String getTeamId() {

        // Returns null if the launching intent did not supply the extra.
        return getIntent().getStringExtra("teamId");
    }

    private String getTeamName() {

        return getIntent().getStringExtra("teamName");
    }

    private GetStandingsFixturesByTeamResponse getResponse() {

        // Null until the first successful reply has been stored by setResponse.
        return (GetStandingsFixturesByTeamResponse) getIntent().getSerializableExtra("response");
    }

    private void setResponse(GetStandingsFixturesByTeamResponse response) {

        // Writes into this activity's own intent, so getResponse reads the value back for the rest
        // of the activity's life.
        getIntent().putExtra("response", response);
    }

    private void setSeason(GetStandingsPointsAndFormResponse.Season season) {

        // Kept in the intent like the reply, so loadData and the label read the same current
        // season.
        getIntent().putExtra("season", season);
    }

    private GetStandingsPointsAndFormResponse.Season getSeason() {

        return (GetStandingsPointsAndFormResponse.Season) getIntent().getSerializableExtra("season");
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.layout_standings_team_detail_toolbar);
        // Alpha 255 makes the toolbar background fully opaque.
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns RESULT_OK to the caller whenever the back arrow is used.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Lifecycle Callback
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_standings_team_detail_fragment);

        // Initialize Member
        adView = (AdView)findViewById(R.id.layout_standings_team_detail_add);
        layoutRoot = (LinearLayout) findViewById(R.id.layout_standings_team_detail_layout);
        imageViewTeamIcon = (ImageView) findViewById(R.id.layout_standings_team_detail_team_icon);
        textViewTeamName = (RobotoRegularTextView) findViewById(R.id.layout_standings_team_detail_team_name);
        textViewDirector = (RobotoRegularTextView) findViewById(R.id.layout_standings_team_detail_team_director);
        imageViewSeasonIcon = (ImageView) findViewById(R.id.layout_standings_team_detail_season_icon);
        textViewSeasonName = (RobotoMediumTextView) findViewById(R.id.layout_standings_team_detail_season_name);
        spinnerSeason = (Spinner) findViewById(R.id.layout_standings_team_detail_season_spinner);
        listViewDetail = (StickyListHeadersListView) findViewById(R.id.layout_standings_team_detail_list_view);
        loading = (LinearLayout) findViewById(R.id.layout_standings_team_detail_loading);

        // Initialize Region
        textViewSeasonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the season label or its icon opens the spinner's dropdown, so the
                // spinner itself serves only as the picker.
                spinnerSeason.performClick();
            }
        });
        imageViewSeasonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spinnerSeason.performClick();
            }
        });

        spinnerSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first selection event, fired once the adapter is set, only sets
                // spinnerInitialized, so the initial load is not repeated; each later pick stores
                // the season at that position of the last reply and reloads.
                if (getResponse() != null && spinnerInitialized == true) {

                    GetStandingsPointsAndFormResponse.Season season = getResponse().seasons.get(position);

                    setSeason(season);
                    loadData();
                }

                spinnerInitialized = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Initialize UI
        setToolbar();
        // These run after all views are bound, since each uses them; loadData then starts the
        // first request with no season chosen.
        initializeAdMob();
        initializeView();

        // Load Data
        loadData();
    }

    @Override
    protected void onPause() {

        // The banner's pause, resume and destroy follow the activity's lifecycle; pause and
        // destroy run before super, resume runs after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     *  Lifecycle & Others
     */

    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }
}
