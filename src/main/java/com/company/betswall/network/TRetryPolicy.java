package com.company.betswall.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Custom class for {@link RetryPolicy} which manages the timeout and number of retries whenever a blocking network task is
 * executed.
 * @see DefaultRetryPolicy
 */
public class TRetryPolicy extends DefaultRetryPolicy {

  // After the initial attempt, request gets retried once
  // whenever no network response returns within this amount of time
  public static final int T_TIMEOUT_MS = 16000;
  public static final int T_MAX_RETRIES = 1;
  /**
   * DefaultRetryPolicy adds current timeout × multiplier on each retry, so the single retry waits
   * 16000 + 16000 = 32000 ms.
   */
  public static final float T_BACKOFF_MULT = 1f;

  public TRetryPolicy() {
    this(T_TIMEOUT_MS, T_MAX_RETRIES, T_BACKOFF_MULT);
  }

  public TRetryPolicy(final int initialTimeoutMs, final int maxNumRetries, final float backoffMult) {
    super(initialTimeoutMs, maxNumRetries, backoffMult);
  }
}
