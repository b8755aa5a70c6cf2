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

	public static final long CHECK_DELAY = 500;

	public interface Listener {
		void onBecameForeground();

		void onBecameBackground();
	}

	private static Foreground instance;
	private static Application registeredWith;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private boolean foreground = false;
	private boolean paused = true;
	private Runnable check;

	/**
	 * Registers a tracker with the application; later calls with the same application return it. A
	 * new Application (each Robolectric test has one) gets a new tracker, as the old one hears none
	 * of its activities.
	 */
	public static Foreground init(Application application) {
		if (instance == null || registeredWith != application) {
			instance = new Foreground();
			registeredWith = application;
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	/**
	 * @throws IllegalStateException if init(Application) has not run
	 */
	public static Foreground get() {
		if (instance == null) {
			throw new IllegalStateException("Foreground is not initialised, call init(Application) first");
		}
		return instance;
	}

	public boolean isForeground() {
		return foreground;
	}

	public boolean isBackground() {
		return !foreground;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		paused = false;
		boolean wasBackground = !foreground;
		foreground = true;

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

		if (check != null) {
			handler.removeCallbacks(check);
		}
		check = new Runnable() {
			@Override
			public void run() {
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
