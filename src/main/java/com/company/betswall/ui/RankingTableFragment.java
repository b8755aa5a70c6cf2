/*
 * Shows a league's standings in three modes picked from an action-bar spinner owned by the
 * activity: a point table pager, a team form pager and a week-by-week fixture pager. Only one
 * mode's pager and tab strip is visible at a time. onCreateView reads the League argument, binds
 * views, fills both spinners, builds the point-and-form and fixture responses in code when needed,
 * and attaches the point table adapter. The form and fixture adapters are built lazily in
 * onItemSelected and reused later. Team clicks open the team detail page through PageManager, and
 * match clicks start MatchDetailActivity.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.FixturePagerAdapter;
import com.company.betswall.adapters.RankingTablePageAdapter;
import com.company.betswall.beans.classes.FixtureWeek;
import com.company.betswall.beans.classes.League;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchDay;
import com.company.betswall.beans.classes.MatchOdd;
import com.company.betswall.beans.classes.PointAndForm;
import com.company.betswall.beans.response.GetLeagueDetailsFixtureResponse;
import com.company.betswall.beans.response.GetLeagueDetailsPointAndFromResponse;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.interfaces.OnTeamClickListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Match's Ranking Table fragment for display content table of ranking
 * 
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class RankingTableFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	// Formed as the "BetsWall" prefix plus the simple class name, with no separator; getName
	// returns it to the base class.
	private static final String DEBUG_TAG = "BetsWall"
			+ RankingTableFragment.class.getSimpleName();

	// Returned from getTrackerName exactly as written, so any change here changes the name the
	// base class reports for this screen.
	private static final String TRACKER_NAME = "Ranging Table Fragment";

	/**
	 * This static int array is required for pager titles for view pager which
	 * is in swipe menu on both alternative
	 */
	private static final int[] titles = new int[] { R.string.general,
			R.string.home, R.string.away };

	/**
	 * Image that opens the season spinner when clicked
	 */
	private ImageView calendarImg;

	/**
	 * Spinner which is in action bar and provides named ranking table swipe
	 * items 0 - Ranking Table (Standings) 1 - Form 2 - Fixture
	 */
	private Spinner toolbarSpinner;
	/**
	 * Spinner for selecting the season
	 */
	private Spinner seasonSP;

	/**
	 * Textview for information displaying
	 */
	private TextView seasonTV;

	/**
	 * List of season item strings
	 */
	private List<String> seasons;

	/**
	 * RankingTablePageAdapter object of the point table pager
	 */
	private RankingTablePageAdapter rankingTablePageAdapter;

	/**
	 * GetLeagueDetailsFixtureResponse object of fixture response variable
	 */
	private GetLeagueDetailsFixtureResponse getLeagueDetailsFixtureResponse;

	/**
	 * GetLeagueDetailsPointAndFromResponse object for point and form response
	 * variable
	 */
	private GetLeagueDetailsPointAndFromResponse getLeagueDetailsPointAndFromResponse;

	/**
	 * SlidingTabLayout object of home & away tab page indicator
	 */
	private SlidingTabLayout rankingTablePagerIndicator;

	/**
	 * ViewPager object that contains home, away view pager
	 */
	private ViewPager rankingPointPager;

	/**
	 * FixturePagerAdapter object is adapter for fixture pager
	 */
	private FixturePagerAdapter fixturePagerAdapter;

	/**
	 * ViewPager object that contains fixture fragments week by week
	 */
	private ViewPager fixturePager;

	/**
	 * SlidingTabLayout object is indicator for fixture pager
	 */
	private SlidingTabLayout fixturePagerIndicator;

	/**
	 * SlidingTabLayout object is indicator for team form pager
	 */
	private SlidingTabLayout formPagerIndicator;

	/**
	 * ViewPager object that contains general,home,away team form fragments by
	 * team
	 */
	private ViewPager teamFormPager;

	/**
	 * RankingTablePageAdapter object of the team form pager
	 */
	private RankingTablePageAdapter teamFormPageAdapter;

	/**
	 * League object of current league
	 */
	private League league;

	/**
	 * ArrayList of match object for getting the test live matches
	 */
	ArrayList<Match> matches;

	// Creates the fragment with no arguments, but onCreateView reads a League from getArguments()
	// under "league". The caller must attach an arguments Bundle holding that entry before the
	// view is created.
	public static RankingTableFragment newInstance() {
		return new RankingTableFragment();
	}

	// Stores the clicked team string under the "teamId" key and asks PageManager to open
	// TEAM_DETAIL_PAGE with the from-right animation. Both RankingTablePageAdapter instances
	// receive this listener.
	private OnTeamClickListener onTeamClickListener = new OnTeamClickListener() {

		@Override
		public void onClicked(String teamName) {
			Bundle bundle = new Bundle();
			bundle.putString("teamId", teamName);
			PageManager.openFragment(PageManagerFragment.TEAM_DETAIL_PAGE,
					PageManager.ANIM_OPEN_FROM_RIGHT, true, bundle);

		}
	};

	// Shared by the point table, form and fixture adapters, so a match click from any of the three
	// modes leads to the same detail screen.
	private OnMatchClickListener onMatchClickListener = new OnMatchClickListener() {

		@Override
		public void onClicked(String matchId) {
			Bundle bundle = new Bundle();
			// The match id String goes in as a Serializable under "matchId", the key the
			// receiving activity reads.
			bundle.putSerializable("matchId", matchId);
			// getActivity() supplies the Context, so this click path relies on the fragment still
			// being attached when the adapter reports the click.
			Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Meth. provides the relation between spinner and the related list
	 * 
	 * @return seasons list
	 * */
	private List<String> setAndGetSpinnerData() {
		// The list is rebuilt newest first on every call, so position 0 is "2014/2015".
		// onItemSelected maps the season spinner's position straight back into this list, so the
		// adapter and the seasons field must stay in the same order.
		seasons = new ArrayList<String>();
		seasons.add("2014/2015");
		seasons.add("2013/2014");
		seasons.add("2012/2013");
		seasons.add("2011/2012");
		seasons.add("2010/2011");
		seasons.add("2009/2010");
		seasons.add("2008/2009");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, seasons);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Setting the adapter gives the spinner an initial selection at position 0. Android
		// reports it through onItemSelected, which fills seasonTV with the first season.
		seasonSP.setAdapter(dataAdapter);

		return seasons;
	}

	// Builds the fixture response in code with five weeks whose WeekOrder runs from "1" to "5".
	// setLiveMatchData runs first because the single match day takes the matches field as its
	// match list.
	private void setFixtureData() {
		setLiveMatchData();
		getLeagueDetailsFixtureResponse = new GetLeagueDetailsFixtureResponse();
		// Read back in onItemSelected as a one-based week number to choose the fixture pager's
		// starting page.
		getLeagueDetailsFixtureResponse.CurrentWeek = "3";
		ArrayList<FixtureWeek> arrWeeks = new ArrayList<FixtureWeek>();
		FixtureWeek fixtureWeek = new FixtureWeek();
		fixtureWeek.WeekOrder = "1";
		fixtureWeek.WeekDateInterval = "";
		ArrayList<MatchDay> arrMatchDays = new ArrayList<MatchDay>();
		MatchDay matchDay = new MatchDay();
		matchDay.DayDate = "11.12.2014";
		matchDay.ArrMatches = matches;
		arrMatchDays.add(matchDay);
		fixtureWeek.ArrMatchDays = arrMatchDays;

		FixtureWeek fixtureWee2 = new FixtureWeek();
		fixtureWee2.WeekOrder = "2";
		fixtureWee2.WeekDateInterval = "";
		// Weeks two to five reuse the same arrMatchDays list object, so all five pages show the
		// same match day, and a change to that list shows on every page.
		fixtureWee2.ArrMatchDays = arrMatchDays;

		FixtureWeek fixtureWee3 = new FixtureWeek();
		fixtureWee3.WeekOrder = "3";
		fixtureWee3.WeekDateInterval = "";
		fixtureWee3.ArrMatchDays = arrMatchDays;

		FixtureWeek fixtureWee4 = new FixtureWeek();
		fixtureWee4.WeekOrder = "4";
		fixtureWee4.WeekDateInterval = "";
		fixtureWee4.ArrMatchDays = arrMatchDays;

		FixtureWeek fixtureWee5 = new FixtureWeek();
		fixtureWee5.WeekOrder = "5";
		fixtureWee5.WeekDateInterval = "";
		fixtureWee5.ArrMatchDays = arrMatchDays;

		arrWeeks.add(fixtureWeek);
		arrWeeks.add(fixtureWee2);
		arrWeeks.add(fixtureWee3);
		arrWeeks.add(fixtureWee4);
		arrWeeks.add(fixtureWee5);

		// fixturePagerAdapter is built from ArrWeeks only while it is non-null, so this assignment
		// is what enables the fixture mode.
		getLeagueDetailsFixtureResponse.ArrWeeks = arrWeeks;
	}

	// Replaces the matches field with a new list rather than appending, so each call discards the
	// previous matches; setFixtureData depends on this field being filled first.
	private void setLiveMatchData() {
		matches = new ArrayList<Match>();

		Match match = new Match();
		ArrayList<MatchOdd> shortListMatchOddsList = new ArrayList<MatchOdd>();
		match.teamAwayName = "Fenerbahce";
		match.matchDateTime = "1415750400";
		match.teamHomeName = "Bursaspor";
		match.favoriteStatus = "False";
		match.leagueName = "Turk\u0131ye Ligi";
		match.leagueId = "0";
		match.matchMinute = "not_started";
		match.status = "0";
		match.teamAwayScore = "0";
		match.teamHomeScore = "0";
		match.awayRedCardCount = "0";
		match.homeRedCardCount = "0";
		match.selectedOdd = null;
		match.matchId = "1";

		// The three odds are added in order, so shortListOdds holds them at indexes 0 to 2 in the
		// order of their name values.
		MatchOdd matchOdds = new MatchOdd();
		matchOdds.name = "0";
		matchOdds.value = "1.45";

		MatchOdd matchOdds2 = new MatchOdd();
		matchOdds2.name = "1";
		matchOdds2.value = "3.05";

		MatchOdd matchOdds3 = new MatchOdd();
		matchOdds3.name = "2";
		matchOdds3.value = "4.05";

		shortListMatchOddsList.add(matchOdds);
		shortListMatchOddsList.add(matchOdds2);
		shortListMatchOddsList.add(matchOdds3);

		match.shortListOdds = shortListMatchOddsList;

		Match match2 = new Match();
		match2.teamAwayName = "Galatasaray";
		match2.teamHomeName = "Sakaryaspor";
		match2.matchDateTime = "1415750400";
		match2.favoriteStatus = "False";
		match2.leagueName = "Turk\u0131ye Ligi";
		match2.leagueId = "0";
		match2.matchMinute = "20";
		match2.status = "1";
		match2.teamAwayScore = "5";
		match2.teamHomeScore = "2";
		match2.awayRedCardCount = "0";
		match2.homeRedCardCount = "1";
		match2.selectedOdd = null;
		match2.matchId = "2";
		// match2 takes the same odds list object as the first match, so changing one match's odds
		// changes both.
		match2.shortListOdds = shortListMatchOddsList;

		matches.add(match);
		matches.add(match2);
	}

	// Builds the point-and-form response from one PointAndForm instance that is added eighteen
	// times to the general list. A field change on that object therefore shows on every row.
	private void setPointAndForm() {
		getLeagueDetailsPointAndFromResponse = new GetLeagueDetailsPointAndFromResponse();
		ArrayList<PointAndForm> arrPointAndFormAway = new ArrayList<PointAndForm>();
		ArrayList<PointAndForm> arrPointAndFormGeneral = new ArrayList<PointAndForm>();
		ArrayList<PointAndForm> arrPointAndFormHome = new ArrayList<PointAndForm>();
		PointAndForm pointAndForm = new PointAndForm();
		pointAndForm.AgainstGoals = "12";
		pointAndForm.DifferGoals = "4";
		pointAndForm.DrawnNumber = "1";
		pointAndForm.Form = "G,G,M,M,B";
		pointAndForm.ForwardGoals = "26";
		pointAndForm.IdTeam = "0";
		pointAndForm.LoseNumber = "2";
		pointAndForm.MatchNumber = "10";
		pointAndForm.Point = "33";
		pointAndForm.TeamName = "Bursaspor";
		pointAndForm.TeamOrder = "1";
		pointAndForm.WonNumber = "5";

		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);
		arrPointAndFormGeneral.add(pointAndForm);

		// addAll copies references only, so the home and away lists are separate ArrayLists that
		// all hold that same single element object.
		arrPointAndFormHome.addAll(arrPointAndFormGeneral);

		arrPointAndFormAway.addAll(arrPointAndFormGeneral);

		getLeagueDetailsPointAndFromResponse.ArrPointAndFormAway = arrPointAndFormAway;
		getLeagueDetailsPointAndFromResponse.ArrPointAndFormGeneral = arrPointAndFormGeneral;
		getLeagueDetailsPointAndFromResponse.ArrPointAndFormHome = arrPointAndFormHome;
	}

	/**
	 * Meth. set all spinner items
	 * */
	private void setRankingTableSpinner() {
		// The order fixes the positions onItemSelected switches on: 0 opens the point table, 1 the
		// form pager and 2 the fixture pager. Reordering these items means changing those branches
		// too.
		String[] spinnerItems = new String[] {
				getActivity().getString(R.string.pointTable),
				getActivity().getString(R.string.form),
				getActivity().getString(R.string.fixture) };
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.explore_spinner_item_actionbar,
				spinnerItems);
		dataAdapter
				.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
		// toolbarSpinner belongs to the activity, so this replaces any adapter already set on it.
		toolbarSpinner.setAdapter(dataAdapter);
	}

	// Attaches the point table adapter in mode 0 only when point-and-form data exists, then styles
	// all three tab strips. Here only the point table strip gets a pager; the form and fixture
	// strips are bound when their adapters are created in onItemSelected.
	private void setViewPager() {

		if (getLeagueDetailsPointAndFromResponse != null) {
			rankingTablePageAdapter = new RankingTablePageAdapter(
					getActivity(), titles,
					getLeagueDetailsPointAndFromResponse, league,
					0, onTeamClickListener,
					onMatchClickListener);
			rankingPointPager.setAdapter(rankingTablePageAdapter);
			rankingTablePagerIndicator.setViewPager(rankingPointPager);

		}

		rankingTablePagerIndicator.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		rankingTablePagerIndicator.setSelectedIndicatorColors(getActivity()
				.getResources().getColor(R.color.primaryGreenColor));
		rankingTablePagerIndicator.setDistributeEvenly(true);
		rankingTablePagerIndicator.setViewPager(rankingPointPager);

		fixturePagerIndicator.setCustomTabView(
				R.layout.tab_indicator_long_padding, android.R.id.text1);
		fixturePagerIndicator.setSelectedIndicatorColors(getActivity()
				.getResources().getColor(R.color.primaryGreenColor));
		fixturePagerIndicator.setDistributeEvenly(true);

		formPagerIndicator.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		formPagerIndicator.setSelectedIndicatorColors(getActivity()
				.getResources().getColor(R.color.primaryGreenColor));
		formPagerIndicator.setDistributeEvenly(true);

	}

	// toolbarSpinner is looked up in the activity's view hierarchy, so the activity must already
	// contain it. Every other view comes from fragmentContent, which must already hold the
	// inflated layout from getLayoutID.
	private void setViews() {
		toolbarSpinner = (Spinner) getActivity().findViewById(
				R.id.toolbarSpinner);
		toolbarSpinner.setOnItemSelectedListener(this);

		calendarImg = (ImageView) fragmentContent
				.findViewById(R.id.calendarImg);
		calendarImg.setOnClickListener(this);

		seasonSP = (Spinner) fragmentContent.findViewById(R.id.seasonSP);
		seasonSP.setOnItemSelectedListener(this);

		seasonTV = (TextView) fragmentContent.findViewById(R.id.seasonTV);

		rankingPointPager = (ViewPager) fragmentContent
				.findViewById(R.id.rankingPointPager);
		rankingTablePagerIndicator = (SlidingTabLayout) fragmentContent
				.findViewById(R.id.rankingTablePagerIndicator);

		fixturePager = (ViewPager) fragmentContent
				.findViewById(R.id.fixturePager);
		// Starting visibility is temporary: the fixture pager and its strip start hidden, and the
		// form pager starts visible. The toolbar spinner's selection in onItemSelected sets the
		// final visibility for the chosen mode.
		fixturePager.setVisibility(View.GONE);

		fixturePagerIndicator = (SlidingTabLayout) fragmentContent
				.findViewById(R.id.fixturePagerIndicator);
		fixturePagerIndicator.setVisibility(View.GONE);

		teamFormPager = (ViewPager) fragmentContent
				.findViewById(R.id.teamFormPager);
		teamFormPager.setVisibility(View.VISIBLE);

		formPagerIndicator = (SlidingTabLayout) fragmentContent
				.findViewById(R.id.formPagerIndicator);
		formPagerIndicator.setVisibility(View.GONE);

	}

	// The layout must contain every id that setViews looks up on fragmentContent.
	@Override
	public int getLayoutID() {
		return R.layout.ranking_table_fragment;
	}

	@Override
	public String getName() {
		return DEBUG_TAG;
	}

	@Override
	protected String getTrackerName() {
		return TRACKER_NAME;
	}

	// Casts the host to BetsWallHomeActivity, so this fragment can only run inside that activity.
	// It clears the action bar title, leaving the activity's toolbarSpinner to name the current
	// mode.
	@Override
	@SuppressLint("InlinedApi")
	public void setABSFeatures() {
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
				"");
	}

	@Override
	public boolean isBackButtonActive() {
		return true;
	}

	// Goes back to the previous page in PageManager history with the from-left animation, and
	// returns true so the press counts as handled.
	@Override
	public boolean onBackPressed() {
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
		return true;
	}

	// Tapping the calendar image opens the season spinner's dropdown by simulating a click on it.
	// Any other view registered here is ignored.
	@Override
	public void onClick(View v) {
		if (v == calendarImg) {
			seasonSP.performClick();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass call comes first because setViews reads fragmentContent.
		super.onCreateView(inflater, container, savedInstanceState);

		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.RANKING_TABLE_PAGE);
		// The League is read before setViewPager and onItemSelected pass it to the adapters. A
		// missing "league" entry leaves league null for them.
		league = (League) getArguments().getSerializable("league");
		setViews();
		setRankingTableSpinner();
		// The data is rebuilt when isRequestNeeded() returns true or when no point-and-form
		// response exists yet, as on first creation. If the same instance gets a new view and
		// isRequestNeeded() is false, it keeps its earlier responses.
		if (isRequestNeeded() || getLeagueDetailsPointAndFromResponse == null) {
			// fills in sample point and form data
			setPointAndForm();

			// fills in sample fixture data
			setFixtureData();
		}

		// The season adapter is set on every view creation because seasonSP is a new view each
		// time.
		setAndGetSpinnerData();

		setViewPager();

		return fragmentContent;
	}

	// Checks which spinner fired. The season spinner copies seasons.get(position) into seasonTV.
	// The toolbar spinner switches among modes 0, 1 and 2 as ordered in setRankingTableSpinner,
	// and any other position changes nothing.
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == seasonSP) {
			seasonTV.setText(seasons.get(position));
		} else if (parent == toolbarSpinner) {
			if (position == 0) {
				fixturePager.setVisibility(View.GONE);
				rankingPointPager.setVisibility(View.VISIBLE);
				rankingTablePagerIndicator.setVisibility(View.VISIBLE);
				fixturePagerIndicator.setVisibility(View.GONE);
				teamFormPager.setVisibility(View.GONE);
				formPagerIndicator.setVisibility(View.GONE);

				if (getLeagueDetailsPointAndFromResponse != null) {
					// setViewPager normally builds this adapter already, so this branch only runs
					// when the adapter is still null there, keeping the existing pager adapter
					// otherwise.
					if (rankingTablePageAdapter == null) {
						rankingTablePageAdapter = new RankingTablePageAdapter(
								getActivity(), titles,
								getLeagueDetailsPointAndFromResponse, league,
								0,
								onTeamClickListener, onMatchClickListener);
						rankingPointPager.setAdapter(rankingTablePageAdapter);
						rankingTablePagerIndicator
								.setViewPager(rankingPointPager);

					}
				}
			}

			else if (position == 1) {
				fixturePager.setVisibility(View.GONE);
				rankingPointPager.setVisibility(View.GONE);
				rankingTablePagerIndicator.setVisibility(View.GONE);
				formPagerIndicator.setVisibility(View.VISIBLE);
				fixturePagerIndicator.setVisibility(View.GONE);
				teamFormPager.setVisibility(View.VISIBLE);

				if (getLeagueDetailsPointAndFromResponse != null) {
					// Also rebuilds when the pager has no adapter. That covers a fresh
					// teamFormPager after the view is recreated while teamFormPageAdapter survives
					// on the instance. The adapter is built in mode 1, where the point table uses
					// 0.
					if (teamFormPageAdapter == null
							|| teamFormPager.getAdapter() == null) {
						teamFormPageAdapter = new RankingTablePageAdapter(
								getActivity(), titles,
								getLeagueDetailsPointAndFromResponse, league,
								1,
								onTeamClickListener, onMatchClickListener);
						teamFormPager.setAdapter(teamFormPageAdapter);

						formPagerIndicator.setViewPager(teamFormPager);
					}

				}
			}

			else if (position == 2) {
				fixturePagerIndicator.setVisibility(View.VISIBLE);
				fixturePager.setVisibility(View.VISIBLE);
				rankingPointPager.setVisibility(View.GONE);
				rankingTablePagerIndicator.setVisibility(View.GONE);
				teamFormPager.setVisibility(View.GONE);
				formPagerIndicator.setVisibility(View.GONE);
				// The fixture adapter is built on the first selection that has weeks for each
				// created view. Later selections of position 2 reuse it and only toggle visibility.
				if ((fixturePagerAdapter == null || fixturePager.getAdapter() == null)
						&& getLeagueDetailsFixtureResponse != null
						&& getLeagueDetailsFixtureResponse.ArrWeeks != null) {
					fixturePagerAdapter = new FixturePagerAdapter(
							getActivity(),
							getLeagueDetailsFixtureResponse.ArrWeeks,
							onMatchClickListener);

					fixturePager.setAdapter(fixturePagerAdapter);
					fixturePagerIndicator.setViewPager(fixturePager);
					// CurrentWeek is one-based, so "3" becomes page index 2, the week with
					// WeekOrder "3". A non-numeric value is caught and logged, and the pager stays
					// on its current page.
					try {
						fixturePager
								.setCurrentItem(Integer
										.parseInt(getLeagueDetailsFixtureResponse.CurrentWeek) - 1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	// When the selection is cleared, the current mode and the season text stay as they are.
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// toolbarSpinner lives in the activity and would otherwise stay on screen over other pages. It
	// is hidden while this fragment is paused and shown again in onResume; the null check covers a
	// pause before setViews has run.
	@Override
	public void onPause() {
		super.onPause();
		if (toolbarSpinner != null) {
			toolbarSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (toolbarSpinner != null) {
			toolbarSpinner.setVisibility(View.VISIBLE);
		}
	}

	// Only the listener is cleared; the adapter set by setRankingTableSpinner stays on the
	// activity's spinner until another screen replaces it.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The spinner belongs to the activity, so it must not keep this destroyed fragment.
		if (toolbarSpinner != null) {
			toolbarSpinner.setOnItemSelectedListener(null);
		}
	}

}
