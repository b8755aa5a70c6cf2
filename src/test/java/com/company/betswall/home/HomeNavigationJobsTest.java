package com.company.betswall.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ConfirmCouponActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.SearchResultsActivity;
import com.company.betswall.fcm.FCMInstanceIdService;
import com.company.betswall.fcm.GCMUtils;
import com.company.betswall.server.BetsWallServer;
import com.company.betswall.standing.StandingsCategoryFragment;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.testutil.TestServer;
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
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the home screen, its navigation drawer, and what it runs as it starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationJobsTest {

    /** Drawer rows in order: the page each opens in frame_main (with its feed type), or null for an activity. */
    private static final Class<?>[] PAGES = {LiveMatchesFragment.class, HighLightsOfDayMatchesFragment.class,
            FeedFragment.class, FeedFragment.class, FeedFragment.class, FeedFragment.class, FeedFragment.class,
            MyCouponsFragment.class, BankoFragment.class, MostPlayedOddsFragment.class, BestTipstersFragment.class,
            ListsFragment.class, LeaguesFragment.class, StandingsCategoryFragment.class, NotificationFragment.class,
            BwCoinFragment.class, ContactFragment.class, null, null};
    private static final int[] FEED_TYPES = {-1, -1, 0, 5, 10, 15, 16, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /** pages that load nothing when they open */
    private static final Class<?>[] NO_DATA = {MyCouponsFragment.class, BwCoinFragment.class, ContactFragment.class};

    @Test
    public void drawerOpensEveryPageWithItsFirstData() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        assertEquals(PAGES.length, drawer.getAdapter().getCount());

        for (int row = 0; row < PAGES.length; row++) {
            drawer.performItemClick(null, row, row);
            if (PAGES[row] == null) {
                continue;
            }
            final Class<?> expected = PAGES[row];
            final boolean loads = !Arrays.asList(NO_DATA).contains(expected);
            Await.until(expected.getSimpleName() + " and its data", () -> {
                Fragment page = page(home);
                return page != null && page.getClass() == expected && page.getView() != null
                        && (!loads || showsData(page.getView()));
            });
            if (FEED_TYPES[row] != -1) {
                assertEquals(FEED_TYPES[row], page(home).getArguments().getInt("type"));
            }
        }
        assertEquals(0, ShadowToast.shownToastCount());

        // the last two rows start search and the user's own profile
        drawer.performItemClick(null, PAGES.length - 2, 0);
        assertEquals(SearchResultsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, PAGES.length - 1, 0);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("userId"));
    }

    @Test
    public void backGoesThroughTheActivePage() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        drawer.performItemClick(null, 14, 14);
        Await.until("notifications", () -> page(home) instanceof NotificationFragment);

        // the login opened the banker matches first; back from there leads to live matches, then out
        home.onBackPressed();
        Await.until("the banker matches again", () -> page(home) instanceof BankoFragment);
        home.onBackPressed();
        Await.until("live matches", () -> page(home) instanceof LiveMatchesFragment);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickedOddShowsInTheCouponBasket() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        TextView basket = (TextView) home.findViewById(R.id.home_coupon_basket_button);
        assertEquals(View.GONE, basket.getVisibility());
        ((ListView) home.findViewById(R.id.home_drawer_list)).performItemClick(null, 0, 0);
        final View[] odd = new View[1];
        Await.until("a match with odds", () -> page(home) instanceof LiveMatchesFragment && (odd[0] = find(page(home).getView(), R.id.homeWinRateLL)) != null);

        odd[0].performClick();
        assertEquals(View.VISIBLE, basket.getVisibility());
        assertEquals(home.getString(R.string.home_coupon_basket, 1), basket.getText().toString());
        basket.performClick();
        assertEquals(ConfirmCouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** G7: the version check at start picks the ad network ("1" AdMob in the service's data), which banners then use. */
    @Test
    public void versionCheckSetsTheAdNetwork() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        Await.until("the version check", () -> "1".equals(BetsWallApplication.appData.getAdVersion()));

        ((ListView) home.findViewById(R.id.home_drawer_list)).performItemClick(null, PAGES.length - 1, 0);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup banner = (ViewGroup) profile.findViewById(R.id.banner_container);
        Await.until("an AdMob banner", () -> banner.getChildCount() > 1 && banner.getChildAt(1) instanceof AdView);
    }

    @Test
    public void homeSendsThePushTokensToTheServer() {
        // Firebase hands the app its token through FCMInstanceIdService after install.
        Robolectric.buildService(FCMInstanceIdService.class).create().startCommand(0, 1);
        BetsWallServer.User ayse = TestServer.server().users.get("1");
        ayse.fcmToken = null;
        ayse.deviceToken = null;

        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        Await.until("both tokens on the server", () -> ayse.fcmToken != null && ayse.deviceToken != null
                && GCMUtils.getIsRegisterToServer(home));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ayse.fcmToken);
        assertEquals(GCMUtils.getRegistrationId(RuntimeEnvironment.getApplication()), ayse.deviceToken);
    }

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

    private static View find(View v, int id) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
