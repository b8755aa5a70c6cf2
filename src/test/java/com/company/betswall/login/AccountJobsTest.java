/*
 * Drives account screens end to end under Robolectric against a TestServer started before each
 * test: launch with a stored or expired login, guest start, sign-up and its form checks, login,
 * password reset and change, logout, and the tutorial. Each test clicks real views and follows
 * started activities with next, which waits for the next queued start and consumes it. The tests
 * check results in two places: the static BetsWallApplication.appData, and the server's users,
 * sessions and mails, which are read while holding the server's lock. Setting appData to null
 * makes a following splash activity behave like a fresh start. Shared steps such as pick, signUp,
 * guest, openSettings and choose chain these screens together in the order a user would.
 */
package com.company.betswall.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.TutorialActivity;
import com.company.betswall.UpdatePasswordActivity;
import com.company.betswall.fcm.GCMUtils;
import com.company.betswall.server.BetsWallServer;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.testutil.Await;
import com.company.betswall.testutil.Session;
import com.company.betswall.testutil.TestServer;
import com.company.betswall.utils.TutorialHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: launch, guest start, register, log in, reset/change password, log out, 401, tutorial. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Appended to every generated nickname so that two nick() calls made within the same nanoTime
     * value still differ.
     */
    private static int seq;

    @Before
    public void startServer() {
        // Runs before each test, so every test talks to a running server.
        TestServer.start();
    }

    // a stored login fetches the profile at the next start and opens the home screen
    @Test
    public void storedLoginOpensHome() {
        Session.login("ayse", "secret1");
        BetsWallApplication.appData = null; // a new start reads the stored login
        BetsWallSplashActivity splash = Robolectric.buildActivity(BetsWallSplashActivity.class).setup().get();
        // The splash must start the home screen, and that intent is reused to build the home
        // activity with the same extras.
        Intent home = next(splash, BetsWallHomeActivity.class);
        assertEquals("ayse", BetsWallApplication.appData.profile.username);
        BetsWallHomeActivity activity = Robolectric.buildActivity(BetsWallHomeActivity.class, home).setup().get();
        assertEquals("ayse", text(activity, R.id.home_drawer_user_name));
    }

    // a guest account with the chosen country and team, each found by search
    @Test
    public void guestStartsWithChosenCountryAndTeam() {
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        pick(login, R.id.countrySelectLL, "spa", "Spain");
        pick(login, R.id.teamSelectLL, "che", "Chelsea");
        assertEquals("Spain", text(login, R.id.countryNameTV));
        assertEquals("Chelsea", text(login, R.id.teamNameTV));
        login.findViewById(R.id.continueButton).performClick();
        next(login, BetsWallHomeActivity.class);

        // The guest's server record is found by the id stored in appData after the guest start.
        BetsWallServer.User u = TestServer.server().users.get(BetsWallApplication.appData.basicUser.userId);
        assertNull(u.email);
        // The server stores the country and team ids behind the picked rows, not their names.
        assertEquals("34", u.countryId);
        assertEquals("6", u.teamId);
    }

    // sign up with e-mail, nickname, password, country and team
    @Test
    public void registerOpensHomeWithNewAccount() {
        String nick = nick();
        signUp(nick, nick + "@example.com", "secret9");
        BetsWallServer.User u = user(nick);
        assertEquals(nick + "@example.com", u.email);
        assertEquals("secret9", u.password);
        assertEquals(nick, BetsWallApplication.appData.profile.username);
    }

    // the form's own checks show their messages and send nothing
    @Test
    public void registerFormChecksSendNothing() {
        // Each click exposes the next check, and together they show the order of checks. Without a
        // country and team the form reports missing input even though the mail is already invalid.
        // With both picked it reports the mail format. With a valid mail it reports the
        // 5-character password.
        String nick = nick();
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        View signup = login.findViewById(R.id.signup);
        signup.performClick();
        fill(login, R.id.mailET, "no-mail");
        fill(login, R.id.nickNameRegisterlET, nick);
        fill(login, R.id.passwordET, "12345");
        signup.performClick();
        assertEquals(login.getString(R.string.fill_input_alert), ShadowToast.getTextOfLatestToast());

        pick(login, R.id.countrySelectLL, null, "Turkey");
        pick(login, R.id.teamSelectLL, null, "Galatasaray");
        signup.performClick();
        assertEquals(login.getString(R.string.loginMailValidError), ShadowToast.getTextOfLatestToast());

        fill(login, R.id.mailET, nick + "@example.com");
        signup.performClick();
        assertEquals(login.getString(R.string.loginPasswordMinMaxCharError), ShadowToast.getTextOfLatestToast());

        // Runs any work still posted to the main looper, so a request started late would show up
        // in the checks that follow.
        shadowOf(login.getMainLooper()).idle();
        assertTrue(signup.isEnabled());
        // No account with this nickname exists on the server, so none of the three clicks sent a
        // sign-up.
        assertNull(user(nick));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // log in with nickname and password; a wrong password shows the server's message
    @Test
    public void loginShowsServerMessageThenOpensHome() {
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        login.findViewById(R.id.loginDefault).performClick();
        fill(login, R.id.nickNameRegisterlET, "john");
        fill(login, R.id.passwordET, "wrong-password");
        login.findViewById(R.id.loginBtn).performClick();
        // The expected text is the server's own message, not a string resource.
        Await.until("the login error", () -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves appData in the logged-out state.
        assertFalse(BetsWallApplication.appData.checkIsLogin());

        fill(login, R.id.passwordET, "secret2");
        login.findViewById(R.id.loginBtn).performClick();
        next(login, BetsWallHomeActivity.class);
        assertEquals("john", BetsWallApplication.appData.profile.username);
    }

    // reset a forgotten password by e-mail
    @Test
    public void resetPasswordMailsNewPassword() {
        String nick = nick();
        signUp(nick, nick + "@example.com", "secret9");
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        login.findViewById(R.id.loginDefault).performClick();
        login.findViewById(R.id.forgotPassword).performClick();
        // The trailing space is deliberate: the mail's recipient is compared without it, so the
        // address must be trimmed before it is sent.
        fill(login, R.id.mailET, nick + "@example.com ");
        // forgotPassword is clicked once before the mail is filled and once after, and only after
        // the second click is the reset message awaited.
        login.findViewById(R.id.forgotPassword).performClick();
        String done = login.getString(R.string.update_password_success);
        Await.until("the reset message", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        // Takes the most recently recorded mail.
        BetsWallServer.Mail mail = TestServer.server().mails.get(TestServer.server().mails.size() - 1);
        assertEquals(nick + "@example.com", mail.to);
        // The mail body ends with the password the server now stores for the user, which is the
        // new one.
        assertTrue(mail.body.endsWith(user(nick).password));
    }

    // a guest upgrades to a full account from the profile's settings sheet
    @Test
    public void guestUpgradesFromSettings() {
        String guestId = guest();
        ProfileActivity profile = openSettings();
        choose(profile, R.string.registerWithGuest);
        Intent upgrade = next(profile, BetsWallLoginActivity.class);
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class, upgrade).setup().get();
        String nick = nick();
        fill(login, R.id.mailET, nick + "@example.com");
        fill(login, R.id.nickNameRegisterlET, nick);
        fill(login, R.id.passwordET, "secret9");
        login.findViewById(R.id.signup).performClick();
        next(login, BetsWallHomeActivity.class);
        // The upgrade keeps the guest's server record and id; only the name and mail are added.
        BetsWallServer.User u = TestServer.server().users.get(guestId);
        assertEquals(nick, u.username);
        assertEquals(nick + "@example.com", u.email);
        // The country stays the one the guest picked, because the upgrade form is sent without
        // picking again.
        assertEquals("34", u.countryId);
    }

    // change the password from the profile's settings sheet
    @Test
    public void changePasswordFromSettings() {
        String nick = nick();
        signUp(nick, nick + "@example.com", "secret9");
        ProfileActivity profile = openSettings();
        choose(profile, R.string.update_password);
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class,
                next(profile, UpdatePasswordActivity.class)).setup().get();
        fill(screen, R.id.oldPasswordET, "wrong-old");
        fill(screen, R.id.newPasswordET, "better9");
        screen.findViewById(R.id.updatePasswordBtn).performClick();
        // A wrong old password leaves the screen open with the server's message.
        Await.until("the server's message", () -> "Your current password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        fill(screen, R.id.oldPasswordET, "secret9");
        screen.findViewById(R.id.updatePasswordBtn).performClick();
        // Success finishes the screen, and its done toast is checked afterwards.
        Await.until("the screen to close", screen::isFinishing);
        assertEquals(screen.getString(R.string.update_password_done), ShadowToast.getTextOfLatestToast());
        assertEquals("better9", user(nick).password);
    }

    // log out from the profile's settings sheet; the next user in on the device gets its push registration
    @Test
    public void logoutFromSettings() {
        Session.login("john", "secret2");
        String session = BetsWallApplication.appData.sessionId;
        ProfileActivity profile = openSettings();
        // Waits until the push registration is sent, so the session's device token exists on the
        // server before logout.
        Await.until("the push registration", () -> GCMUtils.getIsRegisterToServer(profile));
        choose(profile, R.string.logout);
        next(profile, BetsWallLoginActivity.class);
        assertFalse(BetsWallApplication.appData.checkIsLogin());
        // The sessions map is read while holding the server object's lock, the same lock that
        // user() takes.
        synchronized (TestServer.server()) {
            assertFalse(TestServer.server().sessions.containsKey(session));
        }
        // Clears the other user's token, so the wait below can pass only if logging in on this
        // device sends a token again.
        user("ayse").deviceToken = null;
        Session.home("ayse", "secret1");
        // Passes once the second user's token equals the first user's, so the same device token is
        // registered again for whoever logs in next.
        Await.until("ayse's push registration", () -> user("john").deviceToken.equals(user("ayse").deviceToken));
    }

    // a guest logs out after confirming
    @Test
    public void guestLogoutAfterConfirm() {
        guest();
        String session = BetsWallApplication.appData.sessionId;
        ProfileActivity profile = openSettings();
        choose(profile, R.string.logoutGuest);
        // A guest's logout first opens a confirmation dialog, and logout happens only through its
        // positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(profile, BetsWallLoginActivity.class);
        assertFalse(BetsWallApplication.appData.checkIsLogin());
        synchronized (TestServer.server()) {
            assertFalse(TestServer.server().sessions.containsKey(session));
        }
    }

    // a request answered 401 sends a registered user back to the login screen
    @Test
    public void expiredSessionAtStartOpensLogin() {
        Session.login("mehmet", "secret3");
        synchronized (TestServer.server()) {
            // Drops the session on the server while the app keeps it, so the next request made at
            // start gets a 401.
            TestServer.server().sessions.remove(BetsWallApplication.appData.sessionId);
        }
        BetsWallApplication.appData = null;
        BetsWallSplashActivity splash = Robolectric.buildActivity(BetsWallSplashActivity.class).setup().get();
        Intent login = next(splash, BetsWallLoginActivity.class);
        // The login screen is started with CLEAR_TASK, so back cannot return to screens from the
        // expired session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(BetsWallApplication.appData.checkIsLogin());
    }

    // watch the tutorial from the profile's settings sheet
    @Test
    public void tutorialPagesToTheEnd() {
        Session.login("ayse", "secret1");
        ProfileActivity profile = openSettings();
        choose(profile, R.string.showTutorial);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                next(profile, TutorialActivity.class)).setup().get();
        // Starts on page 1 of 4. Three next clicks go to "4/4", where the button's text becomes
        // the done label and one more click finishes the tutorial.
        assertEquals("1/4", text(tutorial, R.id.tutorialPageTV));
        for (int i = 0; i < 3; i++) {
            tutorial.findViewById(R.id.nextBtn).performClick();
        }
        assertEquals("4/4", text(tutorial, R.id.tutorialPageTV));
        assertEquals(tutorial.getString(R.string.tutorial_done), text(tutorial, R.id.nextBtn));
        tutorial.findViewById(R.id.nextBtn).performClick();
        assertTrue(tutorial.isFinishing());
        // Finishing the tutorial records it as shown through TutorialHelper.
        assertTrue(TutorialHelper.preLoginTutorialShown(tutorial));
    }

    // ------------------------------------------------------------------ steps a user takes

    private static String nick() {
        // For example, with nanoTime 123456789012 and seq 0 this gives "acct" + "56789012" + "0" =
        // "acct567890120"; seq then becomes 1.
        return "acct" + (System.nanoTime() % 100000000L) + (seq++);
    }

    /**
     * Scans the server's users by username while holding the server's lock and returns the first
     * match, or null when none exists.
     */
    private static BetsWallServer.User user(String nick) {
        synchronized (TestServer.server()) {
            for (BetsWallServer.User u : TestServer.server().users.values()) {
                if (nick.equals(u.username)) return u;
            }
        }
        return null;
    }

    /**
     * The view must be a TextView; any other view type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** waits for the next activity the screen starts and checks which one it is */
    private static Intent next(Activity from, Class<?> expected) {
        // A one-slot array lets the lambda store the intent it pops. Each call consumes one queued
        // start, so repeated calls read starts in order.
        Intent[] started = new Intent[1];
        Await.until(expected.getSimpleName() + " to open", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** opens the country or team picker from the login screen, optionally searches, taps the row named {@code name} */
    private static void pick(BetsWallLoginActivity login, int pickerRow, String query, String name) {
        login.findViewById(pickerRow).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        Activity picker;
        try {
            picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                    started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ListView list = (ListView) picker.findViewById(R.id.searchListView);
        // Waits for the picker's list to get its adapter before reading rows or searching.
        Await.until("the list", () -> list.getAdapter() != null);
        if (query != null) {
            MenuItem search = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
            ((SearchView) search.getActionView()).setQuery(query, false);
            // Each search used here is expected to narrow the list to exactly one row.
            Await.until("the search", () -> list.getAdapter().getCount() == 1);
        }
        // Inflates rows one by one until a row's nameTV equals name; the clicked row is inflated
        // again from the same position.
        int row = 0;
        while (!name.equals(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.nameTV)).getText().toString())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).performClick();
        // Tapping a row finishes the picker, and its result code and intent are handed to the
        // login screen as the result for the original start.
        assertTrue(picker.isFinishing());
        shadowOf(login).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** a new user starts as a guest with Spain and Chelsea; returns the guest's id */
    private static String guest() {
        // A fresh login activity is needed, since sign-up and guest start each build their own.
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        pick(login, R.id.countrySelectLL, null, "Spain");
        pick(login, R.id.teamSelectLL, null, "Chelsea");
        login.findViewById(R.id.continueButton).performClick();
        next(login, BetsWallHomeActivity.class);
        return BetsWallApplication.appData.basicUser.userId;
    }

    /**
     * signUp is clicked once before filling and once to send. The account is created with Turkey
     * and Galatasaray, and the method returns only after the home screen starts.
     */
    private static void signUp(String nick, String mail, String password) {
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        login.findViewById(R.id.signup).performClick();
        fill(login, R.id.mailET, mail);
        fill(login, R.id.nickNameRegisterlET, nick);
        fill(login, R.id.passwordET, password);
        pick(login, R.id.countrySelectLL, null, "Turkey");
        pick(login, R.id.teamSelectLL, null, "Galatasaray");
        login.findViewById(R.id.signup).performClick();
        next(login, BetsWallHomeActivity.class);
    }

    /** home -> drawer header -> own profile -> settings button */
    private static ProfileActivity openSettings() {
        // Builds the home activity with no intent, relying on the login already held in appData.
        BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
        home.findViewById(R.id.home_drawer_header).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next(home, ProfileActivity.class)).setup().get();
        profile.findViewById(R.id.settings).performClick();
        return profile;
    }

    /** taps the settings sheet's item with this title */
    private static void choose(Activity profile, int title) {
        // Expects the latest dialog to be the settings sheet, whose GridView adapter returns
        // MenuItem objects.
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView items = findGrid(sheet.getWindow().getDecorView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matches by the localized title from the string resource, so a renamed resource text
            // changes which item is found.
            if (profile.getString(title).equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        // Fails the test with the missing title when no item in the sheet matches.
        throw new AssertionError("no settings item " + profile.getString(title));
    }

    /**
     * Depth first, returns the first GridView found, or null when the tree holds none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView found = findGrid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
