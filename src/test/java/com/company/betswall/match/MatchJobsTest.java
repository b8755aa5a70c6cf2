/*
 * Drives the home screen through Robolectric after a login, opening drawer pages and match detail
 * activities and checking what their views show and what TestServer's server has stored. Every
 * test first calls login or openLive, which set the shared homeController and home fields;
 * openDetail and the intent checks read those fields, so that call must come first. Waits go
 * through Await.until, which polls a condition on the view tree, and advancing the main looper by
 * five seconds makes the live list run its next poll. The helpers find a visible TextView by its
 * exact text, climb from it to the list row that takes clicks, and read the score or minute views
 * inside that row. The coupon tests pause the home controller before opening a detail and resume
 * it afterwards, so the home screen's refresh on resume is part of what they check.
 */
package com.company.betswall.match;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.HighLightsVideosActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.customcomponent.OddView;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.server.BetsWallServer;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live scores and match detail, each from the home screen the login
 * opens, against the stand-in web service.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    /**
     * Positions in the home drawer list. openDrawerPage uses each one as child index, position and
     * id, so they must follow the drawer adapter's row order.
     */
    private static final int DRAWER_LIVE = 0, DRAWER_HIGHLIGHTS = 1, DRAWER_MOST_PLAYED = 9;

    /**
     * Replaced by each login. The coupon tests pause and resume the home activity through it, so
     * its lifecycle callbacks run as they would for a user.
     */
    private ActivityController<BetsWallHomeActivity> homeController;
    /**
     * The activity under homeController. openDetail and the tests take started intents from its
     * shadow, so it must be the activity of the current login.
     */
    private BetsWallHomeActivity home;

    /**
     * Covers the league headers, the poll that restores a changed score, both sort orders, the
     * sport switch with basketball quarters, and the calendar's previous day.
     */
    @Test
    public void liveScoresByLeagueRefreshSortOtherDayAndBasketball() {
        View page = openLive("ayse", "secret1");
        // Checks only that both league headers are present, not their order.
        assertTrue(texts(page, R.id.leagueTitleTV).containsAll(Arrays.asList("Turkey:Super Lig", "England:Premier League")));

        // a stale score and minute on screen are put right by the next five-second poll
        String shown = score(page, "Besiktas");
        StickyListHeadersListView list = page.findViewById(R.id.leaguesLV);
        // The item is edited in place in the adapter, so the change reaches the screen only after
        // notifyDataSetChanged; the server's data is untouched, and the next poll writes it back.
        Match first = (Match) list.getAdapter().getItem(0);
        assertEquals("Besiktas", first.teamHomeName);
        first.teamHomeScore = "7";
        first.matchMinute = "1";
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Waiting for the edited score first proves that the row really showed the stale value
        // before the poll. Scores read "home - away", as in "2 - 2", so a home score of 7 starts
        // the text with "7 ".
        Await.until("the stale score", () -> score(page, "Besiktas").startsWith("7 "));
        // Moving the main looper on by five seconds fires the list's scheduled poll, without
        // waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // shown was read before the edit, so equality means the poll put the server's score back.
        Await.until("the poll to patch the score", () -> shown.equals(score(page, "Besiktas")));
        // The real minute is not known to the test, so it checks only that the edited "1'" is
        // gone.
        assertFalse("1'".equals(((TextView) row(page, "Besiktas").findViewById(R.id.minuteTV)).getText().toString()));

        page.findViewById(R.id.sortDateBtn).performClick();
        // The emptiness check comes first because the headers can be briefly absent while the list
        // redraws, and get(0) would throw on an empty list. A date header is any first header that
        // does not contain "Lig".
        Await.until("date headers", () -> !texts(page, R.id.leagueTitleTV).isEmpty()
                && !texts(page, R.id.leagueTitleTV).get(0).contains("Lig"));
        page.findViewById(R.id.sortLeagueBtn).performClick();
        Await.until("league headers", () -> texts(page, R.id.leagueTitleTV).contains("Turkey:Super Lig"));

        // today's live basketball shows the quarter and its minute, and its detail only the quarters begun
        page.findViewById(R.id.sortBasket).performClick();
        Await.until("today's basketball", () -> find(page, "Fenerbahce Beko") != null);
        String minute = ((TextView) row(page, "Fenerbahce Beko").findViewById(R.id.minuteTV)).getText().toString();
        // The basketball minute is the quarter digit, a space, then two digits, as in "3 12'".
        assertTrue(minute, minute.matches("[1-4] \\d\\d'"));
        MatchDetailActivity detail = openDetail(row(page, "Fenerbahce Beko"));
        ViewGroup quarters = detail.findViewById(R.id.resultsBasketContainerLL);
        // The first character of the minute is the quarter, so "3 12'" expects three quarter rows
        // in the detail.
        Await.until("a row for each quarter begun", () -> quarters.getChildCount() == Integer.parseInt(minute.substring(0, 1)));
        // Switches back to football, so the calendar step below starts from the football list.
        page.findViewById(R.id.sortSoccer).performClick();
        Await.until("today's football", () -> find(page, "Besiktas") != null);

        // yesterday from the calendar: the finished derby
        page.findViewById(R.id.calendarImg).performClick();
        // The calendar tap opens a date picker, and it must be the latest dialog; any other dialog
        // shown last would make this cast fail.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months count from zero, which is also what updateDate expects, so get(MONTH) is
        // passed through unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the chosen date and reloads the list for that day.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("yesterday's derby", () -> "2 - 2".equals(score(page, "Fenerbahce")));

        page.findViewById(R.id.sortBasket).performClick();
        Await.until("yesterday's basketball", () -> "88 - 81".equals(score(page, "Anadolu Efes")));
        // find searches every visible text on the page, so this proves that no Galatasaray entry
        // is shown in yesterday's basketball.
        assertNull(find(page, "Galatasaray"));
    }

    /**
     * Highlights for today and yesterday, then the videos screen of one match, whose web views
     * must load that match's two video addresses in order.
     */
    @Test
    public void highlightsTodayAndYesterdayAndAMatchsVideos() {
        login("ayse", "secret1");
        View page = openDrawerPage(DRAWER_HIGHLIGHTS);
        Await.until("today's highlights", () -> "2 - 0".equals(score(page, "Liverpool")));
        page.findViewById(R.id.sortYesterdayBtn).performClick();
        // Both conditions sit in one wait because the list can be filled only in part when the
        // first one is already true.
        Await.until("yesterday's highlights", () -> "1 - 3".equals(score(page, "Everton")) && find(page, "Galatasaray") != null);

        row(page, "Everton").performClick();
        // Robolectric only records the start, so the test builds the videos activity itself from
        // the recorded intent.
        Intent videos = shadowOf(home).getNextStartedActivity();
        assertEquals(HighLightsVideosActivity.class.getName(), videos.getComponent().getClassName());
        HighLightsVideosActivity activity = Robolectric.buildActivity(HighLightsVideosActivity.class, videos).setup().get();
        List<String> loaded = new ArrayList<>();
        // all walks the recycler depth first, so the loaded addresses come back in row order,
        // which the next assert compares.
        for (WebView w : all(activity.findViewById(R.id.highlights_fragment_recyclerview), WebView.class)) {
            loaded.add(shadowOf(w).getLastLoadedUrl());
        }
        assertEquals(Arrays.asList("https://videos.example/highlights/208/1", "https://videos.example/highlights/208/2"), loaded);
    }

    /**
     * Opens one match and walks its tabs in turn: events, statistics, head to head and odds.
     */
    @Test
    public void matchDetailOverviewStatsHeadToHeadAndOdds() {
        View page = openLive("ayse", "secret1");
        MatchDetailActivity detail = openDetail(row(page, "Besiktas"));
        // The action bar title is built as the home team, " - ", then the away team.
        assertEquals("Besiktas - Galatasaray", detail.getSupportActionBar().getTitle().toString());
        Await.until("the events", () -> find(detail.findViewById(R.id.matchEventsLV), "Goal") != null);

        tab(detail, R.string.stats);
        Await.until("the statistics", () -> find(detail.findViewById(R.id.matchStatsLV), detail.getString(R.string.Corners)) != null);

        tab(detail, R.string.match_detail_tab_h2h);
        // their last meeting, 1-1 three weeks ago
        String lastMeeting = String.format(detail.getString(R.string.h2h_result_formatter), "1", "1");
        // Head to head is searched over the whole content view, since the test names no list id
        // for it.
        Await.until("head to head", () -> find(detail.findViewById(android.R.id.content), lastMeeting) != null);

        tab(detail, R.string.match_detail_tab_odds);
        // The odds tab is counted as loaded once any OddView appears under oddsLL.
        Await.until("the odds", () -> !all(detail.findViewById(R.id.oddsLL), OddView.class).isEmpty());
    }

    /**
     * Favouriting one match shows the favourite count, is stored under the user on the server, and
     * the favourites filter then hides the other matches.
     */
    @Test
    public void favouriteAMatchAndSeeOnlyFavourites() {
        View page = openLive("john", "secret2");
        row(page, "Bursaspor").findViewById(R.id.favoriteLL).performClick();
        // the server stores it before it answers, so wait for the answer on screen
        Await.until("the favourite count", () -> page.findViewById(R.id.favoriteMatchCountTV).getVisibility() == View.VISIBLE);
        // favorites is keyed by user id, and its set holds match ids; 110 is the Bursaspor match,
        // the same key the coupon test reads from matchsInCoupon.
        assertTrue(TestServer.server().favorites.getOrDefault("2", Collections.emptySet()).contains("110"));

        page.findViewById(R.id.favoriteImg).performClick();
        // Besiktas was not favourited, so its disappearance shows the filter is active, and the
        // next line shows the favourite is kept.
        Await.until("favourites only", () -> find(page, "Besiktas") == null);
        assertNotNull(find(page, "Bursaspor"));
    }

    /**
     * A home-win vote made before kick-off is stored under the match and the voter, and the vote
     * shares then appear.
     */
    @Test
    public void voteBeforeKickOffAndSeeTheShares() {
        View page = openLive("mehmet", "secret3");
        MatchDetailActivity detail = openDetail(row(page, "Bursaspor"));
        View vote = detail.findViewById(R.id.rateResultHomeWinRL);
        // The vote button is tapped only after the line-ups are drawn, so the detail has finished
        // filling its views.
        Await.until("the line-ups", () -> find(detail.findViewById(R.id.playersContainerLL), "Mert Kaya") != null);
        vote.performClick();
        // votes maps a match id to voter ids and their choice; "1" is the value stored for the
        // home-win button.
        Await.until("the vote stored", () -> "1".equals(TestServer.server().votes.getOrDefault("110", Collections.emptyMap()).get("3")));
        TextView homeShare = detail.findViewById(R.id.homeWinRateTV);
        Await.until("the shares", () -> !homeShare.getText().toString().isEmpty());
        // With this vote counted for the home side, its share must be at least 1.
        assertTrue(Integer.parseInt(homeShare.getText().toString()) >= 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rateResultsLL).getVisibility());
    }

    /**
     * Reads two existing forum messages, then shows that a two-character message is not stored
     * while a longer one is stored and shown.
     */
    @Test
    public void readAndWriteInAMatchForum() {
        View page = openLive("ayse", "secret1");
        MatchDetailActivity detail = openDetail(row(page, "Besiktas"));
        tab(detail, R.string.forum);
        View forum = detail.findViewById(R.id.fragment_match_detail_comment_recycler);
        Await.until("the forum", () -> find(forum, "Come on!") != null && find(forum, "What a game") != null);

        TextView box = detail.findViewById(R.id.fragment_match_detail_comment_text);
        // Focusing the comment box hides the ad view, which the next line checks.
        box.requestFocus();
        assertEquals(View.GONE, detail.findViewById(R.id.match_detail_ad_view_root).getVisibility());
        int before = TestServer.server().forum.size();
        box.setText("ok");
        detail.findViewById(R.id.fragment_match_detail_sent).performClick();
        // Running the main looper lets any request from the short message finish before the size
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // nanoTime makes the text unique, so find cannot match a message left in the shared
        // server's forum by an earlier test.
        String message = "Great match " + System.nanoTime();
        box.setText(message);
        detail.findViewById(R.id.fragment_match_detail_sent).performClick();
        Await.until("the message shown", () -> find(forum, message) != null);
        // One new entry, and get(before) being the long message, together show that "ok" was not
        // stored.
        assertEquals(before + 1, TestServer.server().forum.size());
        assertEquals(message, TestServer.server().forum.get(before).text);
    }

    /**
     * Points the service address at a closed port, then opens the forum tab and expects a
     * connection-error toast for each of the two loads.
     */
    @Test
    public void aForumThatFailsToLoadSaysSo() {
        View page = openLive("ayse", "secret1");
        MatchDetailActivity detail = openDetail(row(page, "Besiktas"));
        // The property is process-wide and read by later tests, so it is saved here and restored
        // in finally even when an assert fails.
        String base = System.getProperty(BetsWallServer.BASE_PROPERTY);
        // no service listens on port 1
        System.setProperty(BetsWallServer.BASE_PROPERTY, "localhost:1/service.asmx");
        int before = ShadowToast.shownToastCount();
        try {
            // the forum and the odds beside it load now; each failure is told
            tab(detail, R.string.forum);
            // Counting from the baseline taken before the tab opens means toasts from earlier
            // steps are not counted; exactly two new toasts are expected.
            Await.until("both errors", () -> ShadowToast.shownToastCount() - before == 2);
            assertEquals(detail.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(BetsWallServer.BASE_PROPERTY, base);
        }
    }

    /**
     * The page shown right after login carries the day's banko lines, and tapping one opens that
     * match's detail.
     */
    @Test
    public void bankoMatchesOfTheDay() {
        login("ayse", "secret1");
        // No drawer row is clicked, so the active fragment is the one shown right after login.
        View page = PageManager.getActiveFragment().getView();
        Await.until("banko lines", () -> page.findViewById(R.id.banko_coupon_row_coupon_home_team_text) != null);
        View line = page.findViewById(R.id.banko_coupon_row_layout);
        line.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail finds its match through this extra, so the intent must carry it.
        assertNotNull(next.getExtras().getString("matchId"));
    }

    /**
     * The most played odds page lists a Galatasaray match whose row opens the match detail.
     */
    @Test
    public void mostPlayedOdds() {
        login("ayse", "secret1");
        View page = openDrawerPage(DRAWER_MOST_PLAYED);
        Await.until("most played odds", () -> find(page, "Galatasaray") != null);
        row(page, "Galatasaray").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A pick from the live row shows a basket count of 1. In the detail's odds tab, another odd of
     * the same match replaces the pick, and a second tap on it empties the basket.
     */
    @Test
    public void pickOddsIntoTheCouponBasketAndTakeOneOut() {
        View page = openLive("ayse", "secret1");
        TextView basket = home.findViewById(R.id.home_coupon_basket_button);
        // Tapping the home-win odd in the row adds that match to the coupon at once, with no
        // network wait.
        row(page, "Bursaspor").findViewById(R.id.homeWinRateLL).performClick();
        assertEquals(View.VISIBLE, basket.getVisibility());
        assertEquals(home.getString(R.string.home_coupon_basket, 1), basket.getText().toString());

        // the odds tab of the same match: another odd replaces the pick, tapping it again takes it out
        homeController.pause();
        MatchDetailActivity detail = openDetail(row(page, "Bursaspor"));
        TextView detailBasket = detail.findViewById(R.id.match_detail_coupon_basket_button);
        assertEquals(home.getString(R.string.home_coupon_basket, 1), detailBasket.getText().toString());
        View away = oddInOddsTab(detail, "1.70");
        away.performClick();
        // Still 1, because the coupon keeps one pick per match id, so the new odd takes the old
        // pick's place.
        assertEquals(home.getString(R.string.home_coupon_basket, 1), detailBasket.getText().toString());
        assertEquals("1.70", BetsWallApplication.matchsInCoupon.get("110").oddValue);
        // A second tap on the picked odd removes it, and the basket button hides when the count
        // drops to zero.
        away.performClick();
        assertEquals(View.GONE, detailBasket.getVisibility());

        detail.finish();
        homeController.resume();
        // The home basket button hides only after resume, which shows that home refreshes its
        // basket then.
        assertEquals(View.GONE, basket.getVisibility());
    }

    /**
     * An odd picked in the detail's odds tab is drawn as picked in the live list's row after the
     * next poll redraws the rows.
     */
    @Test
    public void oddPickedInMatchDetailIsHighlightedInTheLiveList() {
        View page = openLive("ayse", "secret1");
        homeController.pause();
        MatchDetailActivity detail = openDetail(row(page, "Bursaspor"));
        View away = oddInOddsTab(detail, "1.70");
        away.performClick();
        detail.finish();
        homeController.resume();
        // the next five-second poll redraws the rows, the pick among them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Backgrounds are compared by the drawable resource they were created from. The picked
        // away odd must use the yellow one, and the home odd keeps the green one.
        Await.until("the pick highlighted", () -> shadowOf(row(page, "Bursaspor").findViewById(R.id.awayWinRateLL)
                .getBackground()).getCreatedFromResId() == R.drawable.yellow_layout_bg);
        assertEquals(R.drawable.green_layout_bg, shadowOf(row(page, "Bursaspor").findViewById(R.id.homeWinRateLL)
                .getBackground()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ steps a user takes

    private void login(String nick, String pass) {
        // Session.home logs in and returns the set-up home controller. Both fields are replaced,
        // so every later helper acts on this login's activity.
        homeController = Session.home(nick, pass);
        home = homeController.get();
    }

    private View openDrawerPage(int row) {
        ListView drawer = home.findViewById(R.id.home_drawer_list);
        // getChildAt(row) equals the adapter position only while the drawer's first row is on
        // screen at the top.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        // The new page's fragment creates its view asynchronously, so the view is read only after
        // it exists.
        Await.until("the page", () -> PageManager.getActiveFragment().getView() != null);
        return PageManager.getActiveFragment().getView();
    }

    private View openLive(String nick, String pass) {
        login(nick, pass);
        View page = openDrawerPage(DRAWER_LIVE);
        // Today's list is ready once Besiktas shows, and the callers rely on that row being
        // present.
        Await.until("today's matches", () -> find(page, "Besiktas") != null);
        return page;
    }

    private MatchDetailActivity openDetail(View row) {
        // The click only records a start on home; the next lines check its target and build the
        // detail through create, start and resume.
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, next).setup().get();
        // The detail's progress view hides once the match has loaded, so callers can read its
        // views right away.
        Await.until("the match", () -> detail.findViewById(R.id.match_detail_progress).getVisibility() == View.GONE);
        return detail;
    }

    /** the odds tab's odd showing this value */
    private static View oddInOddsTab(MatchDetailActivity detail, String value) {
        // The odds load after the tab opens, so the value's text is awaited before it is looked
        // up.
        tab(detail, R.string.match_detail_tab_odds);
        Await.until("the odds", () -> find(detail.findViewById(R.id.oddsLL), value) != null);
        View odd = find(detail.findViewById(R.id.oddsLL), value);
        // The text found is a view inside the OddView, and climbing its parents reaches the
        // OddView that takes the pick clicks.
        while (!(odd instanceof OddView)) {
            odd = (View) odd.getParent();
        }
        return odd;
    }

    private static void tab(MatchDetailActivity detail, int title) {
        // The tab is found by its visible title text, and idling the looper runs the posted tab
        // switch before the caller reads its views.
        find(detail.findViewById(R.id.match_detail_tabs), detail.getString(title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ what is on screen

    /** the list row (the view that takes the row's clicks) showing this text */
    private static View row(View page, String text) {
        // The row is climbed to from a visible TextView with exactly this text.
        View v = find(page, text);
        assertNotNull("a row showing " + text, v);
        // Stops at a direct child of a RecyclerView, or at a view whose grandparent is an
        // AbsListView, which covers rows nested one level inside the list's own child views.
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent().getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** the score a list row showing this team shows, null if none */
    private static String score(View page, String team) {
        // find is checked first because row fails an assert when nothing matches; returning null
        // instead lets Await keep polling while the list loads.
        TextView score = find(page, team) == null ? null : (TextView) row(page, team).findViewById(R.id.msTV);
        return score == null ? null : score.getText().toString();
    }

    /**
     * Depth-first over the tree, it returns the first TextView that is visible and whose whole
     * text equals the argument, not a substring; hidden views are skipped.
     */
    private static TextView find(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            if (t.getVisibility() == View.VISIBLE && text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Unlike find, collects texts of any visibility, in tree order, from every TextView with the
     * id.
     */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) {
            if (t.getId() == id) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Pre-order walk: the root is checked before its children, so results list parents before
     * children and siblings in child order.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
