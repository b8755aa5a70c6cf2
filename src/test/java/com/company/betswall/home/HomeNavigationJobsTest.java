/*
 * Walks the logged-in home screen's navigation drawer row by row and checks which page each row
 * puts in frame_main, that the page shows its first data, and that no toast appears. PAGES,
 * FEED_TYPES and NO_DATA are parallel tables indexed by drawer row. Rows marked null start
 * activities instead, and the test reads those from the shadow's start queue after the walk. A
 * second test opens a page and then presses back to check how back steps through earlier pages
 * before the activity finishes.
 */
package com.company.betswall.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.SearchResultsActivity;
import com.company.betswall.standing.StandingsCategoryFragment;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.ui.BankoFragment;
import com.company.betswall.ui.BestTipstersFragment;
import com.company.betswall.ui.BwCoinFragment;
import com.company.betswall.ui.ContactFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.LeaguesFragment;
import com.company.betswall.ui.ListsFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.MostPlayedOddsFragment;
import com.company.betswall.ui.MyCouponsFragment;
import com.company.betswall.ui.NotificationFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its navigation drawer (each page, my coupons among them) and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationJobsTest {

    /** Drawer rows in order: the page each opens in frame_main (with its feed type), or null for an activity. */
    private static final Class<?>[] PAGES = {LiveMatchesFragment.class, HighLightsOfDayMatchesFragment.class,
            FeedFragment.class, FeedFragment.class, FeedFragment.class, FeedFragment.class, FeedFragment.class,
            MyCouponsFragment.class, BankoFragment.class, MostPlayedOddsFragment.class, BestTipstersFragment.class,
            ListsFragment.class, LeaguesFragment.class, StandingsCategoryFragment.class, NotificationFragment.class,
            BwCoinFragment.class, ContactFragment.class, null, null};
    /**
     * Runs parallel to PAGES, so both arrays must keep the same length and order. -1 marks a row
     * whose page has no "type" argument to check; rows 2 to 6 all open FeedFragment and differ
     * only by this value.
     */
    private static final int[] FEED_TYPES = {-1, -1, 0, 5, 10, 15, 16, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /** pages that load nothing when they open */
    private static final Class<?>[] NO_DATA = {MyCouponsFragment.class, BwCoinFragment.class, ContactFragment.class};

    @Test
    public void drawerOpensEveryPageWithItsFirstData() {
        // Session.home logs this test user in and returns the built home activity, so the drawer
        // is ready to use.
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        // Guards the tables: adding or removing a drawer row without updating PAGES fails here
        // instead of misaligning every later check.
        assertEquals(PAGES.length, drawer.getAdapter().getCount());

        for (int row = 0; row < PAGES.length; row++) {
            // Clicks with position and id both set to the row index; for the two activity rows
            // this also queues a start that is read after the loop.
            drawer.performItemClick(null, row, row);
            if (PAGES[row] == null) {
                continue;
            }
            final Class<?> expected = PAGES[row];
            // Pages in NO_DATA only need a created view; every other page must also pass
            // showsData.
            final boolean loads = !Arrays.asList(NO_DATA).contains(expected);
            // Polls until frame_main holds exactly the expected class with a view. The exact class
            // comparison is needed so that an earlier FeedFragment left in place cannot satisfy a
            // later feed row.
            Await.until(expected.getSimpleName() + " and its data", () -> {
                Fragment page = page(home);
                return page != null && page.getClass() == expected && page.getView() != null
                        && (!loads || showsData(page.getView()));
            });
            if (FEED_TYPES[row] != -1) {
                assertEquals(FEED_TYPES[row], page(home).getArguments().getInt("type"));
            }
        }
        // Any toast during the whole walk fails the test, which catches error messages that leave
        // a page visible.
        assertEquals(0, ShadowToast.shownToastCount());

        // the last two rows start search and the user's own profile
        drawer.performItemClick(null, PAGES.length - 2, 0);
        // getNextStartedActivity removes the oldest queued start, so the starts queued by the
        // loop's own clicks on these two rows are read first, in the same search-then-profile
        // order.
        assertEquals(SearchResultsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, PAGES.length - 1, 0);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile row passes the logged-in user's id as a string; the test user's id is
        // expected to be "1".
        assertEquals("1", profile.getStringExtra("userId"));
    }

    @Test
    public void backGoesThroughTheActivePage() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        // Row 14 is NotificationFragment in PAGES.
        drawer.performItemClick(null, 14, 14);
        Await.until("notifications", () -> page(home) instanceof NotificationFragment);

        // the login opened the banker matches first; back from there leads to live matches, then out
        home.onBackPressed();
        Await.until("the banker matches again", () -> page(home) instanceof BankoFragment);
        home.onBackPressed();
        Await.until("live matches", () -> page(home) instanceof LiveMatchesFragment);
        home.onBackPressed();
        // Back on the first page in the history closes the home activity instead of changing the
        // page.
        assertTrue(home.isFinishing());
    }

    /**
     * Returns the fragment currently in frame_main, or null before any page is added.
     */
    private static Fragment page(BetsWallHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    /** the page shows rows, or the text it shows when the service sent none */
    private static boolean showsData(View v) {
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0;
        }
        if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getAdapter() != null && ((AdapterView<?>) v).getAdapter().getCount() > 0;
        }
        if (v.getId() == R.id.emptyContentText) {
            return v.getVisibility() == View.VISIBLE;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsData(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
