/*
 * Turns activity resume and pause callbacks into foreground and background events for the
 * registered listeners. Each resume cancels the pending check and, if the app was in the
 * background, tells the listeners at once. Each pause posts a fresh check on the main looper, and
 * that check reports the background only if the app is still paused when it runs. Lifecycle
 * callbacks and the posted check all run on the main thread, so the flags need no locking.
 */
package com.company.betswall.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether any activity of the app is resumed. The application registers it once with
 * init(Application); get() then returns it. Pausing counts as going to the background only if no
 * activity resumes within CHECK_DELAY ms, so moving between activities stays in the foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * An activity resumed less than 500 ms after the previous one paused cancels the check, so no
     * background event is sent.
     */
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /**
     * Starts false, so the first resume after init already reports onBecameForeground.
     */
    private boolean foreground = false;
    private boolean paused = true;
    /**
     * The single pending background check, or null. It is replaced on every pause and cleared on
     * every resume.
     */
    private Runnable check;

    /**
     * Registers the tracker with the application, which calls this once, from its onCreate.
     */
    public static void init(Application application) {
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancelling here is what keeps a switch between two activities from reporting the
        // background.
        if (check != null) {
            handler.removeCallbacks(check);
            check = null;
        }

        if (wasBackground) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Two pauses with no resume between them leave only the newest check, timed from the last
        // pause.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        check = new Runnable() {
            @Override
            public void run() {
                // Checked again when it runs: a resume clears paused, and a false foreground means
                // the event was already sent.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        };
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
