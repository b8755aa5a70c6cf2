/*
 * Builds and starts Volley request queues with a disk cache and TNetwork, and toggles Volley's
 * global debug logging.
 */
package com.company.betswall.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class TVolley {
  private static final String DEBUG_TAG = "BetsWall" + TVolley.class.getSimpleName();

  private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

  /**
   * Throwing here blocks instantiation even through reflection.
   */
  private TVolley() {
    throw new AssertionError("Don't instantiate me");
  }

  public static RequestQueue newRequestQueue(final Context context) {
    return newRequestQueue(context, null);
  }

  public static RequestQueue newRequestQueue(final Context context, HttpStack stack) {
    // Cache files go in a cache subdirectory of the app's cache directory.
    final File cacheDir = new File(context.getCacheDir(), "cache");
    final HttpStack hurlStack = (stack == null) ? new HurlStack() : stack;
    final TNetwork tNetwork = new TNetwork(hurlStack);

    final RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), tNetwork, DEFAULT_NETWORK_THREAD_POOL_SIZE);

    // Started before returning, so callers can add requests at once to its four network threads.
    queue.start();

    return queue;
  }


  public static void setLoggable(boolean enabled) {
    VolleyLog.DEBUG = enabled;
  }
}
