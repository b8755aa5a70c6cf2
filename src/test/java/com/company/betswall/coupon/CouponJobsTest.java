/*
 * Exercises the coupon features through the real home screen: the live list and basket, playing
 * and betting on coupons, the wall and other feeds with their filters, paging and pull to refresh,
 * details with comments, likes, shares and a user's coupon lists. Tests log in as users 1 to 3 of
 * TestServer's BetsWallServer and compare the lists on screen with the server's users, coupons and
 * comments. The shared helpers open drawer pages, wait for a list to load or change, and read
 * coupon cards by their owner's name. Cards are read only from laid-out children, so the tall
 * screen qualifier is what lets a whole page be counted.
 */
package com.company.betswall.coupon;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ConfirmCouponActivity;
import com.company.betswall.ConfirmShareActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.UserCouponsActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons and the wall from the home screen against the stand-in web service. A tall
 * screen lets the lists lay out every card of a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h9000dp")
public class CouponJobsTest {

    /** An odd picked in the live list (of a match not started yet) goes to the basket, played with a stake. */
    @Test
    public void playBasketCouponWithStake() {
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        BetsWallServer.User john = TestServer.server().users.get("2");
        // The balance is read before playing, so the cost of the stake can be checked exactly.
        long coins = john.coins;
        openDrawerRow(home, R.string.onlineResults);
        Await.until("the live page", () -> home.findViewById(R.id.leaguesLV) != null);
        final StickyListHeadersListView live = (StickyListHeadersListView) home.findViewById(R.id.leaguesLV);
        Await.until("today's matches", () -> live.getAdapter() != null);
        home.findViewById(R.id.calendarImg).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Matches a week ahead have not started, so their odds can still be picked. The date is
        // set in the live page's picker and confirmed with its positive button.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        picker.updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // firstOdd returns null until a row with visible odds can be built, which makes it usable
        // as the wait condition.
        Await.until("next week's matches", () -> firstOdd(live) != null);
        firstOdd(live).performClick();

        TextView basket = (TextView) home.findViewById(R.id.home_coupon_basket_button);
        // One picked odd makes the basket button show a count of 1.
        assertEquals(home.getString(R.string.home_coupon_basket, 1), basket.getText().toString());
        basket.performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        ConfirmCouponActivity confirm = Robolectric.buildActivity(ConfirmCouponActivity.class, play).setup().get();
        // Each stake unit costs 100 coins: a stake of 3 takes 1000 coins down to 700, as the
        // server balance check below expects.
        playWithStake(confirm, "3");
        Await.until("the coupon to be played", confirm::isFinishing);

        assertEquals(home.getString(R.string.coupon_played), ShadowToast.getTextOfLatestToast());
        assertEquals(coins - 300, john.coins);
        // The OK result is passed back to home by hand. After that, the basket button is hidden
        // and the drawer shows the reduced balance.
        shadowOf(home).receiveResult(play, ConfirmCouponActivity.RESULT_OK, null);
        assertEquals(View.GONE, basket.getVisibility());
        // %,d groups digits by the default locale, so 12000 coins before become 11,700 under an
        // English locale.
        assertEquals(home.getString(R.string.home_bw_coin, String.format("%,d", coins - 300)),
                ((TextView) home.findViewById(R.id.home_drawer_bw_coin)).getText().toString());
    }

