/*
 * Drives the reward, advertising, push and update flows end to end with Robolectric. Each test
 * logs in through Session, acts on real activities and views, and checks both the screen and the
 * records held by TestServer's BetsWallServer. Coin rewards are checked twice: first as a toast
 * naming the new balance together with the server user's coins, then as the drawer's balance line.
 * Static noFill flags on RewardedVideoAd, Chartboost and MobileAds, and properties of the server's
 * appInfo, steer which network or version path the app takes. Asynchronous work is waited for with
 * Await.until and by running the main looper through its shadow.
 */
package com.company.betswall.coins;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.company.betswall.AdColonyActivity;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.GifAdActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.UserCouponsActivity;
import com.company.betswall.constants.ApplicationConstants;
import com.company.betswall.fcm.FCMInstanceIdService;
import com.company.betswall.fcm.FCMUtil;
import com.company.betswall.fcm.GCMUtils;
import com.company.betswall.fcm.GcmIntentService;
import com.company.betswall.server.BetsWallServer;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.testutil.TestServer;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.Foreground;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BW coins from rewarded videos and surveys, the GIF ad, banners and pushes. */
@RunWith(RobolectricTestRunner.class)
public class CoinsAdsPushJobsTest {

    /**
     * Reset after every test, so a change one test makes, such as an empty network, ad version 2
     * or a forced update, does not reach the next test.
     */
    @After
    public void restoreStandIns() {
        RewardedVideoAd.noFill = false;
        Chartboost.noFill = false;
        MobileAds.rewardedNoFill = false;
        TestServer.server().appInfo.addProperty("AdVersion", "1");
        TestServer.server().appInfo.addProperty("Version", "1");
        TestServer.server().appInfo.addProperty("ForceUpdate", "0");
    }

    /** The video tile tries the next network when one has no ad; each network's video adds coins. */
    @Test
    public void rewardedVideoOfEachNetworkAddsCoins() {
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        BetsWallServer.User john = TestServer.server().users.get("2");
        // The same tile is clicked for every network below. Setting each noFill flag moves the
        // next click on to the following network, so the order of flags and clicks follows the
        // app's fallback order.
        View video = openDrawerRow(home, R.string.freeBwCoind).findViewById(R.id.get_bw_coin_video_image);

        watchAndEarn(home, video, john);                      // Facebook
        RewardedVideoAd.noFill = true;
        // An empty network costs one click that only shows the video loading error toast; the
        // click after it is served by the next network.
        assertNoVideo(home, video);
        watchAndEarn(home, video, john);                      // Chartboost
        Chartboost.noFill = true;
        assertNoVideo(home, video);
        long before = john.coins;
        video.performClick();                                 // AdColony, on its own screen
        // This network plays in AdColonyActivity, started for a result. The test builds that
        // screen from the started intent, waits for the reward toast there, and runs 200 ms of
        // main looper time before expecting the screen to be finishing.
        ShadowActivity.IntentForResult adColony = shadowOf(home).getNextStartedActivityForResult();
        AdColonyActivity adScreen = Robolectric.buildActivity(AdColonyActivity.class, adColony.intent).setup().get();
        awaitRewardToast(adScreen, john, before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(adScreen.isFinishing());
        // Hands the ad screen's result code back to home, as the framework would when that screen
        // closes, before the drawer balance is checked.
        shadowOf(home).receiveResult(adColony.intent, shadowOf(adScreen).getResultCode(), null);
        assertBalance(home, john);
        watchAndEarn(home, video, john);                      // AdMob
        MobileAds.rewardedNoFill = true;
        assertNoVideo(home, video);
        watchAndEarn(home, video, john);                      // AppLovin
    }

    /** The survey tile shows a survey is there; finishing it adds coins. */
    @Test
    public void finishedSurveyAddsCoins() {
        BetsWallHomeActivity home = Session.home("mehmet", "secret3").get();
        BetsWallServer.User mehmet = TestServer.server().users.get("3");
        View page = openDrawerRow(home, R.string.freeBwCoind);
        assertEquals(home.getString(R.string.getBwCoinBySurvey), ((TextView) page.findViewById(R.id.survey_text)).getText().toString());

        long before = mehmet.coins;
        page.findViewById(R.id.get_bw_coin_survey_image).performClick();
        // A finished survey pays 500 coins, the amount awaitRewardToast checks for every reward.
        awaitRewardToast(home, mehmet, before);
        assertBalance(home, mehmet);
    }

    /** The close button ends the GIF ad; a tap on the ad ends it and opens the advertiser's page. */
    @Test
    public void gifAdClosesOrOpensAdvertiser() {
        Context app = RuntimeEnvironment.getApplication();
        // Each case builds its own GifAdActivity, because the first one is already finishing after
        // its close click.
        GifAdActivity closed = Robolectric.buildActivity(GifAdActivity.class, GifAdActivity.Companion.newIntent(app)).setup().get();
        closed.findViewById(R.id.ad_image_view_close).performClick();
        assertTrue(closed.isFinishing());
        // Closing starts no activity, unlike the tap on the ad below.
        assertNull(shadowOf(closed).getNextStartedActivity());

        GifAdActivity tapped = Robolectric.buildActivity(GifAdActivity.class, GifAdActivity.Companion.newIntent(app)).setup().get();
        tapped.findViewById(R.id.gif_ad_image_view).performClick();
        assertTrue(tapped.isFinishing());
        Intent page = shadowOf(tapped).getNextStartedActivity();
        // The advertiser's page is opened as a plain ACTION_VIEW intent whose data is the ad's
        // address.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://banners.example/ad/191/", page.getDataString());
    }

    /** Banners: the profile screen shows the AdMob banner or the Facebook one, as the version check says. */
    @Test
    public void bannerIsOfTheNetworkTheVersionCheckSet() {
        // With ad version 1 the container keeps two children: a hidden one at index 0 and the
        // Google AdView at index 1.
        LinearLayout banner = profileBanner("ayse", "secret1", "1");
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertTrue(banner.getChildAt(1) instanceof AdView);

        // The new AdVersion takes effect at the next login's version check, which profileBanner
        // waits for before it opens the profile.
        TestServer.server().appInfo.addProperty("AdVersion", "2");
        banner = profileBanner("john", "secret2", "2");
        // With version 2 the container holds only the Facebook AdView, and that view is visible.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
    }

    /** The splash started from a tapped push opens the profile, won coupons, match or coupon it is about. */
    @Test
    public void pushOpensTheScreenItIsAbout() {
        Session.login("ayse", "secret1");
        assertPushOpens("7", "2", ProfileActivity.class, "userId");
        assertPushOpens("2", "1", UserCouponsActivity.class, "userId");
        assertPushOpens("1", "101", MatchDetailActivity.class, "matchId");
        // A coupon push needs an id the server knows, so the first stored coupon's id is used; the
        // other push types use fixed ids.
        assertPushOpens("4", TestServer.server().coupons.get(0).id, CouponDetailActivity.class, "key_coupon_id");
    }

    /** A push while the app is in the background posts a notification that opens its screen. */
    @Test
    public void backgroundPushPostsNotificationOpeningItsScreen() {
        ActivityController<BetsWallHomeActivity> home = Session.home("mehmet", "secret3");
        // Push registration finishes after login, and the server must then hold the same
        // registration id that the device stored.
        Await.until("the push registration", () -> GCMUtils.getIsRegisterToServer(home.get()));
        assertEquals(GCMUtils.getRegistrationId(home.get()), TestServer.server().users.get("3").deviceToken);
        home.pause().stop();
        // Pausing and stopping home, then running CHECK_DELAY of main looper time, lets
        // Foreground's pending check fire, so the app counts as in the background when the push
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Foreground.CHECK_DELAY));

