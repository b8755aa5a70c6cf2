package com.company.betswall.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.android.volley.RequestQueue;

/**
 * Class to access a {@link RequestQueue} instance through out the app. Useful for implementing download task on
 * the queue asynchronously.
 * @see TVolley
 */
public final class TVolleyHelper {

  private final RequestQueue mRequestQueue;
  private final Context mContext;

  /**
   * Each instance builds and starts its own queue and turns Volley debug logging on globally.
   */
  public TVolleyHelper(Context context) {
    mContext = context;
    mRequestQueue = TVolley.newRequestQueue(mContext);
    TVolley.setLoggable(true);
  }

  /**
   * Checks the active network up to 12 times with a 100 ms sleep after each miss. With no
   * connection, the caller is blocked for about 12 × 100 = 1200 ms.
   */
  public static boolean isConnectionAvailable(Context context) {

    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    short i = 0;
    do {
      i++;
      NetworkInfo nw = cm.getActiveNetworkInfo();
      if (nw != null && nw.isConnected()) {
        return true;
      }
      SystemClock.sleep(100);
    } while (i < 12);

    return false;
  }


  public RequestQueue getReqeustQueue() {
    return mRequestQueue;
  }
}
