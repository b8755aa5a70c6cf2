package com.company.betswall.testutil;

import com.company.betswall.BetsWallApplication;
import com.google.firebase.provider.FirebaseInitProvider;

/**
 * The application of every test (robolectric.properties names it). Robolectric makes a new Application
 * for each test in one JVM, so this clears first what a new process starts without: the loaded app data.
 * It also creates the content provider the manifest declares, as the system does before onCreate and
 * Robolectric doesn't.
 */
public class TestApplication extends BetsWallApplication {

    @Override
    public void onCreate() {
        appData = null;
        new FirebaseInitProvider().attachInfo(this, null);
        super.onCreate();
    }
}