        Application app = RuntimeEnvironment.getApplication();
        // Services started during login are dropped, so the next started service is the one the
        // push starts.
        shadowOf(app).clearStartedServices();
        // Carries the action and category of an incoming push addressed to this package, with a
        // profile push for user 1 and its alert text.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("pushType", "7").putExtra("objectId", "1").putExtra("alert", "ayse follows you"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), push.getComponent().getClassName());
        // The receiver only starts GcmIntentService. Robolectric does not run started services by
        // itself, so the service is built here and its handleIntent is called directly.
        Robolectric.buildIntentService(GcmIntentService.class, push).create().handleIntent();

        // The service posts the push under notification id 1.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("ayse follows you", shadowOf(notification).getContentText().toString());
        // The notification's saved intent shows what a tap opens: ProfileActivity, with the push's
        // objectId carried as the userId extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProfileActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", opens.getStringExtra("userId"));
    }

    /** The token Firebase issues at the app's start is stored by the service it starts and, once the user is in, sent to /UpdateFCMToken. */
    @Test
    public void issuedTokenIsStoredAndSentToServer() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start has already started FCMInstanceIdService for the token event, before any
        // login, so it is the first started service recorded.
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals(FCMInstanceIdService.class.getName(), event.getComponent().getClassName());
        // Running the start command makes the service store the token that FirebaseInstanceId
        // reports.
        Robolectric.buildService(FCMInstanceIdService.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, FCMUtil.getRegistrationId(app));

        Session.home("ayse", "secret1");
        // The token only goes to the server after login, so these waits follow Session.home. The
        // sent flag is waited for separately, because it can be set after the server already holds
        // the token.
        Await.until("the token on the server", () -> token.equals(TestServer.server().users.get("1").fcmToken));
        Await.until("the token marked sent", () -> FCMUtil.isFcmRegistrationCompleted(app));
    }

    /** A newer version is offered and its page opened on confirm; closing a forced update's message closes the app. */
    @Test
    public void newerVersionIsOfferedAndAForcedOneCannotBeDeclined() {
        // One above the app's own VERSION_CODE makes the version check offer an update.
        TestServer.server().appInfo.addProperty("Version", String.valueOf(ApplicationConstants.VERSION_CODE + 1));
        BetsWallHomeActivity home = Session.home("john", "secret2").get();
        // The positive button opens the VersionUrl page and leaves home running.
        newVersionMessage(home, null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(TestServer.server().appInfo.get("VersionUrl").getAsString(), page.getDataString());
        assertFalse(home.isFinishing());

        TestServer.server().appInfo.addProperty("ForceUpdate", "1");
        // The dialog already offered is remembered, so newVersionMessage waits for a new dialog
        // from the second login instead of returning this one.
        Dialog offered = ShadowDialog.getLatestDialog();
        BetsWallHomeActivity forced = Session.home("john", "secret2").get();
        // Cancelling the forced message, as the back key would, must finish the activity.
        newVersionMessage(forced, offered).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing());
    }

    private static AlertDialog newVersionMessage(Activity home, Dialog before) {
        // When before is null, on the first call, any showing dialog matches. Later calls need the
        // latest dialog to be a different one.
        Await.until("the new version's message", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        String versionStr = TestServer.server().appInfo.get("VersionStr").getAsString();
        // The text must be new_version filled in with the server's VersionStr.
        assertEquals(home.getString(R.string.new_version, versionStr), ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        return message;
    }

    private static View openDrawerRow(BetsWallHomeActivity home, int title) {
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        for (int row = 0; row < drawer.getAdapter().getCount(); row++) {
            View rowView = drawer.getAdapter().getView(row, null, drawer);
            // Rows are matched by their shown title, not by position. Each row view is built fresh
            // from the adapter, with no view to reuse.
            if (home.getString(title).equals(((TextView) rowView.findViewById(R.id.home_drawer_row_title)).getText().toString())) {
                drawer.performItemClick(rowView, row, row);
                shadowOf(Looper.getMainLooper()).idle();
                // After the click and an idle main looper, frame_main holds the page that the row
                // opened.
                return home.findViewById(R.id.frame_main);
            }
        }
        throw new AssertionError("no drawer row " + home.getString(title));
    }

    private static void watchAndEarn(BetsWallHomeActivity home, View video, BetsWallServer.User user) {
        long before = user.coins;
        video.performClick();
        awaitRewardToast(home, user, before);
        assertBalance(home, user);
    }

    private static void assertNoVideo(Activity home, View video) {
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.an_error_occured_in_loading_video), ShadowToast.getTextOfLatestToast());
    }

    private static void awaitRewardToast(Activity screen, BetsWallServer.User user, long before) {
        // Every reward is 500 coins. With 1200 coins before, the toast must show formatBwCoin of
        // 1700, and the server user must then hold exactly 1700.
        String shown = screen.getString(R.string.adcolony_bw_coin_succes, BetsWallUtils.formatBwCoin(String.valueOf(before + 500)));
        Await.until("the reward", () -> shown.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 500, user.coins);
    }

    private static void assertBalance(BetsWallHomeActivity home, BetsWallServer.User user) {
        // The expected line is built from the server user's current coins, so it matches only once
        // the app shows the updated balance.
        String balance = home.getString(R.string.home_bw_coin, BetsWallUtils.formatBwCoin(String.valueOf(user.coins)));
        assertEquals(balance, ((TextView) home.findViewById(R.id.home_drawer_bw_coin)).getText().toString());
    }

    private static LinearLayout profileBanner(String nickname, String password, String adVersion) {
        BetsWallHomeActivity home = Session.home(nickname, password).get();
        // The version check stores the ad version in appData. Waiting for the expected value
        // ensures the profile opens with the intended banner.
        Await.until("the version check", () -> adVersion.equals(BetsWallApplication.appData.getAdVersion()));
        openDrawerRow(home, R.string.home_menu_profile);
        // The profile is built by hand from the intent that home started for the drawer row.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (LinearLayout) profile.findViewById(R.id.banner_container);
    }

    private static void assertPushOpens(String pushType, String objectId, Class<? extends Activity> screen, String extra) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), BetsWallSplashActivity.class)
                .putExtra("pushType", pushType).putExtra("objectId", objectId);
        BetsWallSplashActivity splash = Robolectric.buildActivity(BetsWallSplashActivity.class, push).setup().get();
        assertTrue(splash.isFinishing());
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(objectId, opened.getStringExtra(extra));
        // Building the opened screen checks that it can set itself up from that intent alone.
        Robolectric.buildActivity(screen, opened).setup();
    }
}
