package com.company.betswall.testutil;

import android.content.Intent;
import android.widget.EditText;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.login.BetsWallLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a seeded user of the stand-in web service in through the login screen, as a user does, and opens
 * the home screen the login starts.
 */
public final class Session {

    private Session() {
    }

    /** Logs in and returns the intent the login screen started (the home screen's). */
    public static Intent login(String nickname, String password) {
        TestServer.start();
        BetsWallLoginActivity login = Robolectric.buildActivity(BetsWallLoginActivity.class).setup().get();
        login.findViewById(R.id.loginDefault).performClick();
        ((EditText) login.findViewById(R.id.nickNameRegisterlET)).setText(nickname);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        final Intent[] next = new Intent[1];
        Await.until("the login to open the home screen", () -> {
            next[0] = shadowOf(login).getNextStartedActivity();
            return next[0] != null;
        });
        if (!BetsWallApplication.appData.checkIsLogin()) {
            throw new IllegalStateException("login did not store the session");
        }
        return next[0];
    }

    /** Logs in and opens the home screen with the login's intent. */
    public static ActivityController<BetsWallHomeActivity> home(String nickname, String password) {
        return Robolectric.buildActivity(BetsWallHomeActivity.class, login(nickname, password)).setup();
    }
}
