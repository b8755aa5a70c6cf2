/*
 * Shows a league's standings in one of three views picked from a toolbar spinner: point table,
 * team form and fixture. Each view is a ViewPager paired with its own SlidingTabLayout. onCreate
 * reads the league from the intent, finds and wires the views, fills both spinners and styles the
 * tab strips. Selecting a spinner item hides the other two pager and indicator pairs, and builds
 * that pager's adapter the first time, but only if the league detail response it needs is
 * non-null. Team and match taps inside the adapters open a team detail fragment or a match detail
 * activity.
 */
package com.company.betswall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.company.betswall.adapters.FixturePagerAdapter;
import com.company.betswall.adapters.RankingTablePageAdapter;
import com.company.betswall.beans.classes.League;
import com.company.betswall.beans.response.GetLeagueDetailsFixtureResponse;
import com.company.betswall.beans.response.GetLeagueDetailsPointAndFromResponse;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.interfaces.OnTeamClickListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class RankingTableActivity extends BaseActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Returned unchanged by getTrackerName and getName.
     */
    private static final String TRACKER_NAME = "Ranking Table Activity";
    private final static String DEBUG_TAG = "BetsWall" + RankingTableActivity.class.getSimpleName();

    private Toolbar toolbar;
    private ViewPager rankingPointPager, fixturePager, teamFormPager;
    private SlidingTabLayout rankingTablePagerIndicator, fixturePagerIndicator, formPagerIndicator;
    /**
     * Both pagers use RankingTablePageAdapter and differ only in the int argument, 0 for the point
     * table and 1 for form. Each is created at most once, guarded by a null check.
     */
    private RankingTablePageAdapter rankingTablePageAdapter, teamFormPageAdapter;
    private FixturePagerAdapter fixturePagerAdapter;
    /**
     * Set only when reading the "league" extra throws, so league and leagueId are never both
     * filled by onCreate.
     */
    private String leagueId;
    private Spinner toolbarSpinner;
    private ImageView calendarImg;
    private Spinner seasonSP;
    private TextView seasonTV;

    /**
     * Shared source for the point and form adapters. Every adapter creation checks it for null
     * first, so while it is null those pagers have no adapter and show nothing.
     */
    private GetLeagueDetailsPointAndFromResponse getLeagueDetailsPointAndFromResponse;
    /**
     * ArrWeeks feeds the fixture pager's pages, and CurrentWeek picks the page it opens on.
     */
    private GetLeagueDetailsFixtureResponse getLeagueDetailsFixtureResponse;

    private League league;

    /**
     * Kept in the same order as the season spinner's adapter, so a spinner position indexes
     * straight into this list in onItemSelected.
     */
    private List<String> seasons;

    /**
     * Tab titles for the three pages of each ranking adapter, passed unchanged to both.
     */
    private final static int[] titles = { R.string.general, R.string.home, R.string.away };

    @Override
    public void onClick(View v) {
        // The calendar icon only opens the season drop-down, so the choice itself is handled by
        // onItemSelected.
        if (v == calendarImg)
            seasonSP.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_table_activity);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            try {
                // A missing "league" extra makes getSerializable return null, which the cast
                // accepts, leaving both league and leagueId null. leagueId is read only when the
                // lookup or the cast throws.
                league = (League) bundle.getSerializable("league");
            } catch (Exception e) {
                leagueId = bundle.getString("leagueId");
            }
        setToolbar();
        // setViews must run before the two spinner setups and setViewPager, because they
        // dereference the spinner, pager and indicator fields it assigns.
        setViews();
        setRankingTableSpinner();
        setAndGetSeasonSpinnerData();
        setViewPager();
    }

    /**
     * Seven seasons, newest first, so position 0 is the first string added. The returned list is
     * the same object stored in seasons.
     */
    private List<String> setAndGetSeasonSpinnerData() {
        seasons = new ArrayList<String>();
        seasons.add("2014/2015");
        seasons.add("2013/2014");
        seasons.add("2012/2013");
        seasons.add("2011/2012");
        seasons.add("2010/2011");
        seasons.add("2009/2010");
        seasons.add("2008/2009");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                seasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        seasonSP.setAdapter(adapter);
        return seasons;
    }

    private void setRankingTableSpinner() {
        // The three entries' positions 0, 1 and 2 are the branches in onItemSelected, so
        // reordering one means reordering the other.
        String[] menuItems = new String[] {
                getActivity().getString(R.string.pointTable),
                getActivity().getString(R.string.form),
                getActivity().getString(R.string.fixture)
        };

        final ArrayAdapter<String> toolbarAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.explore_spinner_item_actionbar, menuItems);
        toolbarAdapter
                .setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
        toolbarSpinner.setAdapter(toolbarAdapter);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An alpha of 255 makes the toolbar background fully opaque on the 0 to 255 scale.
        toolbar.getBackground().setAlpha(255);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
         toolbar.setNavigationIcon(getResources().getDrawable(
         R.drawable.ic_arrow_back_wht_32cv_24dp));
        // The back arrow closes this activity instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setViewPager() {
        // With no response the point pager gets no adapter here; the position 0 branch of
        // onItemSelected can build it later.
        if (getLeagueDetailsPointAndFromResponse != null) {
            rankingTablePageAdapter = new RankingTablePageAdapter(getActivity(), titles,
                    getLeagueDetailsPointAndFromResponse, league, 0, onTeamClickListener,
                    onMatchClickListener);
            rankingPointPager.setAdapter(rankingTablePageAdapter);
            rankingTablePagerIndicator.setViewPager(rankingPointPager);
        }
        // Green selected indicator with evenly spread tabs. The point indicator is bound to its
        // pager below whether or not an adapter was set.
        rankingTablePagerIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        rankingTablePagerIndicator.setSelectedIndicatorColors(getActivity().getResources()
                .getColor(R.color.primaryGreenColor));
        rankingTablePagerIndicator.setDistributeEvenly(true);
        rankingTablePagerIndicator.setViewPager(rankingPointPager);

        // The fixture and form strips are only styled here; they are bound to their pagers in
        // onItemSelected once an adapter exists.
        fixturePagerIndicator.setCustomTabView(R.layout.tab_indicator_long_padding, android.R.id.text1);
        fixturePagerIndicator.setSelectedIndicatorColors(getActivity().getResources()
                .getColor(R.color.primaryGreenColor));
        fixturePagerIndicator.setDistributeEvenly(true);

        formPagerIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        formPagerIndicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
        formPagerIndicator.setDistributeEvenly(true);
    }

    private void setViews() {


        toolbarSpinner = (Spinner) findViewById(R.id.toolbarSpinner);
        toolbarSpinner.setOnItemSelectedListener(this);

        calendarImg = (ImageView) findViewById(R.id.calendarImg);
        calendarImg.setOnClickListener(this);
        seasonSP = (Spinner) findViewById(R.id.seasonSP);
        seasonSP.setOnItemSelectedListener(this);
        seasonTV = (TextView) findViewById(R.id.seasonTV);
        rankingPointPager = (ViewPager) findViewById(R.id.rankingPointPager);
        rankingTablePagerIndicator = (SlidingTabLayout) findViewById(R.id.rankingTablePagerIndicator);
        fixturePager = (ViewPager) findViewById(R.id.fixturePager);
        // Start state: fixture pager, fixture indicator and form indicator hidden, while the form
        // pager is set visible and the point pager keeps its layout visibility.
        fixturePager.setVisibility(View.GONE);
        fixturePagerIndicator = (SlidingTabLayout) findViewById(R.id.fixturePagerIndicator);
        fixturePagerIndicator.setVisibility(View.GONE);
        teamFormPager = (ViewPager) findViewById(R.id.teamFormPager);
        teamFormPager.setVisibility(View.VISIBLE);
        formPagerIndicator = (SlidingTabLayout) findViewById(R.id.formPagerIndicator);
        formPagerIndicator.setVisibility(View.GONE);
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    /**
     * Team taps open the team detail fragment with the tapped id under "teamId", animated from the
     * right.
     */
    private OnTeamClickListener onTeamClickListener = new OnTeamClickListener() {

        @Override
        public void onClicked(String teamId) {
            final Bundle bundle = new Bundle();
            bundle.putString("teamId", teamId);
            PageManager.openFragment(PageManagerFragment.TEAM_DETAIL_PAGE, PageManager.ANIM_OPEN_FROM_RIGHT,
                    true, bundle);
        }
    };

    /**
     * Match taps start MatchDetailActivity with the id stored as a Serializable String under
     * "matchId".
     */
    private OnMatchClickListener onMatchClickListener = new OnMatchClickListener() {

        @Override
        public void onClicked(String matchId) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("matchId", matchId);
            final Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == seasonSP) {
            // Choosing a season only updates the label text here.
            seasonTV.setText(seasons.get(position));
        } else if (parent == toolbarSpinner) {
            // Position 0 shows the point pager and its indicator and hides the form and fixture
            // pairs.
            if (position == 0) {
                fixturePager.setVisibility(View.GONE);
                rankingPointPager.setVisibility(View.VISIBLE);
                rankingTablePagerIndicator.setVisibility(View.VISIBLE);
                fixturePagerIndicator.setVisibility(View.GONE);
                teamFormPager.setVisibility(View.GONE);
                formPagerIndicator.setVisibility(View.GONE);
                // Built once on first selection; later selections of this item reuse the existing
                // adapter.
                if (getLeagueDetailsPointAndFromResponse != null && rankingTablePageAdapter == null) {
                    rankingTablePageAdapter = new RankingTablePageAdapter(getActivity(), titles,
                            getLeagueDetailsPointAndFromResponse, league, 0, onTeamClickListener,
                            onMatchClickListener);
                    rankingPointPager.setAdapter(rankingTablePageAdapter);
                    rankingTablePagerIndicator.setViewPager(rankingPointPager);
                }
            } else if (position == 1) {
                fixturePager.setVisibility(View.GONE);
                rankingPointPager.setVisibility(View.GONE);
                rankingTablePagerIndicator.setVisibility(View.GONE);
                formPagerIndicator.setVisibility(View.VISIBLE);
                fixturePagerIndicator.setVisibility(View.GONE);
                teamFormPager.setVisibility(View.VISIBLE);
                // Same adapter class as the point table, with mode 1 for the form view.
                if (getLeagueDetailsPointAndFromResponse != null  && teamFormPageAdapter == null) {
                    teamFormPageAdapter = new RankingTablePageAdapter(getActivity(), titles,
                            getLeagueDetailsPointAndFromResponse, league, 1, onTeamClickListener,
                            onMatchClickListener);
                    teamFormPager.setAdapter(teamFormPageAdapter);
                    formPagerIndicator.setViewPager(teamFormPager);
                }
            } else if (position == 2) {
                fixturePagerIndicator.setVisibility(View.VISIBLE);
                fixturePager.setVisibility(View.VISIBLE);
                rankingPointPager.setVisibility(View.GONE);
                rankingTablePagerIndicator.setVisibility(View.GONE);
                teamFormPager.setVisibility(View.GONE);
                formPagerIndicator.setVisibility(View.GONE);
                // The fixture adapter also needs ArrWeeks non-null, not just the response.
                if (fixturePagerAdapter == null && getLeagueDetailsFixtureResponse != null
                        && getLeagueDetailsFixtureResponse.ArrWeeks != null) {
                    fixturePagerAdapter = new FixturePagerAdapter(getActivity(),
                            getLeagueDetailsFixtureResponse.ArrWeeks, onMatchClickListener);
                    fixturePager.setAdapter(fixturePagerAdapter);
                    fixturePagerIndicator.setViewPager(fixturePager);
                    try {
                        // CurrentWeek counts from 1 and pager pages from 0, so "5" opens page 4. A
                        // null or non-numeric value throws NumberFormatException, which is
                        // printed, and the pager stays on its first page.
                        fixturePager.setCurrentItem(Integer
                                .parseInt(getLeagueDetailsFixtureResponse.CurrentWeek) - 1);
                    } catch (final NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
