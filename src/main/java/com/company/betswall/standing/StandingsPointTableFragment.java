/*
 * Shows one league's standings for a chosen season, either as a points table with general, home
 * and away tabs plus recent fixtures, or as a form list. onCreateView binds the views and wires
 * listeners in initializeView, then sends a first request whose reply is used only for its season
 * list. The response listener fills the season spinner and requests the first season; that reply
 * is stored and drawn by loadView. All state (league, view type, table type, season and last
 * response) lives in the arguments Bundle through the getters and setters, so the listener,
 * spinner and tab buttons share it. A tab press redraws from the stored response, while a spinner
 * pick fetches again.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.Response;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.StandingFixtureAdapter;
import com.company.betswall.beans.request.GetStandingsPointsAndFormRequest;
import com.company.betswall.beans.response.GetStandingsLeagueListResponse;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.utils.StringUtil;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StandingsPointTableFragment extends StandingsFragment {

    private static final String DEBUG_TAG = "BetsWall" + StandingsPointTableFragment.class.getSimpleName();
    private static final String TRACKER_NAME = "Standings Point Table Fragment";

    public static final int VIEW_TYPE_TABLE = 1;
    public static final int VIEW_TYPE_FORM = 2;

    /**
     * Index of the last slot in both palettes, which have seven entries (indexes 0 to 6); loadView
     * counts relegation statuses down from here.
     */
    private int MAX_STAGE = 6;

    /**
     * Circle drawables per stage, index-aligned with STAGE_COLORS so that a status takes its
     * marker and its row colour from the same slot.
     */
    private int[] STAGE_BACKGROUNDS = new int[]{
            R.drawable.standing_stage_circle1,
            R.drawable.standing_stage_circle2,
            R.drawable.standing_stage_circle3,
            R.drawable.standing_stage_circle4,
            R.drawable.standing_stage_circle5,
            R.drawable.standing_stage_circle6,
            R.drawable.standing_stage_circle7,
    };
    private int[] STAGE_COLORS = new int[]{
            R.color.stageColor1,
            R.color.stageColor2,
            R.color.stageColor3,
            R.color.stageColor4,
            R.color.stageColor5,
            R.color.stageColor6,
            R.color.stageColor7,};

    private ImageView imageLeagueIcon;
    private RobotoMediumTextView textViewLeagueName;
    private RobotoMediumTextView textViewSeason;
    private ImageView imageSeason;
    private Spinner spinnerSeasons;
    private StickyListHeadersListView listView;

    private Button buttonGeneral;
    private Button buttonHome;
    private Button buttonAway;
    private RelativeLayout relativeLayoutTabs;

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    /**
     * Set by the creating fragment under "league"; initializeView expects its name as
     * "Country:League", and its id and imgUrl feed the request and the flag image.
     */
    private GetStandingsLeagueListResponse.StandingLeague getLeague() {
        return (GetStandingsLeagueListResponse.StandingLeague) getArguments().getSerializable("league");
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    /**
     * This shows the loading dialog; the response listener or FragmentErrorListener dismisses it.
     */
    private void getPointTable(String seasonId) {
        showLoadingDialog();

        // The type is read from the arguments, so it must be set before the first call;
        // onCreateView stores "1" just before its first getPointTable.
        GetStandingsPointsAndFormRequest getStandingsPointsAndFormRequest = new GetStandingsPointsAndFormRequest();
        getStandingsPointsAndFormRequest.userId = getUserId();
        getStandingsPointsAndFormRequest.leagueId = getLeague().getId();
        getStandingsPointsAndFormRequest.seasonId = seasonId;
        getStandingsPointsAndFormRequest.type = getSelectedType();
        try {
            GsonRequest<GetStandingsPointsAndFormResponse> getStandingsPointsAndFormRequestGsonRequest = new GsonRequest<GetStandingsPointsAndFormResponse>
                    (ServiceUrls.GET_STANDINGS_POINTS_AND_FORMS_LIST, getStandingsPointsAndFormRequest
                            , GetStandingsPointsAndFormResponse.class, responseListener, new FragmentErrorListener(getActivity()));
            // A successful reply goes to responseListener, and a failed one to
            // FragmentErrorListener.
            postNetworkRequest(getStandingsPointsAndFormRequestGsonRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    private GetStandingsPointsAndFormResponse getResponse() {
        return (GetStandingsPointsAndFormResponse) getArguments().getSerializable("response");
    }

    private GetStandingsPointsAndFormResponse.Season getSelectedSeason() {
        return (GetStandingsPointsAndFormResponse.Season) getArguments().getSerializable("season");
    }

    private String getSelectedType() {
        return getArguments().getString("type");
    }

    private int getViewType() {
        return getArguments().getInt("viewType");
    }

    private Response.Listener<GetStandingsPointsAndFormResponse> responseListener = new Response.Listener<GetStandingsPointsAndFormResponse>() {
        @Override
        public void onResponse(GetStandingsPointsAndFormResponse response) {

            // A missing season means this reply answers the season-list request, so its table data
            // is not drawn. The spinner gets the season names in reply order, and the first season
            // is fetched.
            if (getSelectedSeason() == null) {
                if (response.seasons != null && response.seasons.size() > 0) {
                    ArrayList<String> seasonNameList = new ArrayList<>();
                    for (GetStandingsPointsAndFormResponse.Season season : response.seasons) {
                        seasonNameList.add(season.season);
                    }
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, seasonNameList);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerSeasons.setAdapter(spinnerArrayAdapter);
                    // Storing the season before fetching makes the next reply take the else
                    // branch, so it is drawn rather than treated as a season list.
                    setSelectedSeason(response.seasons.get(0));
                    getPointTable(response.seasons.get(0).seasonId);
                } else {
                    // An empty or missing season list leaves nothing to fetch, so only the dialog
                    // is closed.
                    dismissLoadingDialog();
                }
            } else {
                // Must be stored before loadView, which reads the response back from the
                // arguments; the spinner listener also stays inert until a response exists.
                setResponse(response);
                loadView();
                dismissLoadingDialog();
            }
        }
    };

    private void initializeView() {
        String leagueName;
        try {
            // Splits "Country:League". The country part, with whitespace removed, is looked up as
            // a string resource so it shows localised, and the league part is appended after a
            // colon.
            String[] countryLeagueArray = getLeague().name.split(":");
            int countryNameStringResourceId = StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar(countryLeagueArray[0]));
            String countryName = getString(countryNameStringResourceId);
            leagueName = countryName + ":" + countryLeagueArray[1];
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a name with no colon (so index 1 is missing) or no matching
            // resource, shows the raw league name instead.
            leagueName = getLeague().name;
        }
        textViewLeagueName.setText(leagueName);
        try {
            // The flag is cropped to a 25dp square in pixels, e.g. density 2.0 gives 50x50; a
            // failure here is only logged.
            Picasso.with(getActivity()).load("https://ws.example/images/countryflags/" + getLeague().imgUrl)
                    .resize((int) (BetsWallApplication.metrics.density * 25), (int) (BetsWallApplication.metrics.density * 25)).centerCrop()
                    .transform(new ViewHelper.RoundedTransformation()).into(imageLeagueIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The season label and its icon both open the spinner's dropdown.
        imageSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerSeasons.performClick();
            }
        });
        textViewSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerSeasons.performClick();
            }
        });

        spinnerSeasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getResponse();
                // Position i indexes the stored response's seasons, which assumes they are in the
                // same order as the spinner items; before any response is stored, a selection does
                // nothing.
                if (getResponse() != null) {
                    GetStandingsPointsAndFormResponse.Season season = getResponse().seasons.get(i);
                    setSelectedSeason(season);
                    getPointTable(season.seasonId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The form view has no general/home/away tabs, so it keeps type "1" set in onCreateView.
        if(getViewType() == VIEW_TYPE_FORM) {
            relativeLayoutTabs.setVisibility(View.GONE);
        }

        buttonGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type codes are "1" general, "2" home and "3" away; loadView matches them against
                // each row's type field.
                loadType("1");
            }
        });

        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadType("2");
            }
        });

        buttonAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadType("3");
            }
        });
    }

    /**
     * Resets all three tabs to inactive, then activates the one for the type, where any value
     * besides "1" and "2" activates away. It stores the type and redraws from the stored response
     * with no network call; if nothing is stored yet, loadView returns without drawing.
     */
    private void loadType(String type) {
        buttonGeneral.setTextColor(getResources().getColor(R.color.lightGreenColor));
        buttonHome.setTextColor(getResources().getColor(R.color.lightGreenColor));
        buttonAway.setTextColor(getResources().getColor(R.color.lightGreenColor));

        buttonGeneral.setBackgroundResource(R.drawable.standings_tab_button_left_background);
        buttonHome.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
        buttonAway.setBackgroundResource(R.drawable.standings_tab_button_right_background);
        if (type.equalsIgnoreCase("1")) {
            buttonGeneral.setTextColor(getResources().getColor(R.color.white));
            buttonGeneral.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
        } else if (type.equalsIgnoreCase("2")) {
            buttonHome.setTextColor(getResources().getColor(R.color.white));
            buttonHome.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
        } else {
            buttonAway.setTextColor(getResources().getColor(R.color.white));
            buttonAway.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
        }
        setSelectedType(type);

        loadView();
    }

    private void loadView() {
        // Counts down from the last palette slot for relegation statuses, while stageIndex counts
        // up from 0 for the others.
        int stage = MAX_STAGE;
        String type = getSelectedType();

        ArrayList<GetStandingsPointsAndFormResponse.TeamPointAndForm> teamPointAndFormArrayList = new ArrayList<>();
        ArrayList<GetStandingsPointsAndFormResponse.Status> statusObjectArrayList = new ArrayList<>();
        HashMap<String, Integer> stageColorHashMap = new HashMap<>();

        GetStandingsPointsAndFormResponse response = getResponse();

        if (response == null) {
            return;
        }

        if (response.stasuses != null) {
            int stageIndex = 0;
            for (GetStandingsPointsAndFormResponse.Status status : response.stasuses) {
                // A status with no name, an empty name or a name starting with "None" gets no
                // colour and is left out of the list given to the adapter.
                if (status.statusName != null && !status.statusName.isEmpty() && !status.statusName.startsWith("None")) {
                    // Relegation stages take their colours from the end of the palette
                    if (status.statusName.contains("Relegation")) {
                        // Example: statuses A, B and "Relegation" take slots 0, 1 and 6, and a
                        // second relegation status would take slot 5. Both counters share the same
                        // seven slots.
                        status.backgroundDrawable = STAGE_BACKGROUNDS[stage];
                        statusObjectArrayList.add(status);
                        stageColorHashMap.put(status.statusId, STAGE_COLORS[stage]);
                        stage--;
                    } else {
                        status.backgroundDrawable = STAGE_BACKGROUNDS[stageIndex];
                        statusObjectArrayList.add(status);
                        stageColorHashMap.put(status.statusId, STAGE_COLORS[stageIndex]);
                        stageIndex++;
                    }
                }
            }
        }

        if (response.points != null) {
            for (GetStandingsPointsAndFormResponse.TeamPointAndForm teamPointAndForm : response.points) {
                // Only rows whose type matches the selected tab are listed. A row's groupId is
                // matched against status ids to pick its row colour, and unmatched rows are
                // transparent.
                if (teamPointAndForm.type.equalsIgnoreCase(type)) {
                    teamPointAndFormArrayList.add(teamPointAndForm);
                    if (stageColorHashMap.containsKey(teamPointAndForm.groupId)) {
                        teamPointAndForm.groupBackground = stageColorHashMap.get(teamPointAndForm.groupId);
                    } else {
                        teamPointAndForm.groupBackground = R.color.transparentColor;
                    }
                }
            }
        }

        // The response's status list is replaced by the filtered, decorated list, which is the
        // list the adapter receives.
        response.stasuses = statusObjectArrayList;

        // The season is always set before a reply reaches loadView, because the listener stores it
        // before requesting.
        textViewSeason.setText(getSelectedSeason().season);

        // Only the table view also hands the next and last ten fixtures to the adapter.
        if(getViewType() == VIEW_TYPE_TABLE) {
            listView.setAdapter(new StandingFixtureAdapter(getActivity(), getSelectedSeason(), teamPointAndFormArrayList, response.stasuses,
                    response.fixtureNext10Match, response.fixtureLast10Match));
        } else {
            listView.setAdapter(new StandingFixtureAdapter(getActivity(), getSelectedSeason(), teamPointAndFormArrayList, response.stasuses));
        }

    }

    /**
     * The setters write into the arguments, which is where every getter reads from, so the
     * listener, the tabs and the spinner see the same state.
     */
    private void setResponse(GetStandingsPointsAndFormResponse getStandingsPointsAndFormResponse) {
        getArguments().putSerializable("response", getStandingsPointsAndFormResponse);
    }

    private void setSelectedSeason(GetStandingsPointsAndFormResponse.Season season) {
        getArguments().putSerializable("season", season);
    }

    private void setSelectedType(String type) {
        getArguments().putString("type", type);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_standings_point_table_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        relativeLayoutTabs = (RelativeLayout) view.findViewById(R.id.layout_standings_point_table_fragment_tabs);

        imageLeagueIcon = (ImageView) view.findViewById(R.id.layout_standings_point_table_league_icon);
        textViewLeagueName = (RobotoMediumTextView) view.findViewById(R.id.layout_standings_point_table_league_name);
        textViewSeason = (RobotoMediumTextView) view.findViewById(R.id.layout_standings_point_table_season);
        imageSeason = (ImageView) view.findViewById(R.id.layout_standings_point_table_league_season_image);
        spinnerSeasons = (Spinner) view.findViewById(R.id.layout_standings_point_table_season_spinner);

        listView = (StickyListHeadersListView) view.findViewById(R.id.layout_standings_point_table_fragment_list_view);

        buttonGeneral = (Button) view.findViewById(R.id.layout_standings_point_table_fragment_general_button);
        buttonHome = (Button) view.findViewById(R.id.layout_standings_point_table_fragment_home_button);
        buttonAway = (Button) view.findViewById(R.id.layout_standings_point_table_fragment_away_button);

        // Listeners are wired before the first request is sent.
        initializeView();

        // The general tab is the starting type.
        setSelectedType("1");
        // "1" is sent as the season id only to fetch the season list. Any stored season and
        // response are cleared first, so the listener ignores this reply's data and requests the
        // first listed season.
        setSelectedSeason(null);
        setResponse(null);
        getPointTable("1");
        return view;
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Goes back to the previous page in the PageManager history with a from-left animation.
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }

    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
    }
}
