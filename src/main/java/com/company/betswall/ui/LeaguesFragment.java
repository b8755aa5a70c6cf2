/*
 * Shows a list of countries, where each expandable group lists its leagues. The data is hard-coded
 * sample data, not fetched by a request. onCreateView binds the list view and then, if
 * isRequestNeeded() is true or no data is held yet, fills the match lists and then the country
 * list. It then attaches the adapter. The match lists must exist first because each league keeps
 * references to them. Tapping a league hands it to the ranking table page in a Bundle, and Back
 * clears history down to the home page.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.LeaguesExpandableListAdapter;
import com.company.betswall.beans.classes.Country;
import com.company.betswall.beans.classes.League;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchOdd;
import com.company.betswall.customcomponent.AnimatedExpandableListView;
import com.company.betswall.interfaces.OnLeagueClickListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;

public class LeaguesFragment extends BaseFragment{

    /**
     * Needs no arguments, because all the data this screen shows is built locally in onCreateView.
     */
    public static LeaguesFragment newInstance()
    {
        return new LeaguesFragment();
    }
	
	private static final String TRACKER_NAME = "Leagues Fragment";
	private static final String DEBUG_TAG = "BetsWall" + LeaguesFragment.class.getSimpleName();
	private LeaguesExpandableListAdapter expandableListAdapter;
	private AnimatedExpandableListView expandableListView;
	private ArrayList<Country> countries;

    /**
     * Filled by setThisWeekMatchData and shared by reference with the league that setLeagueData
     * builds. nextMatches is created empty and never filled.
     */
    ArrayList<Match> lastResuts;
    ArrayList<Match> nextMatches;

	/**
	 * Passed to the adapter as the child click handler. Only the League overload acts; the two
	 * String overloads do nothing.
	 */
	private OnLeagueClickListener onChildViewClickListener = new OnLeagueClickListener() {

		@Override
		public void onClicked(League object) {
            Bundle leagueBundle = new Bundle();
            // The League goes in as a Serializable under the key "league", in the bundle handed to
            // the ranking table page.
            leagueBundle.putSerializable("league", object);

			PageManager.openFragment(PageManagerFragment.RANKING_TABLE_PAGE, PageManager.ANIM_OPEN_FROM_RIGHT, true, leagueBundle);
		}

		@Override
		public void onClicked(String object) {

		}
		
		@Override
		public void onClicked(String label, String object, String name) {

		}
	};

	@Override
	public int getLayoutID() {
		return R.layout.leagues_fragment;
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
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Cuts history back to the home page, then steps back with a slide from the left.
		// Returning true reports the press as consumed.
		PageManager.clearHistoryExceptHomePage();
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT,
				LeaguesFragment.this);
		return true;	
	}

	/**
	 * Casts the host to BetsWallHomeActivity, so this fragment must only be attached to that
	 * activity. It shows the up arrow and the leagues title.
	 */
	@Override
	public void setABSFeatures() {
		((BetsWallHomeActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BetsWallHomeActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);	
		((BetsWallHomeActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.leagues));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Registers itself as the active fragment and records its page index before any views are
		// built.
		PageManager.getActivity().setActiveFragment(LeaguesFragment.this);
		setPageIndex(PageManagerFragment.LEAGUES_PAGE);

        setViews();

        // Data is rebuilt only when isRequestNeeded() asks for it or nothing is held yet.
        // Otherwise the countries list from an earlier view creation is reused as is.
        if(isRequestNeeded() || countries == null)
        {
            // Order matters: setLeagueData copies the current lastResuts and nextMatches
            // references into the league. Calling it first would store the previous lists, or null
            // on the first run.
            setThisWeekMatchData();
            setLeagueData();
        }

		setLeaguesAdapter();

		return fragmentContent;
	}

    private void setLeagueData() {
        // The same Country object is added six times and holds the same League four times. The
        // list therefore shows six identical groups with four identical children each, and
        // changing one entry changes all of them.
        countries = new ArrayList<Country>();
        Country first = new Country();
        first.IdCountry = "1";
        first.CountryFlagUrl = "";
        first.CountryName = "Türkiye";
        League firstLeague = new League();
        firstLeague.leagueImg = "";
        firstLeague.leagueName = "Türkiye Spor Toto Ligi";
        firstLeague.leagueId = "1";
        firstLeague.ArrLast10Result = lastResuts;
        firstLeague.ArrNext10Match = nextMatches;
        ArrayList<League> lgs = new ArrayList<League>();
        lgs.add(firstLeague);
        lgs.add(firstLeague);
        lgs.add(firstLeague);
        lgs.add(firstLeague);
        first.ArrLeagues = lgs;
        countries.add(first);
        countries.add(first);
        countries.add(first);
        countries.add(first);
        countries.add(first);
        countries.add(first);


    }

    private void setLeaguesAdapter() {
		if(countries != null && countries.size() > 0)
		{
			expandableListAdapter = new LeaguesExpandableListAdapter(getActivity(), countries, onChildViewClickListener);

			// Places the group indicator in a strip 50 dp wide at the right edge. On a 1080 px
			// wide screen with density 3.0 the bounds are 1080 - 150 = 930 to 1080. API levels
			// above 17 use the relative variant, so the bounds follow layout direction.
			if(Build.VERSION.SDK_INT > 17){
				expandableListView.setIndicatorBoundsRelative((int) ((BetsWallApplication.metrics.widthPixels) - (50 * BetsWallApplication.metrics.density)), BetsWallApplication.metrics.widthPixels);
			}
			else{
				expandableListView.setIndicatorBounds((int) ((BetsWallApplication.metrics.widthPixels) - (50 * BetsWallApplication.metrics.density)), BetsWallApplication.metrics.widthPixels);
			}

			expandableListView.setAdapter(expandableListAdapter);
		}
		
		// The click listener is set even when no adapter was attached. Returning true consumes the
		// click so the list's default expand or collapse does not also run, which leaves the
		// animated calls as the only toggle.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		              if (expandableListView.isGroupExpanded(groupPosition)) {
		            		expandableListView.collapseGroupWithAnimation(groupPosition);
		                } else {
		                	expandableListView.expandGroupWithAnimation(groupPosition);
		                }
                return true;

			}
		});
	}

	private void setThisWeekMatchData() {

        // Both lists are recreated on each call, so any earlier league keeps pointing at the old
        // ones. Only lastResuts gets entries.
        lastResuts = new ArrayList<Match>();
        nextMatches = new ArrayList<Match>();

        Match lastResult1 = new Match();
        // This single odds list instance is given to both matches, so an edit to it shows in each.
        ArrayList<MatchOdd> shortListOdds = new ArrayList<>();

        lastResult1.teamAwayName = "Fenerbahce";
        lastResult1.matchDateTime = "1415750400";
        lastResult1.teamHomeName = "Bursaspor";
        lastResult1.favoriteStatus = "False";
        lastResult1.leagueName = "Turkıye Ligi";
        lastResult1.leagueId = "0";
        lastResult1.matchMinute = "not_started";
        lastResult1.teamAwayScore = "0";
        lastResult1.teamHomeScore = "0";
        lastResult1.awayRedCardCount = "0";
        lastResult1.homeRedCardCount = "0";
        lastResult1.selectedOdd = null;
        // This second assignment overwrites the earlier "not_started", so the match ends up with
        // "15:00".
        lastResult1.matchMinute = "15:00";
        lastResult1.matchId = "1";

        MatchOdd odd = new MatchOdd();
        odd.name = "0";
        odd.value = "1.45";
        MatchOdd odd1 = new MatchOdd();
        odd1.name = "1";
        odd1.value = "3.05";
        MatchOdd odd2 = new MatchOdd();
        odd2.name = "2";
        odd2.value = "4.05";

        shortListOdds.add(odd);
        shortListOdds.add(odd1);
        shortListOdds.add(odd2);


        lastResult1.shortListOdds = shortListOdds;

        Match lastResult2 = new Match();

        lastResult2.teamAwayName = "Galatasaray";
        lastResult2.teamHomeName = "Sakaryaspor";
        lastResult2.favoriteStatus = "False";
        lastResult2.leagueName = "Turkıye Ligi";
        lastResult2.leagueId = "0";
        lastResult2.matchMinute = "20";
        lastResult2.teamAwayScore = "5";
        lastResult2.teamHomeScore = "2";
        lastResult2.awayRedCardCount = "0";
        lastResult2.homeRedCardCount = "1";
        lastResult2.selectedOdd = null;
        lastResult2.matchId = "2";
        lastResult2.shortListOdds = shortListOdds;


        lastResuts.add(lastResult1);
        lastResuts.add(lastResult2);
	}


	@SuppressLint("NewApi")
	private void setViews() {
		// Looks the list up in fragmentContent, which onCreateView uses only after
		// super.onCreateView has run.
		expandableListView = (AnimatedExpandableListView) fragmentContent.findViewById(R.id.expandableListView);

	}
}
