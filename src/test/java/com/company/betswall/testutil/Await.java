/*
 * Polls a condition, running the main looper's pending tasks before each check so that responses
 * posted to the main thread are handled. The test fails after 20 seconds, with 20 ms pauses
 * between checks.
 */
package com.company.betswall.testutil;

import android.os.Looper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Idles the main looper while Volley's threads talk to the stand-in web service, until a condition holds.
 */
public final class Await {

    public interface Condition {
        boolean holds();
    }

    private Await() {
    }

    public static void until(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is set again and the method returns at once, without the
                // condition holding and without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
