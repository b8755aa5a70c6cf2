package com.company.betswall.testutil;

import com.company.betswall.BetsWallApplication;

/**
 * The application of every test (robolectric.properties names it). Robolectric makes a new Application
 * for each test in one JVM, so this clears first what a new process starts without: the loaded app data.
 */
public class TestApplication extends BetsWallApplication {

    @Override
    public void onCreate() {
        appData = null;
        super.onCreate();
    }
}
