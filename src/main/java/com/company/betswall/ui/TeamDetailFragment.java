/*
 * onCreateView registers the fragment with PageManager, reads the team argument and builds the
 * sample team if needed, then setViewPager turns it into two pages bound to a tab strip. setViews
 * must run before setViewPager, which uses both views, and setTeamData must run before it too,
 * since it reads team. Tapping a fixture match opens the match detail activity, and back goes to
 * the previous page in PageManager's history.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.TeamDetailPageAdapter;
import com.company.betswall.adapters.TeamFixtureAdapter;
import com.company.betswall.adapters.TeamPlayerAdapter;
import com.company.betswall.beans.classes.LeagueType;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.PlayerDetail;
import com.company.betswall.beans.classes.Team;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Team detail page (TEAM_DETAIL_PAGE, a child page) with two tabs: the team's fixture and its
 * squad. The argument "teamId" holds the team id, or the team name when RankingTableFragment opens
 * it. Like its sibling RankingTableFragment, the pages are filled with sample data: there is no
 * team detail service call.
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class TeamDetailFragment extends BaseFragment {

	private static final String DEBUG_TAG = "BetsWall"
			+ TeamDetailFragment.class.getSimpleName();

	private static final String TRACKER_NAME = "Team Detail Fragment";

	public static final String ARG_TEAM_ID = "teamId";

	// Never null once onCreateView has read the argument; empty when the argument is missing.
	private String teamId;

	/**
	 * Team object holding the fixture (per league type) and the squad
	 */
	private Team team;

	private ViewPager teamDetailPager;
	private SlidingTabLayout teamDetailPagerIndicator;
	private TeamDetailPageAdapter teamDetailPageAdapter;

	// The match id goes into the extras as a Serializable under "matchId".
	private OnMatchClickListener onMatchClickListener = new OnMatchClickListener() {

		@Override
		public void onClicked(String matchId) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("matchId", matchId);
			Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Fills the team with sample fixture and squad data, as RankingTableFragment does for its
	 * pages. The first sample match is played at home by the shown team, so its result badge is
	 * judged for it.
	 */
	private void setTeamData() {
		// The argument serves as both id and name, so whatever RankingTableFragment passes is
		// shown as the name.
		team = new Team();
		team.idTeam = teamId;
		team.teamName = teamId;

		ArrayList<Match> arrMatches = new ArrayList<Match>();
		// The shown team's id sits on one side of every sample match: home in the first and third,
		// away in the second and fourth.
		arrMatches.add(sampleMatch("1", "1", "Turk\u0131ye Ligi", "1418313600", "2", team.idTeam,
				team.teamName, "100", "Galatasaray", "2", "1"));
		arrMatches.add(sampleMatch("2", "1", "Turk\u0131ye Ligi", "1418918400", "2", "101",
				"Fenerbahce", team.idTeam, team.teamName, "1", "1"));
		arrMatches.add(sampleMatch("3", "1", "Turk\u0131ye Ligi", "1419523200", "0", team.idTeam,
				team.teamName, "102", "Besiktas", "0", "0"));
		arrMatches.add(sampleMatch("4", "2", "Turk\u0131ye Kupas\u0131", "1419782400", "0", "103",
				"Sakaryaspor", team.idTeam, team.teamName, "0", "0"));

		ArrayList<PlayerDetail> arrPlayers = new ArrayList<PlayerDetail>();
		// Arguments are number, name, position, age, matches this season, goals, yellow cards and
		// red cards.
		arrPlayers.add(samplePlayer("1", "A. Yilmaz", "K", "28", "10", "0", "1", "0"));
		arrPlayers.add(samplePlayer("4", "B. Demir", "D", "25", "9", "1", "2", "0"));
		arrPlayers.add(samplePlayer("8", "C. Kaya", "O", "30", "10", "2", "3", "1"));
		arrPlayers.add(samplePlayer("10", "D. Sahin", "O", "27", "8", "4", "1", "0"));
		arrPlayers.add(samplePlayer("9", "E. Celik", "F", "26", "10", "7", "0", "0"));

		LeagueType leagueType = new LeagueType();
		leagueType.idLeagueType = "1";
		leagueType.leagueName = "Turk\u0131ye Ligi";
		leagueType.arrMatches = arrMatches;
		leagueType.arrPlayerDetails = arrPlayers;

		// One league type holds the matches, and the same player list serves both the league type
		// and the team's squad.
		team.ArrLeagueType = new ArrayList<LeagueType>();
		team.ArrLeagueType.add(leagueType);
		team.ArrTeamPlayers = arrPlayers;
	}

	private Match sampleMatch(String matchId, String leagueId, String leagueName, String matchDateTime,
			String status, String homeId, String homeName, String awayId, String awayName,
			String homeScore, String awayScore) {
		Match match = new Match();
		match.matchId = matchId;
		match.leagueId = leagueId;
		match.leagueName = leagueName;
		match.matchDateTime = matchDateTime;
		match.status = status;
		match.teamHomeId = homeId;
		match.teamHomeName = homeName;
		match.teamAwayId = awayId;
		match.teamAwayName = awayName;
		match.teamHomeScore = homeScore;
		match.teamAwayScore = awayScore;
		return match;
	}

	private PlayerDetail samplePlayer(String number, String name, String position, String age,
			String matchNumber, String goal, String yellow, String red) {
		PlayerDetail player = new PlayerDetail();
		player.playerNumber = number;
		player.playerName = name;
		player.playerPosition = position;
		player.playerAge = age;
		player.matchNumberInSeason = matchNumber;
		player.playerGoal = goal;
		player.yellowCardNumberInSeason = yellow;
		player.redCardNumberInSeason = red;
		return player;
	}

	/**
	 * Builds the fixture and squad pages and hands them to the page adapter.
	 */
	private void setViewPager(LayoutInflater inflater) {
		teamDetailPageAdapter = new TeamDetailPageAdapter(getActivity());

		ArrayList<Match> fixtureMatches = new ArrayList<Match>();
		// Matches of all league types go into one fixture list; a league type with no match list
		// is skipped.
		for (LeagueType leagueType : team.ArrLeagueType) {
			if (leagueType.arrMatches != null)
				fixtureMatches.addAll(leagueType.arrMatches);
		}
		// Inflated with no parent; the page adapter receives the finished view.
		View fixtureLayout = inflater.inflate(R.layout.team_detail_fixture_page, null);
		StickyListHeadersListView teamFixtureLV = (StickyListHeadersListView) fixtureLayout
				.findViewById(R.id.teamFixtureLV);
		// The adapter also gets the team id, and match taps reach onMatchClickListener.
		teamFixtureLV.setAdapter(new TeamFixtureAdapter(getActivity(), fixtureMatches, teamId,
				onMatchClickListener, null));
		teamDetailPageAdapter.setTeamMatchFixturelLayout(fixtureLayout);

		View kadroLayout = inflater.inflate(R.layout.team_detail_squad_page, null);
		ListView teamPlayerLV = (ListView) kadroLayout.findViewById(R.id.teamPlayerLV);
		teamPlayerLV.setAdapter(new TeamPlayerAdapter(getActivity(), team.ArrTeamPlayers));
		teamDetailPageAdapter.setKadroLayout(kadroLayout);

		// The pager needs its adapter before the tab strip binds, since setViewPager reads the
		// page count and titles and builds no tabs without one.
		teamDetailPager.setAdapter(teamDetailPageAdapter);

		// These tab settings must come before setViewPager, which builds the tabs.
		teamDetailPagerIndicator.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		// A single color, so every tab's indicator uses it.
		teamDetailPagerIndicator.setSelectedIndicatorColors(getActivity()
				.getResources().getColor(R.color.primaryGreenColor));
		teamDetailPagerIndicator.setDistributeEvenly(true);
		teamDetailPagerIndicator.setViewPager(teamDetailPager);
	}

	private void setViews() {
		// Both lookups read fragmentContent, so this runs after super.onCreateView in
		// onCreateView.
		teamDetailPager = (ViewPager) fragmentContent
				.findViewById(R.id.teamDetailPager);
		teamDetailPagerIndicator = (SlidingTabLayout) fragmentContent
				.findViewById(R.id.teamDetailPagerIndicator);
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_team_detail;
	}

	@Override
	public String getName() {
		return DEBUG_TAG;
	}

	@Override
	protected String getTrackerName() {
		return TRACKER_NAME;
	}

	// Clears the action bar title; the cast throws ClassCastException if the host is not
	// BetsWallHomeActivity.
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

	@Override
	public boolean onBackPressed() {
		// Asks PageManager for the previous page with a from-left animation and reports the press
		// as handled.
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Marks this as the active fragment and tags it with its page index before any content is
		// built.
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.TEAM_DETAIL_PAGE);

		// No arguments and no key both give an empty id.
		teamId = getArguments() != null ? getArguments().getString(ARG_TEAM_ID) : null;
		if (teamId == null)
			teamId = "";

		setViews();
		// Sample data is loaded when a request is needed or no team is held yet, as in
		// RankingTableFragment.
		if (isRequestNeeded() || team == null) {
			// team stays on the instance, so it survives a view rebuild when no request is needed.
			setTeamData();
		}
		// The pages are rebuilt on every call because the inflated views are new.
		setViewPager(inflater);

		return fragmentContent;
	}
}
