/*
 * Drives profile, follow list, search, notification and contact screens through Robolectric,
 * logging in with Session.home and checking screen text against the user, follow and feedback
 * records the test server holds. Before each test, addUsers seeds, at most once per server, one
 * user followed by 25 numbered fans, and the tests that change follows act on those users.
 * Navigation follows one pattern: a click records a started intent on the current activity's
 * shadow, open builds the target activity from it, and loaded, rows or Await.until wait for its
 * data. The photo test feeds PNG bytes through a gallery result and a camera file, runs the crop
 * activity and hands its result back to the profile, which uploads the image.
 */
package com.company.betswall.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.FollowListActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.SearchResultsActivity;
import com.company.betswall.TutorialActivity;
import com.company.betswall.server.BetsWallServer;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.testutil.TestServer;
import com.company.betswall.utils.BetsWallUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile and people jobs from the home screen against the stand-in web service: profiles,
 * follows, follow lists, follow notifications, profile and cover photos, search,
 * notifications and the contact page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** a user of these tests with 25 followers (more than a page of 20), so the shared users' data stays as seeded */
    private static final String STAR = "700000";
    /**
     * Password of every user addUser creates. ownProfile logs in with it, so only those users can
     * be opened through ownProfile.
     */
    private static final String PASSWORD = "secretp";

    /**
     * Taken from TestServer.start before each test. The tests read and compare its users, follows
     * and feedback directly.
     */
    private BetsWallServer server;

    @Before
    public void addUsers() {
        server = TestServer.start();
        // The class lock and the presence check seed at most once per server. follows is a list,
        // so seeding twice would count every fan two times and break the expected 25.
        synchronized (ProfileJobsTest.class) {
            if (!server.users.containsKey(STAR)) {
                addUser(STAR, "pplstar");
                for (int i = 1; i <= 25; i++) {
                    BetsWallServer.Follow f = new BetsWallServer.Follow();
                    // Fans get ids 700001 to 700025 and zero-padded names; for i = 3 that gives
                    // "700003" and "pplfan03". The padding keeps a prefix match on "pplfan01" from
                    // also matching other fans.
                    f.from = addUser(String.valueOf(700000 + i), String.format("pplfan%02d", i)).id;
                    f.to = STAR;
                    server.follows.add(f);
                }
            }
        }
    }

    /**
     * Every user made here shares country 90, team 1 and 1000 coins. put replaces any user already
     * stored under the same id.
     */
    private BetsWallServer.User addUser(String id, String name) {
        BetsWallServer.User u = new BetsWallServer.User();
        u.id = id;
        u.username = name;
        u.email = name + "@example.com";
        u.password = PASSWORD;
        u.countryId = "90";
        u.teamId = "1";
        u.coins = 1000;
        server.users.put(id, u);
        return u;
    }

    /**
     * Returns the first follow from one id to the other, or null; the tests use null to mean that
     * no follow exists.
     */
    private BetsWallServer.Follow follow(String from, String to) {
        for (BetsWallServer.Follow f : server.follows) {
            if (f.from.equals(from) && f.to.equals(to)) {
                return f;
            }
        }
        return null;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each start can be opened only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static ProfileActivity loaded(final ProfileActivity profile) {
        // The profile's progress view hides once its data has loaded.
        Await.until("the profile", () -> profile.findViewById(R.id.progress).getVisibility() == View.GONE);
        return profile;
    }

    private static ProfileActivity ownProfile(String nick) {
        BetsWallHomeActivity home = Session.home(nick, PASSWORD).get();
        // Tapping the drawer header opens the logged-in user's own profile.
        home.findViewById(R.id.home_drawer_header).performClick();
        return loaded(open(home, ProfileActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** the list's adapter once the first page came */
    private static ListAdapter rows(final Activity activity, int listId) {
        final ListView list = (ListView) activity.findViewById(listId);
        // Waits until the adapter holds at least one row, so a list that stays empty times out
        // here.
        Await.until("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    /** the row whose view shows this text, clicked as the user taps it */
    private static View row(ListAdapter adapter, int textId, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null items are skipped; at the end of a page that row asks for the next page and has
            // no user behind it.
            if (adapter.getItem(i) == null) {
                continue;
            }
            // A view built with no convertView and no parent gets the adapter's listeners, so
            // clicking it acts as a tap on that row.
            View view = adapter.getView(i, null, null);
            // A prefix match, so rows whose text goes on past the given words still match.
            if (((TextView) view.findViewById(textId)).getText().toString().startsWith(text)) {
                return view;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** confirms the snack bar question the screen shows */
    private static void confirmSnackBar(Activity activity) {
        View yes = activity.findViewById(R.id.snackButton);
        assertNotNull("no snack bar", yes);
        yes.performClick();
    }

    private static void openDrawerRow(BetsWallHomeActivity home, int title) {
        ListView drawer = (ListView) home.findViewById(R.id.home_drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // The drawer adapter's items are compared with the string resource id as a boxed int,
            // so they must be the ids themselves.
            if (drawer.getAdapter().getItem(i).equals(title)) {
                drawer.performItemClick(null, i, i);
                // Idling runs the navigation the click posted before the caller looks for the page
                // or the started activity.
                shadowOf(home.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + home.getString(title));
    }

    /**
     * Checks ayse's own profile against her server record, then opens mehmet's profile from her
     * followings, which offers unfollow and the bell.
     */
    @Test
    public void ownAndOtherUsersProfileShowTheirFigures() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        home.findViewById(R.id.home_drawer_header).performClick();
        ProfileActivity own = loaded(open(home, ProfileActivity.class));

        BetsWallServer.User ayse = server.users.get("1");
        // The follower count comes from the server's follow list rather than a fixed number, so it
        // matches whatever follows the server holds.
        int followers = 0;
        for (BetsWallServer.Follow f : server.follows) {
            followers += f.to.equals("1") ? 1 : 0;
        }
        assertEquals("ayse", text(own, R.id.userNameTV));
        assertEquals(String.valueOf(followers), text(own, R.id.followersCountTV));
        // The coin text goes through the same formatBwCoin the screen uses, so the check does not
        // depend on its format.
        assertEquals(BetsWallUtils.formatBwCoin(String.valueOf(ayse.coins)), text(own, R.id.maxOddCountTV));
        assertFalse(text(own, R.id.sortInWorldTV).equals("-"));
        assertEquals(own.getString(R.string.my_coupons), text(own, R.id.totalCouponTitleTV));
        // Neither the follow buttons nor the bell appear on one's own profile.
        assertFalse(shown(own, R.id.followBtn) || shown(own, R.id.breakFollowBtn) || shown(own, R.id.notifyImg));
        int won = Integer.parseInt(text(own, R.id.wonCouponCountTV));
        int lost = Integer.parseInt(text(own, R.id.loseCouponCountTV));
        // The win rate is won over all settled coupons to one decimal; won 3 and lost 1 gives
        // 300.0 / 4 = 75.0, shown as "75.0%".
        assertEquals(String.format("%.1f%%", won * 100.0 / (won + lost)), text(own, R.id.winRateTV));
        // The pie chart is HTML given to loadDataWithBaseURL, and the table cells with ids
        // wonCount and lostCount must carry the same counts as the text views.
        String pie = shadowOf((WebView) own.findViewById(R.id.pieChartWV)).getLastLoadDataWithBaseURL().data;
        assertTrue(pie.contains("<td id=\"wonCount\">" + won + "</td>"));
        assertTrue(pie.contains("<td id=\"lostCount\">" + lost + "</td>"));
        assertTrue(pie.contains(own.getString(R.string.openCoupon)));
        assertTrue(shown(own, R.id.settings));

        // ayse follows mehmet: his profile, from her followings, offers unfollow and the bell
        own.findViewById(R.id.followingLL).performClick();
        FollowListActivity followings = open(own, FollowListActivity.class);
        row(rows(followings, R.id.followersLV), R.id.userNameTV, "mehmet").performClick();
        ProfileActivity mehmet = loaded(open(followings, ProfileActivity.class));
        assertEquals("mehmet", text(mehmet, R.id.userNameTV));
        assertEquals(mehmet.getString(R.string.totalCoupon), text(mehmet, R.id.totalCouponTitleTV));
        assertEquals(BetsWallUtils.formatBwCoin(String.valueOf(server.users.get("3").coins)), text(mehmet, R.id.maxOddCountTV));
        assertTrue(shown(mehmet, R.id.breakFollowBtn) && shown(mehmet, R.id.notifyImg));
        assertFalse(shown(mehmet, R.id.followBtn) || shown(mehmet, R.id.settings));
    }

    /**
     * Follows and unfollows pplfan01 twice: once from the follow list row and once from the fan's
     * profile, each unfollow confirmed in a snack bar.
     */
    @Test
    public void followAndUnfollowFromAFollowListAndFromTheProfile() {
        ProfileActivity own = ownProfile("pplstar");
        own.findViewById(R.id.followersLL).performClick();
        FollowListActivity followers = open(own, FollowListActivity.class);
        // The same row view is watched after each click, so the list must update this view in
        // place for the waits below to end.
        final View fan = row(rows(followers, R.id.followersLV), R.id.userNameTV, "pplfan01");

        fan.findViewById(R.id.followBtn).performClick();
        Await.until("the follow", () -> fan.findViewById(R.id.breakFollowBtn).getVisibility() == View.VISIBLE);
        assertNotNull(follow(STAR, "700001"));
        fan.findViewById(R.id.breakFollowBtn).performClick();
        // An unfollow first asks for confirmation, and nothing changes until the snack bar button
        // is tapped.
        confirmSnackBar(followers);
        Await.until("the unfollow", () -> fan.findViewById(R.id.followBtn).getVisibility() == View.VISIBLE);
        assertNull(follow(STAR, "700001"));

        fan.performClick();
        final ProfileActivity profile = loaded(open(followers, ProfileActivity.class));
        profile.findViewById(R.id.followBtn).performClick();
        Await.until("the follow", () -> shown(profile, R.id.breakFollowBtn) && shown(profile, R.id.notifyImg));
        assertNotNull(follow(STAR, "700001"));
        profile.findViewById(R.id.breakFollowBtn).performClick();
        confirmSnackBar(profile);
        Await.until("the unfollow", () -> shown(profile, R.id.followBtn));
        assertNull(follow(STAR, "700001"));
        // The bell shows only while following, so it hides with the unfollow.
        assertFalse(shown(profile, R.id.notifyImg));
    }

    /**
     * Pages through pplstar's 25 followers, then opens a fan's followings, which list only pplstar
     * with no follow buttons.
     */
    @Test
    public void followersAndFollowingsArePaged() {
        ProfileActivity star = ownProfile("pplstar");
        assertEquals("25", text(star, R.id.followersCountTV));
        star.findViewById(R.id.followersLL).performClick();
        FollowListActivity followers = open(star, FollowListActivity.class);
        ListAdapter list = rows(followers, R.id.followersLV);
        assertEquals(followers.getString(R.string.followers), followers.getSupportActionBar().getTitle());
        assertEquals(21, list.getCount()); // a page of 20 and the row that asks for the next
        // Building the last row, the one asking for more, makes the list load the next page.
        list.getView(20, null, null);
        // 25 rows with a user at position 24 means the load-more row is gone and the second page
        // of five has arrived.
        Await.until("the second page", () -> list.getCount() == 25 && list.getItem(24) != null);
        // row throws when no row matches, so this call alone asserts that pplfan25 is listed.
        row(list, R.id.userNameTV, "pplfan25");

        // a fan's followings: pplstar alone, with no follow buttons on another user's list
        row(list, R.id.userNameTV, "pplfan03").performClick();
        ProfileActivity fan = loaded(open(followers, ProfileActivity.class));
        fan.findViewById(R.id.followingLL).performClick();
        FollowListActivity followings = open(fan, FollowListActivity.class);
        ListAdapter fanList = rows(followings, R.id.followersLV);
        assertEquals(followings.getString(R.string.followings), followings.getSupportActionBar().getTitle());
        assertEquals(1, fanList.getCount());
        assertEquals(View.GONE, row(fanList, R.id.userNameTV, "pplstar").findViewById(R.id.followBtn).getVisibility());
    }

    /**
     * pplfan02 turns notifications from pplstar on and off through the bell on pplstar's profile,
     * each change confirmed in a snack bar.
     */
    @Test
    public void followedUsersNotificationsTurnOnAndOff() {
        ProfileActivity own = ownProfile("pplfan02");
        own.findViewById(R.id.followingLL).performClick();
        FollowListActivity followings = open(own, FollowListActivity.class);
        row(rows(followings, R.id.followersLV), R.id.userNameTV, "pplstar").performClick();
        final ProfileActivity star = loaded(open(followings, ProfileActivity.class));
        // The follow record is read once and kept, because the server changes its notify field in
        // place and the waits below poll that same object.
        final BetsWallServer.Follow follow = follow("700002", STAR);

        star.findViewById(R.id.notifyImg).performClick();
        confirmSnackBar(star);
        // The bell is checked by the drawable resource it was created from.
        Await.until("the bell on", () -> shadowOf(((ImageView) star.findViewById(R.id.notifyImg)).getDrawable()).getCreatedFromResId()
                == R.drawable.profil_bildirimler_aktif);
        assertTrue(follow.notify);

        star.findViewById(R.id.notifyImg).performClick();
        confirmSnackBar(star);
        Await.until("notifications off", () -> !follow.notify);
    }

    /**
     * A red picture from the gallery becomes the profile photo and a blue camera shot becomes the
     * cover, each passing through the crop activity before upload.
     */
    @Test
    public void photoFromGalleryAndCoverFromCameraAreCroppedAndUploaded() throws IOException {
        // The pickers need storage permission, which is granted up front so the photo sheet can
        // open its sources.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ProfileActivity own = ownProfile("pplfan04");
        final BetsWallServer.User me = server.users.get("700004");

        // profile photo: gallery
        own.findViewById(R.id.userPicImg).performClick();
        pick(R.id.fromGallery);
        Intent gallery = startedForResult(own).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The PNG is written to the cache directory and returned as a file Uri, as a gallery app's
        // result would be.
        File photo = new File(own.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(Color.RED));
        }
        Uri picked = Uri.fromFile(photo);
        shadowOf(own).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        crop(own);
        Await.until("the profile photo upload", () -> own.getString(R.string.success_upload_image_sessage).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(me.photo);
        Bitmap uploaded = BitmapFactory.decodeByteArray(me.photo, 0, me.photo.length);
        // The source is 880 by 600, so equal sides show the crop made it square, and a width above
        // 100 shows it kept a usable area.
        assertEquals("a square profile photo", uploaded.getWidth(), uploaded.getHeight());
        assertTrue("not cropped to a sliver", uploaded.getWidth() > 100);

        // cover: camera
        own.findViewById(R.id.backImg).performClick();
        pick(R.id.takePhoto);
        Intent camera = startedForResult(own).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the file it expects, and the test writes the PNG to that path as
        // a camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(png(Color.BLUE));
        }
        shadowOf(own).receiveResult(camera, Activity.RESULT_OK, new Intent());
        crop(own);
        Await.until("the cover upload", () -> me.cover != null);
        // The sources differ in colour, so equal bytes would mean the cover upload reused the
        // profile photo.
        assertFalse(Arrays.equals(me.photo, me.cover));
    }

    private static byte[] png(int color) {
        // 880 by 600 in one solid colour; PNG is lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(880, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** the next activity started for a result (plain starts are listed too, with request code -1) */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        do {
            // Plain starts are recorded with a negative request code, so the loop skips them until
            // a real result request or none is left.
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && started.requestCode < 0);
        assertNotNull("nothing started for a result", started);
        return started;
    }

    /** taps an item of the photo source sheet */
    private static void pick(int item) {
        // The latest dialog is the photo source sheet that the image tap opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) sheet.findViewById(R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The sheet's items are menu items, matched by their id, which is also passed as the
            // click id.
            if (((MenuItem) grid.getAdapter().getItem(i)).getItemId() == item) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, item);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no sheet item " + item);
    }

    /** runs the crop screen the profile started and hands its result back */
    private static void crop(ProfileActivity profile) {
        // Idling lets the profile start the crop screen after it receives the pick result.
        shadowOf(profile.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = startedForResult(profile);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // The crop screen finishes during setup, having already set its result, which is then read
        // from its shadow.
        assertTrue(crop.isFinishing());
        // Hands the crop result back under the same intent, as the system would after the crop
        // screen closes.
        shadowOf(profile).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Searches users in two pages, then countries and teams; a team result opens its detail, and a
     * user result opens the profile and closes search.
     */
    @Test
    public void searchFindsUsersTeamsAndCountriesPageByPage() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        openDrawerRow(home, R.string.home_menu_search);
        SearchResultsActivity search = open(home, SearchResultsActivity.class);
        // Waits for the initial list, so the first query's adapter can be told apart from it.
        rows(search, R.id.searchListView);
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        // Expanding the search item creates the SearchView that the queries are typed into.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        SearchView field = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        ListView results = (ListView) search.findViewById(R.id.searchListView);
        ListAdapter before = results.getAdapter();
        field.setQuery("pplfan", false);
        // Each query puts a new adapter on the list, so the wait compares adapter identity.
        Await.until("the users found", () -> results.getAdapter() != before);
        final ListAdapter users = results.getAdapter();
        // 21 rows are a page of 20 users and the row that asks for the next page.
        assertEquals(21, users.getCount());
        users.getView(20, null, null);
        Await.until("the second page", () -> users.getCount() == 25 && users.getItem(24) != null);

        field.setQuery("turkey", false);
        Await.until("the countries found", () -> results.getAdapter() != users);
        row(results.getAdapter(), R.id.nameTV, "Turkey");

        final ListAdapter countries = results.getAdapter();
        field.setQuery("galatasaray", false);
        Await.until("the teams found", () -> results.getAdapter() != countries);
        row(results.getAdapter(), R.id.nameTV, "Galatasaray").performClick();
        StandingsTeamDetailActivity team = open(search, StandingsTeamDetailActivity.class);
        assertEquals("Galatasaray", text(team, R.id.layout_standings_team_detail_team_name));
        Await.until("the team's fixtures", () -> team.findViewById(R.id.layout_standings_team_detail_loading).getVisibility() == View.GONE);

        // users still holds the first query's adapter, whose rows can be built and clicked after
        // the list has moved on.
        row(users, R.id.nameTV, "pplfan25").performClick();
        ProfileActivity profile = loaded(open(search, ProfileActivity.class));
        assertEquals("pplfan25", text(profile, R.id.userNameTV));
        // Opening a profile from the results closes the search screen.
        assertTrue(search.isFinishing());
    }

    /**
     * A follow notice opens the follower's profile, and a like notice opens the liked coupon.
     */
    @Test
    public void notificationsOpenTheProfileOrCouponTheyAreAbout() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        openDrawerRow(home, R.string.notifications);
        ListAdapter notices = rows(home, R.id.notificationLV);

        row(notices, R.id.notificationMessageTV, "john started following you").performClick();
        ProfileActivity john = loaded(open(home, ProfileActivity.class));
        assertEquals("john", text(john, R.id.userNameTV));

        row(notices, R.id.notificationMessageTV, "mehmet liked your coupon").performClick();
        // The coupon opens only after an asynchronous step, so the wait peeks at the started
        // intent without consuming it and open takes it next.
        Await.until("the coupon", () -> shadowOf(home).peekNextStartedActivity() != null);
        open(home, CouponDetailActivity.class);
    }

    /**
     * The contact page shows an info dialog first; its form sends only the longer message, under
     * the user's name, and its links open the rules, the money help, the privacy page and the
     * tutorial.
     */
    @Test
    public void contactSendsLongerMessagesAndShowsRulesPrivacyAndTutorial() {
        BetsWallHomeActivity home = Session.home("ayse", "secret1").get();
        openDrawerRow(home, R.string.contact);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The info dialog is dismissed so the form beneath it can be used.
        info.dismiss();

        EditText message = (EditText) home.findViewById(R.id.desc);
        final View send = home.findViewById(R.id.send);
        message.setText("hello");
        send.performClick();
        assertTrue(send.isEnabled()); // 5 characters: not sent
        message.setText("hello developers");
        send.performClick();
        // The button stays disabled after an accepted send until the success message appears.
        assertFalse(send.isEnabled());
        Await.until("the message sent", () -> shown(home, R.id.successMessage));
        boolean shortSent = false, longSent = false;
        // Each feedback entry is a map of fields; the long message must be stored with name
        // "ayse", and no entry may hold the short one.
        for (Map<String, String> f : server.feedback) {
            shortSent |= f.get("message").equals("hello");
            longSent |= f.get("message").equals("hello developers") && f.get("name").equals("ayse");
        }
        assertTrue(longSent);
        assertFalse(shortSent);

        home.findViewById(R.id.readRulesText).performClick();
        // The rules dialog must be a new one, not the info dialog still held as the latest.
        assertTrue(ShadowDialog.getLatestDialog() != info && ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.howToWinMoney).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.privacyPolicyText).performClick();
        // The privacy link starts a view intent for its web page rather than showing a dialog.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.sample-app.example/privacypolicy.html", browser.getDataString());
        home.findViewById(R.id.tutorial).performClick();
        open(home, TutorialActivity.class);
    }
}