    /** "Bet now" on another user's open coupon; a stake above the balance shows the server's message. */
    @Test
    public void betNowOnAnotherUsersCoupon() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        BetsWallServer.User ayse = TestServer.server().users.get("1");
        // The coupon count is kept so the test can show that the refused stake below adds no
        // coupon.
        int couponCount = TestServer.server().coupons.size();
        RecyclerView feed = openFeed(home, R.string.couponsMayWin);
        // Bet now on user 2's card opens ConfirmCouponActivity for that coupon.
        card(feed, "john").findViewById(R.id.betnow).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmCouponActivity.class.getName(), play.getComponent().getClassName());
        ConfirmCouponActivity confirm = Robolectric.buildActivity(ConfirmCouponActivity.class, play).setup().get();

        // A zero stake is refused at once with a toast, with no wait needed.
        playWithStake(confirm, "0");
        assertEquals(confirm.getString(R.string.enter_coupon_stake), ShadowToast.getTextOfLatestToast());
        // 999999 exceeds the balance. The server's refusal appears in an AlertDialog, and the
        // server's coupon list keeps its size.
        playWithStake(confirm, "999999");
        Await.until("the short balance message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You do not have enough BW coins"));
        assertEquals(couponCount, TestServer.server().coupons.size());

        long coins = ayse.coins;
        // Stake 2 costs 200 coins. The new coupon is appended last, owned by user 1 with one line,
        // and the cached profile balance in appData is updated to match.
        playWithStake(confirm, "2");
        Await.until("the coupon to be played", confirm::isFinishing);
        assertEquals(coins - 200, ayse.coins);
        BetsWallServer.CouponRec played = TestServer.server().coupons.get(TestServer.server().coupons.size() - 1);
        assertEquals("1", played.userId);
        assertEquals(1, played.lines.size());
        assertEquals(String.valueOf(coins - 200), BetsWallApplication.appData.profile.bwCoin);
    }

    /** The wall, hot, bomb and may-win lists with their filters. */
    @Test
    public void couponListsWithFilters() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        // ayse's wall holds her coupons and those of mehmet, whom she follows
        RecyclerView feed = openFeed(home, R.string.myWall);
        assertEquals(home.getString(R.string.myWall), home.getSupportActionBar().getTitle().toString());
        assertNotNull(card(feed, "mehmet"));
        // The wall holds exactly one lost coupon in the server's data.
        feed = filter(home, R.id.feed_fragment_coupon_filter_lost_button);
        assertEquals(1, cards(feed).size());
        // User 2 is not followed, so user 2's cards never appear on this wall.
        feed = filter(home, R.id.feed_fragment_coupon_filter_won_button);
        assertTrue(cards(feed).contains("ayse"));
        assertFalse(cards(feed).contains("john"));

        // The list openFeed returns is not needed here, because filter reads feedRV from home
        // again.
        openFeed(home, R.string.hotCoupons);
        assertEquals(home.getString(R.string.hotCoupons), home.getSupportActionBar().getTitle().toString());
        feed = filter(home, R.id.feed_fragment_coupon_filter_won_button);
        assertTrue(cards(feed).contains("ayse") && cards(feed).contains("john"));

        feed = openFeed(home, R.string.wonBombCoupons);
        // The won-bomb feed hides its whole filter bar.
        assertEquals(View.GONE, home.findViewById(R.id.feed_fragment_coupon_filter_layout).getVisibility());
        assertTrue(cards(feed).contains("john"));

        feed = openFeed(home, R.string.couponsMayWin);
        // The may-win feed keeps its filter bar but hides the lost button.
        assertEquals(View.GONE, home.findViewById(R.id.feed_fragment_coupon_filter_lost_button).getVisibility());
        assertTrue(cards(feed).contains("john") && cards(feed).contains("mehmet"));
    }

    /** My coupons with the filters, the next page (the list's end is on the tall screen) and pull to refresh. */
    @Test
    public void myCouponsPageAndRefresh() {
        BetsWallServer server = TestServer.server();
        // A fresh user per run, named with the low digits of nanoTime, for example pager48213,
        // keeps its coupons apart from the other tests' data.
        String name = "pager" + System.nanoTime() % 100000;
        BetsWallServer.User u = new BetsWallServer.User();
        // Users and coupons are changed only while holding the server's lock.
        synchronized (server) {
            BetsWallServer.User ayse = server.users.get("1");
            // The id is 500000 plus the current user count, for example 500003 with three users.
            u.id = String.valueOf(500000 + server.users.size());
            u.username = name;
            u.email = name + "@example.com";
            u.password = "secret9";
            u.countryId = ayse.countryId;
            u.teamId = ayse.teamId;
            server.users.put(u.id, u);
            // Twelve coupons with no lines, ids 900101 to 900112, all of which count as won.
            for (int i = 1; i <= 12; i++) {
                server.coupons.add(lineless(u, 900100 + i));
            }
        }
        BetsWallHomeActivity home = Session.home(name, "secret9").get();
        final RecyclerView feed = openFeed(home, R.string.myCoupons);
        // With every coupon won, the default open view is empty and shows noOpenCoupon.
        assertTrue(shows(home.findViewById(R.id.emptyContentText), home.getString(R.string.noOpenCoupon)));
        filter(home, R.id.feed_fragment_coupon_filter_won_button);
        // All 12 cards show only once the list has loaded beyond its first page. settled comes
        // first in the check, so main looper time passes between checks.
        Await.until("the next page", () -> settled() && cards(feed).size() == 12);

        // A 13th coupon, 900113, is added after the first load, so only a refresh can bring it in.
        synchronized (server) {
            server.coupons.add(lineless(u, 900113));
        }
        RecyclerView.Adapter<?> before = feed.getAdapter();
        pullToRefresh(home.findViewById(R.id.swipeSRL));
        // The refresh installs a new adapter, which tells the refreshed list apart from the old
        // one still holding 12 cards.
        Await.until("the refreshed list", () -> settled() && feed.getAdapter() != before && cards(feed).size() == 13);
    }

    /** a coupon with no line, which counts as won */
    private static BetsWallServer.CouponRec lineless(BetsWallServer.User owner, int id) {
        BetsWallServer.CouponRec c = new BetsWallServer.CouponRec();
        c.id = String.valueOf(id);
        c.userId = owner.id;
        // Creation time in seconds since the epoch, set to now.
        c.time = System.currentTimeMillis() / 1000;
        return c;
    }

    /** A coupon's detail with its comments; a comment of 3 characters or fewer is not sent. */
    @Test
    public void couponDetailAndComment() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        // ayse's commented coupon (Galatasaray - Fenerbahce, ...) is among the won hot coupons
        openFeed(home, R.string.hotCoupons);
        RecyclerView feed = filter(home, R.id.feed_fragment_coupon_filter_won_button);
        // The extra argument picks the card of user 1 that also shows the given team name.
        card(feed, "ayse", "Fenerbahce").findViewById(R.id.commentBtn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CouponDetailActivity> controller = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup();
        CouponDetailActivity detail = controller.get();
        final View root = detail.findViewById(android.R.id.content);
        // Nice picks! is a comment the server already holds for this coupon.
        Await.until("the comments", () -> settled() && shows(root, "Nice picks!"));

        int comments = TestServer.server().comments.size();
        EditText text = (EditText) detail.findViewById(R.id.sendCommentET);
        // abc has 3 characters, the longest length that is refused, so the server's comment count
        // must not change after the looper idles.
        text.setText("abc");
        detail.findViewById(R.id.sendCommentBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(comments, TestServer.server().comments.size());

        text.setText("Looks good to me");
        detail.findViewById(R.id.sendCommentBtn).performClick();
        // A sent comment appears on screen and the input box is cleared.
        Await.until("the comment to be shown", () -> settled() && shows(root, "Looks good to me") && text.getText().length() == 0);
        BetsWallServer.CommentRec sent = TestServer.server().comments.get(TestServer.server().comments.size() - 1);
        assertEquals("Looks good to me", sent.text);
        assertEquals("1", sent.userId);

        // leaving while the share's profile request is out closes its loading dialog on home
        root.findViewById(R.id.shareBtn).performClick();
        // The latest dialog right after the share click is the loading dialog of the profile
        // request.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        detail.finish();
        // The activity is finished and taken through pause, stop and destroy while the request is
        // out. Idling the looper then lets the pending work run before the dialog is checked.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    /** Like and unlike a coupon on the wall. */
    @Test
    public void likeAndUnlikeCoupon() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        RecyclerView feed = openFeed(home, R.string.myWall);
        feed = filter(home, R.id.feed_fragment_coupon_filter_lost_button);
        final View card = card(feed, "mehmet");
        // The server record checked is user 3's first coupon that is not a share.
        BetsWallServer.CouponRec coupon = firstCouponOf("3");
        final TextView likes = (TextView) card.findViewById(R.id.likeCountTV);
        int before = coupon.likes.size();

        card.findViewById(R.id.likeBtnll).performClick();
        // The count text starts with the number and a space, so with 4 likes before the wait is
        // for text starting with "5 ".
        Await.until("the like", () -> likes.getText().toString().startsWith((before + 1) + " "));
        assertTrue(coupon.likes.contains("1"));

        card.findViewById(R.id.likeBtnll).performClick();
        Await.until("the unlike", () -> likes.getText().toString().startsWith(before + " "));
        assertFalse(coupon.likes.contains("1"));

        // two taps before the reply both ask for a like; the card ends liked, as on the server
        AtomicInteger replies = new AtomicInteger();
        ((BetsWallApplication) home.getApplication()).getVolleyHelper().getReqeustQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                replies.incrementAndGet();
            }
        });
        // Two clicks come before any reply. The listener registered above counts finished
        // requests, so the wait ends once both have been answered.
        card.findViewById(R.id.likeBtnll).performClick();
        card.findViewById(R.id.likeBtnll).performClick();
        Await.until("both replies", () -> replies.get() == 2);
        assertTrue(coupon.likes.contains("1"));
        assertTrue(likes.getText().toString().startsWith((before + 1) + " "));
    }

    /** Share a coupon to your wall with a message. */
    @Test
    public void shareCouponWithMessage() {
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        RecyclerView feed = openFeed(home, R.string.myWall);
        feed = filter(home, R.id.feed_fragment_coupon_filter_won_button);
        card(feed, "ayse").findViewById(R.id.shareBtn).performClick();
        final Intent[] share = new Intent[1];
        // The share screen may start only after a request, so the started activity is polled. The
        // one-element array lets the lambda keep what it found.
        Await.until("the share screen", () -> (share[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ConfirmShareActivity.class.getName(), share[0].getComponent().getClassName());

        ConfirmShareActivity confirm = Robolectric.buildActivity(ConfirmShareActivity.class, share[0]).setup().get();
        ((EditText) confirm.findViewById(R.id.messageTV)).setText("Look at this one");
        confirm.findViewById(R.id.activity_share_coupon_share_buton).performClick();
        Await.until("the share", confirm::isFinishing);

        assertEquals(home.getString(R.string.successCouponShareMessage), ShadowToast.getTextOfLatestToast());
        BetsWallServer.CouponRec shared = TestServer.server().coupons.get(TestServer.server().coupons.size() - 1);
        assertEquals("2", shared.userId);
        assertEquals("Look at this one", shared.comment);
        // The share points back to the coupon owned by user 1, the one it was made from.
        assertEquals("1", shared.shared.userId);
    }

    /** A user's coupons (all, won, lost, by BW coins) from the profile. */
    @Test
    public void userCouponsFromProfile() {
        BetsWallHomeActivity home = Session.home("mehmet", "secret3").get();
        // Tapping the drawer header opens the logged-in user's own profile.
        home.findViewById(R.id.home_drawer_header).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        int all = 0;
        // The expected total counts user 3's coupons and leaves out shares.
        for (BetsWallServer.CouponRec c : TestServer.server().coupons) {
            if ("3".equals(c.userId) && c.shared == null) all++;
        }

        assertEquals(all, userCoupons(profile, R.id.totalCouponLL, R.string.totalCoupon).size());
        assertEquals(1, userCoupons(profile, R.id.loseCouponCountLL, R.string.loseCoupon).size());
        assertTrue(userCoupons(profile, R.id.wonCouponCountLL, R.string.wonCoupon).size() < all);
        // The max-odd list is only opened, with its title checked inside userCoupons.
        userCoupons(profile, R.id.maxOddCountLL, R.string.maxCouponOdd);
    }

    // ------------------------------------------------------------------ helpers
    private static List<String> userCoupons(ProfileActivity profile, int row, int title) {
        // Each profile row starts UserCouponsActivity, whose title must be the row's title string.
        profile.findViewById(row).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        UserCouponsActivity coupons = Robolectric.buildActivity(UserCouponsActivity.class, intent).setup().get();
        assertEquals(profile.getString(title), coupons.getSupportActionBar().getTitle().toString());
        final RecyclerView feed = (RecyclerView) coupons.findViewById(R.id.feedRV);
        Await.until("the user's coupons", () -> feed.getAdapter() != null);
        // Idling after the adapter appears lets the list lay out its cards before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return cards(feed);
    }

    private static void openDrawerRow(BetsWallHomeActivity home, int title) {
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        ListAdapter rows = drawer.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // The title is boxed to Integer, so this matches only a drawer item that is the same
            // resource id as an Integer.
            if (rows.getItem(i).equals(title)) {
                drawer.performItemClick(rows.getView(i, null, drawer), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + home.getString(title));
    }

    /** Opens a feed page from the drawer and waits for its first page. */
    private static RecyclerView openFeed(BetsWallHomeActivity home, int title) {
        openDrawerRow(home, title);
        return loaded(home);
    }

    private static RecyclerView filter(BetsWallHomeActivity home, int button) {
        RecyclerView before = (RecyclerView) home.findViewById(R.id.feedRV);
        final RecyclerView.Adapter<?> adapter = before.getAdapter();
        final View empty = home.findViewById(R.id.emptyContentText);
        final CharSequence emptyText = ((TextView) empty).getText();
        home.findViewById(button).performClick();
        // A filter shows its result either as a new adapter or, when nothing matches, as a visible
        // empty text that differs from before; either one ends the wait.
        Await.until("the filtered list", () -> before.getAdapter() != adapter
                || (empty.getVisibility() == View.VISIBLE && !((TextView) empty).getText().equals(emptyText)));
        shadowOf(Looper.getMainLooper()).idle();
        // The same RecyclerView is returned, because the click changes its adapter rather than the
        // view itself.
        return before;
    }

    private static RecyclerView loaded(BetsWallHomeActivity home) {
        // The active fragment's view is taken once, so the preceding drawer click must already
        // have created the page.
        final View page = PageManager.getActiveFragment().getView();
        Await.until("the coupon list", () -> page != null
                && page.findViewById(R.id.progress).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) page.findViewById(R.id.feedRV);
    }

    /** owners' names of the coupon cards on screen */
    private static List<String> cards(RecyclerView feed) {
        List<String> names = new ArrayList<>();
        // A hidden list, as when the empty text shows, counts as having no cards.
        if (feed.getVisibility() != View.VISIBLE) {
            return names;
        }
        // Only laid-out children are read, so cards below the screen's end would be missed.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView name = (TextView) feed.getChildAt(i).findViewById(R.id.userNameTV);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** the first card of owner that also shows the given text, if any */
    private static View card(RecyclerView feed, String owner, String... showing) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView name = (TextView) feed.getChildAt(i).findViewById(R.id.userNameTV);
            // Only the first showing text is used; with none, any card of the owner matches.
            if (name != null && owner.equals(name.getText().toString())
                    && (showing.length == 0 || shows(feed.getChildAt(i), showing[0]))) {
                return feed.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + owner + " in " + cards(feed));
    }

    private static BetsWallServer.CouponRec firstCouponOf(String userId) {
        for (BetsWallServer.CouponRec c : TestServer.server().coupons) {
            if (userId.equals(c.userId) && c.shared == null) return c;
        }
        throw new AssertionError("no coupon of " + userId);
    }

    private static void playWithStake(ConfirmCouponActivity confirm, String stake) {
        RecyclerView lines = (RecyclerView) confirm.findViewById(R.id.confirmCouponRecyclerView);
        // The stake field sits on the last child of the lines list.
        EditText value = (EditText) lines.getChildAt(lines.getChildCount() - 1).findViewById(R.id.couponValueTV);
        value.setText(stake);
        confirm.findViewById(R.id.playCouponBtn).performClick();
    }

    /** the home odd of the first match row that offers odds */
    private static View firstOdd(StickyListHeadersListView live) {
        ListAdapter rows = live.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Rows are built from the adapter inside the wrapped list with no view to reuse, so
            // they need not be on screen.
            View odd = rows.getView(i, null, live.getWrappedList()).findViewById(R.id.homeWinRateLL);
            if (odd != null && odd.getVisibility() == View.VISIBLE) {
                return odd;
            }
        }
        return null;
    }

    /** lets a frame pass, so lists lay out what they were given */
    private static boolean settled() {
        // Always returns true, so it can lead an && chain: every check first runs 100 ms of main
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void pullToRefresh(View swipe) {
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 1000 in 50 moves of 20 px, all stamped with the same time, followed
        // by a release at the bottom.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The spinner's animation, whose end starts the refresh, runs only as frames are drawn,
        // which Robolectric doesn't do: end it as the last frame would.
        try {
            // onAnimationEnd is a protected View method, so setAccessible is needed before it can
            // be invoked.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
                View child = ((ViewGroup) swipe).getChildAt(i);
                if (child.getAnimation() != null) {
                    end.invoke(child);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
