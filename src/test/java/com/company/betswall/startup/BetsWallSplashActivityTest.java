/*
 * Drives the launcher activity through Robolectric and checks three things in order: the first
 * view of its layout shows the app name, the next activity it starts is the login screen, and its
 * manifest entry carries the no-history flag.
 */
package com.company.betswall.startup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.login.BetsWallLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from a clean install: the splash shows and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class BetsWallSplashActivityTest {

    @Test
    public void cleanInstallShowsSplashThenLogin() throws PackageManager.NameNotFoundException {
        BetsWallSplashActivity splash = Robolectric.buildActivity(BetsWallSplashActivity.class).setup().get();

        // android.R.id.content holds the inflated layout, so its first child is the splash's root
        // view, and that root's first child is read as the title text.
        ViewGroup splashLayout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((TextView) splashLayout.getChildAt(0)).getText().toString());
        // The intent comes from Robolectric's record of started activities, so it exists only if
        // the splash started one during setup().
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BetsWallLoginActivity.class.getName(), next.getComponent().getClassName());
        // Creating the login screen from that same intent checks that the screen the splash opens
        // can itself be set up.
        Robolectric.buildActivity(BetsWallLoginActivity.class, next).setup();
        // the splash leaves no page behind to come back to
        assertEquals(ActivityInfo.FLAG_NO_HISTORY, splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY);
    }
}
