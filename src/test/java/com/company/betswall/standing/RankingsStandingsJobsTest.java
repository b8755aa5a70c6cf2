/*
 * Drives the home screen through its drawer under Robolectric and checks the best tipsters,
 * rankings, leagues and standings screens against the data held by TestServer.server(). Each test
 * opens a session with Session.home and picks a drawer entry with openMenu. It then polls with
 * Await.until until asynchronous loads show up as views, and only then asserts. Shared helpers
 * find views by shown text (text, tapRow), by fragment class and arguments (page, table,
 * pointTable, rankList), or by row content (names, rowRanked, teamAtRank). The two tests that call
 * settle first call countRequests, so the static pending set tracks that session's Volley
 * requests.
 */
package com.company.betswall.standing;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.server.BetsWallServer;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.testutil.TestServer;
import com.company.betswall.ui.ListChildFragment;
import com.company.betswall.ui.RankingTableFragment;
import com.company.betswall.ui.TeamDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings and standings jobs, each from the home screen's drawer against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class RankingsStandingsJobsTest {

    /**
     * Positions in the drawer list passed to openMenu; openMenu uses each one as both position and
     * item id.
     */
    private static final int MENU_LIVE = 0, MENU_BEST_TIPSTERS = 10, MENU_RANKINGS = 11, MENU_LEAGUES = 12, MENU_STANDINGS = 13;

    private static void idle() {
        // Runs the tasks already due on the paused main looper, so clicks, fragment commits and
        // delivered responses take effect before the next lookup, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openMenu(BetsWallHomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.home_drawer_list)).performItemClick(null, position, position);
        // Idling here commits the chosen page's fragment, so callers can look up its views
        // straight away.
        idle();
    }

    /** requests the app has queued since countRequests and not yet finished (answered on the main looper) */
    private static final Set<Request<?>> pending = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());

    private static void countRequests(BetsWallHomeActivity home) {
        // Clearing first keeps requests from an earlier session out of this count; requests queued
        // before this call are never recorded, so it must run before the drawer entry is opened.
        pending.clear();
        ((BetsWallApplication) home.getApplication()).getVolleyHelper().getReqeustQueue().addRequestEventListener((request, event) -> {
            // Each queued request is added and removed again once Volley reports it finished, so
            // an empty set means nothing recorded is still outstanding.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        });
    }

    /**
     * Lets a frame pass (a season spinner reports its first season then, which loads the page once more, as the
     * first commit does) and waits until every request is answered.
     */
    private static void settle() {
        // Advances the looper clock by 100 ms and runs what was posted in that window, so a
        // delayed spinner selection callback can queue its reload before pending is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Emptiness covers only requests recorded since the last countRequests call.
        Await.until("every request to be answered", () -> pending.isEmpty());
    }

    /** the first shown TextView under root with this text, or null */
    private static TextView text(View root, String text) {
        // Depth-first search in preorder; a match needs equal text and isShown, so text in hidden
        // pages or unselected tabs is skipped, and contentEquals accepts any CharSequence the
        // TextView holds.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are visited in index order, so at each level the lowest-indexed matching
            // subtree wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null also lets callers assert that a text is absent, as the last assertion of the team
        // fixtures test does.
        return null;
    }

    /** taps the row that shows this text (its nearest clickable ancestor) */
    private static void tapRow(View root, String text) {
        View view = text(root, text);
        // Checked first because the climb below would otherwise fail on a null view with a less
        // useful error.
        assertNotNull("no row shows " + text, view);
        // Climbs from the label to its first ancestor that has an OnClickListener; the loop has no
        // stop of its own, so the text must sit under a clickable view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or names a view that is not a TextView; used where an exact
        // label is asserted.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the view of the first fragment (in the activity or a page's child manager) that matches */
    private static View page(BetsWallHomeActivity home, Predicate<Fragment> which) {
        // Top-level fragments first, then one level of child fragments for each of them; deeper
        // nesting is not searched.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment f : all) {
            // Fragments without a view yet are skipped, so callers poll until the page's view has
            // been created.
            if (f.getView() != null && which.test(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static View table(BetsWallHomeActivity home) {
        // The general, home and away table page, as opposed to the form page, which uses the same
        // fragment class with VIEW_TYPE_FORM.
        return pointTable(home, StandingsPointTableFragment.VIEW_TYPE_TABLE);
    }

    private static View pointTable(BetsWallHomeActivity home, int viewType) {
        // Assumes every StandingsPointTableFragment has arguments; the viewType argument tells
        // apart pages that share the class.
        return page(home, f -> f instanceof StandingsPointTableFragment && f.getArguments().getInt("viewType") == viewType);
    }

    /** user names in the shown rows of a ranking list */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A ListView's children are only the rows laid out now, so users scrolled out of view are
        // not listed; rows without userNameTV are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.userNameTV);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static BetsWallServer.User user(String name) {
        // Linear scan by username; if names repeat, the first found in the map's iteration order
        // wins.
        for (BetsWallServer.User u : TestServer.server().users.values()) {
            if (name.equals(u.username)) {
                return u;
            }
        }
        // A name the screen shows but the server lacks fails the test here rather than later with
        // a null.
        throw new AssertionError("no user " + name);
    }

    /** Best tipsters load 20 rows, scrolling to the end loads the next page, and a row opens that user's profile. */
    @Test
    public void bestTipstersPageOnScrollAndOpenProfile() {
        BetsWallServer server = TestServer.server();
        // The 25 users are added while holding the server's monitor, so code reading users under
        // the same lock sees them all at once.
        synchronized (server) {
            // enough ranked users for a second page
            for (int i = 0; i < 25; i++) {
                BetsWallServer.User u = new BetsWallServer.User();
                u.id = String.valueOf(9000 + i);
                u.username = "tipster" + i;
                u.email = u.username + "@example.com";
                server.users.put(u.id, u);
            }
        }
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        openMenu(home, MENU_BEST_TIPSTERS);
        final ListView list = (ListView) home.findViewById(R.id.fragment_best_tipsters_list_view);
        Await.until("the best tipsters", () -> list.getAdapter() != null);
        // The first laid-out row must carry rank 1, so the list starts at the top of the ranking.
        assertEquals("1", text(list.getChildAt(0), R.id.userRankingTV));

        // The first page size is captured before scrolling; the loop stops once the last loaded
        // row is visible, or after 20 half-height scrolls.
        final int firstPage = list.getAdapter().getCount();
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < firstPage - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // Reaching the end must trigger the next page load and grow the adapter beyond firstPage.
        Await.until("the second page", () -> list.getAdapter().getCount() > firstPage);
        View row21 = null;
        // Quarter-height scrolls until a laid-out row shows rank 21, at most 20 tries; the
        // assignment inside the condition keeps the row that was found.
        for (int i = 0; i < 20 && (row21 = rowRanked(list, "21")) == null; i++) {
            list.scrollListBy(list.getHeight() / 4);
        }
        assertNotNull("the second page starts at rank 21", row21);

        // The name is read before clicking, then mapped back through user() to check the userId
        // extra of the intent Robolectric recorded.
        String name = text(row21, R.id.userNameTV);
        row21.performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(user(name).id, profile.getStringExtra("userId"));
    }

    private static View rowRanked(ListView list, String rank) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rankTV = (TextView) list.getChildAt(i).findViewById(R.id.userRankingTV);
            if (rankTV != null && rank.contentEquals(rankTV.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** World, country and followers rankings, each for today, week, month and year. */
    @Test
    public void rankingsWorldCountryFollowersByPeriod() {
        final BetsWallHomeActivity home = Session.home("mehmet", "secret3").get();
        openMenu(home, MENU_RANKINGS);
        BetsWallServer.User mehmet = user("mehmet");
        // Indexed like pagers: group 0 uses listType 0, group 1 uses 2 and group 2 uses 1; the
        // checks below tie 2 to a shared countryId and 1 to follow records.
        String[] types = {"0", "2", "1"};
        String[] periods = {home.getString(R.string.today), home.getString(R.string.week),
                home.getString(R.string.month), home.getString(R.string.year)};
        int[] pagers = {R.id.worldPager, R.id.countryPager, R.id.friendsPager};
        Spinner groups = (Spinner) home.findViewById(R.id.toolbarSpinner);
        for (int g = 0; g < 3; g++) {
            // The toolbar spinner picks which of the three pagers is shown; idle applies the
            // switch before the pager is looked up.
            groups.setSelection(g);
            idle();
            ViewPager pager = (ViewPager) home.findViewById(pagers[g]);
            assertTrue(pager.isShown());
            for (int p = 0; p < 4; p++) {
                assertEquals(periods[p], pager.getAdapter().getPageTitle(p));
                // Period p maps to processTimeType p+1, so today is 1 and year is 4.
                final String type = types[g], frequency = String.valueOf(p + 1);
                // rankList is looked up again on each poll because a period's fragment may only
                // gain its view after the pager creates it.
                Await.until("ranking " + type + "/" + frequency,
                        () -> rankList(home, type, frequency) != null && rankList(home, type, frequency).getChildCount() > 0);
                List<String> names = names(rankList(home, type, frequency));
                assertTrue(names.contains("mehmet"));
                for (String name : names) {
                    BetsWallServer.User u = user(name);
                    if (type.equals("2")) {
                        assertEquals(name, mehmet.countryId, u.countryId);
                    } else if (type.equals("1") && u != mehmet) {
                        assertTrue(name, follows(mehmet, u));
                    }
                }
                // Only the world list is expected to hold this other user.
                if (type.equals("0")) {
                    assertTrue(names.contains("john"));
                }
            }
        }
    }

    private static ListView rankList(BetsWallHomeActivity home, String type, String frequency) {
        // Both arguments must match, so each pager page is found for its own group and period.
        View page = page(home, f -> f instanceof ListChildFragment && type.equals(f.getArguments().getString("listType"))
                && frequency.equals(f.getArguments().getString("processTimeType")));
        return page == null ? null : (ListView) page.findViewById(R.id.rankingTableListview);
    }

    private static boolean follows(BetsWallServer.User from, BetsWallServer.User to) {
        for (BetsWallServer.Follow f : TestServer.server().follows) {
            // The direction matters: a record counts only when from follows to, not the reverse.
            if (f.from.equals(from.id) && f.to.equals(to.id)) {
                return true;
            }
        }
        return false;
    }

    /** opens the leagues page, expands the first country and taps its first league */
    private static void openLeagueTable(BetsWallHomeActivity home) {
        openMenu(home, MENU_LEAGUES);
        ExpandableListView leagues = (ExpandableListView) home.findViewById(R.id.expandableListView);
        // Clicking group 0 expands the first country, and idle lays out its league rows before
        // tapRow searches them.
        leagues.performItemClick(leagues.getChildAt(0), 0, 0);
        idle();
        tapRow(leagues, "T\u00fcrkiye Spor Toto Ligi");
    }

    /** The leagues list shows countries, a country opens its leagues, and a league opens its table. */
    @Test
    public void leaguesListOpensLeagueTable() {
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        openLeagueTable(home);
        // PageManager reports the page now in front, which must be the league table after the tap.
        assertTrue(PageManager.getActiveFragment() instanceof RankingTableFragment);
        View frame = home.findViewById(R.id.frame_main);
        assertNotNull(text(frame, "Bursaspor"));
        assertNotNull(text(frame, home.getString(R.string.general)));
    }

    /** The league table's form and fixture pages, and a team's detail page (fixture and squad), then back. */
    @Test
    public void leagueTableFormFixtureAndTeamDetail() {
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        openLeagueTable(home);
        View frame = home.findViewById(R.id.frame_main);
        Spinner pages = (Spinner) home.findViewById(R.id.toolbarSpinner);

        // Spinner position 1 shows the form pager, 2 the fixture pager and 0 the table again, as
        // the views asserted after each selection show.
        pages.setSelection(1);
        idle();
        assertTrue(frame.findViewById(R.id.teamFormPager).isShown());
        assertNotNull(text(frame.findViewById(R.id.teamFormPager), "G"));

        pages.setSelection(2);
        idle();
        ViewPager fixture = (ViewPager) frame.findViewById(R.id.fixturePager);
        assertTrue(fixture.isShown());
        // Five week pages, with the pager opened on item 2.
        assertEquals(5, fixture.getAdapter().getCount());
        assertEquals(2, fixture.getCurrentItem());
        assertNotNull("a week shows its matches", text(fixture, "Sakaryaspor"));

        pages.setSelection(0);
        idle();
        ListView table = (ListView) frame.findViewById(R.id.rankingPointPager).findViewById(R.id.rankingTableListview);
        // Jumping to the last row lays out the footer; the 100 ms idle lets the list finish its
        // posted layout before the search.
        table.setSelection(table.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull("the footer shows the league's results", text(table, "Fenerbahce"));
        // Back to the top so the team's row is laid out again, since text only finds shown
        // children.
        table.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapRow(frame.findViewById(R.id.rankingPointPager), "Bursaspor");
        assertTrue(PageManager.getActiveFragment() instanceof TeamDetailFragment);
        assertNotNull(text(frame, home.getString(R.string.match)));
        assertNotNull(text(frame, "Galatasaray"));
        assertNotNull(text(frame, "A. Yilmaz"));

        // Back must pop the team detail page and return to the league table.
        home.onBackPressed();
        idle();
        assertTrue(PageManager.getActiveFragment() instanceof RankingTableFragment);
    }

    /** Standings by category and league; general, home and away tables; season picker; form; fixture by week; a fixture opens the match. */
    @Test
    public void standingsTableFormFixtureBySeasonAndWeek() {
        final BetsWallHomeActivity home = Session.home("john", "secret2").get();
        // Registered before opening the drawer so the standings' first requests are counted.
        countRequests(home);
        openMenu(home, MENU_STANDINGS);
        final View frame = home.findViewById(R.id.frame_main);
        Await.until("the categories", () -> text(frame, "Turkey") != null);
        tapRow(frame, "Turkey");
        Await.until("the leagues", () -> text(frame, "Super Lig") != null);
        tapRow(frame, "Super Lig");
        Await.until("the table", () -> table(home) != null && text(table(home), "Galatasaray") != null);

        // Lets the season spinner's first-selection reload finish before reading the season label
        // and switching tabs, so a late response cannot replace the rows checked below.
        settle();
        final View table = table(home);
        assertEquals("2024/2025", text(table, R.id.layout_standings_point_table_season));
        assertNotNull(text(table, "Bursaspor"));
        table.findViewById(R.id.layout_standings_point_table_fragment_home_button).performClick();
        // getWrappedList returns the inner ListView whose children are the table rows that
        // teamAtRank scans.
        ListView rows = ((StickyListHeadersListView) table.findViewById(R.id.layout_standings_point_table_fragment_list_view)).getWrappedList();
        idle();
        // The home and away buttons re-rank the same rows, so rank 1 names a different team in
        // each.
        assertEquals("Galatasaray", teamAtRank(rows, "1"));
        table.findViewById(R.id.layout_standings_point_table_fragment_away_button).performClick();
        idle();
        assertEquals("Besiktas", teamAtRank(rows, "1"));

        ((Spinner) table.findViewById(R.id.layout_standings_point_table_season_spinner)).setSelection(1);
        // The second spinner entry loads another season; the wait ends once its label shows.
        Await.until("the 2023/2024 table", () -> "2023/2024".equals(text(table, R.id.layout_standings_point_table_season)));

        home.findViewById(R.id.layout_standings_tab_fragment_form_button).performClick();
        idle();
        View form = pointTable(home, StandingsPointTableFragment.VIEW_TYPE_FORM);
        // The form page hides the general, home and away tabs that the table page shows.
        assertFalse(form.findViewById(R.id.layout_standings_point_table_fragment_tabs).isShown());
        assertNotNull(text(form, home.getString(R.string.g)));

        home.findViewById(R.id.layout_standings_tab_fragment_fixture_button).performClick();
        idle();
        // Waits until the fixture fragment exists and its week label is filled, then settles so
        // the spinner's first reload has finished.
        Await.until("the fixture", () -> page(home, f -> f instanceof StandingsFixtureFragment) != null
                && !text(page(home, f -> f instanceof StandingsFixtureFragment), R.id.layout_standings_fixture_week_name_text).isEmpty());
        settle();
        final View fixture = page(home, f -> f instanceof StandingsFixtureFragment);
        assertEquals("Week 5", text(fixture, R.id.layout_standings_fixture_week_name_text));
        // The week moves 5 to 6 and then, with two previous clicks, 6 to 5 to 4; the label changes
        // within each click, without idling.
        fixture.findViewById(R.id.layout_standings_fixture_week_next_button).performClick();
        idle();
        assertEquals("Week 6", text(fixture, R.id.layout_standings_fixture_week_name_text));
        assertNotNull(text(fixture, "vs"));
        fixture.findViewById(R.id.layout_standings_fixture_week_previous_button).performClick();
        fixture.findViewById(R.id.layout_standings_fixture_week_previous_button).performClick();
        assertEquals("Week 4", text(fixture, R.id.layout_standings_fixture_week_name_text));

        ((Spinner) fixture.findViewById(R.id.layout_standings_fixture_season_spinner)).setSelection(1);
        Await.until("the 2023/2024 fixture", () -> "2023/2024".equals(text(fixture, R.id.layout_standings_fixture_season)));
        // Switching season resets the shown week, so the week label changes along with the season
        // label.
        assertEquals("Week 31", text(fixture, R.id.layout_standings_fixture_week_name_text));
        tapRow(fixture, "Fenerbahce");
        Intent match = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        // The tapped fixture row starts MatchDetailActivity with matchId as a String extra.
        assertEquals("152", match.getExtras().get("matchId"));
    }

    /** the team in the shown table row ranked rank */
    private static String teamAtRank(ListView rows, String rank) {
        // Only laid-out rows are scanned, and a rank label must be shown to count, so hidden rank
        // views are ignored.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView rankTV = (TextView) row.findViewById(R.id.standing_point_row_rank);
            if (rankTV != null && rankTV.isShown() && rank.contentEquals(rankTV.getText())) {
                return text(row, R.id.standing_point_row_team);
            }
        }
        return null;
    }

    /** From the live list: a league header opens its standings, a team row its season fixtures, and the season picker reloads them. */
    @Test
    public void teamSeasonFixturesFromLiveListLeagueHeader() {
        final BetsWallHomeActivity home = Session.home("john", "secret2").get();
        countRequests(home);
        openMenu(home, MENU_LIVE);
        final StickyListHeadersListView live = (StickyListHeadersListView) home.findViewById(R.id.leaguesLV);
        Await.until("the live list", () -> live.getAdapter() != null && live.getAdapter().getCount() > 0);
        // the list draws this header above the first row
        View header = live.getAdapter().getHeaderView(0, null, live);
        // Clicking leagueInnerLayout on the adapter's header view runs the listener the adapter
        // sets, opening that league's standings.
        header.findViewById(R.id.leagueInnerLayout).performClick();
        idle();
        assertTrue(PageManager.getActiveFragment() instanceof StandingsTabFragment);
        Await.until("the table", () -> table(home) != null && text(table(home), "Besiktas") != null);
        // The table page must name the same league as the tapped header.
        assertEquals(text(header, R.id.leagueTitleTV), text(table(home), R.id.layout_standings_point_table_league_name));

        tapRow(table(home), "Besiktas");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StandingsTeamDetailActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the team activity is built from it and
        // brought up with setup.
        ActivityController<StandingsTeamDetailActivity> controller = Robolectric.buildActivity(StandingsTeamDetailActivity.class, next).setup();
        Await.until("the team's fixtures", () -> controller.get().findViewById(R.id.layout_standings_team_detail_layout).isShown());
        // a rotation recreates the screen; its season picker must still work
        controller.recreate();
        // After recreate, controller.get() returns the new instance, so every view is looked up
        // again from it.
        StandingsTeamDetailActivity team = controller.get();
        final View root = team.findViewById(R.id.layout_standings_team_detail_layout);
        Await.until("the team's fixtures", () -> root.isShown());
        settle();
        assertEquals("Besiktas", text(root, R.id.layout_standings_team_detail_team_name));
        assertEquals("Deniz Kurt", text(root, R.id.layout_standings_team_detail_team_director));
        assertEquals("2024/2025", text(root, R.id.layout_standings_team_detail_season_name));
        assertNotNull(text(root, "Fenerbahce"));

        ((Spinner) team.findViewById(R.id.layout_standings_team_detail_season_spinner)).setSelection(1);
        idle();
        Await.until("the 2023/2024 fixtures", () -> root.isShown() && "2023/2024".equals(text(root, R.id.layout_standings_team_detail_season_name)));
        assertNotNull(text(root, "Bursaspor"));
        // An opponent from the first season must be gone once the second season is shown.
        assertEquals(null, text(root, "Fenerbahce"));
    }
}
