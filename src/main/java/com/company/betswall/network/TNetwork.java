package com.company.betswall.network;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpStack;

/**
 * Custom class to start a {@link Network} with an HTTP stack and a {@link ByteArrayPool} of pre-specified length.
 * @see BasicNetwork
 */
public class TNetwork extends BasicNetwork {

  /**
   * Size limit of the recycled buffer pool: 8 * 1024 = 8192 bytes.
   */
  private static int T_POOL_SIZE = 8 * 1024;

  public TNetwork(HttpStack httpStack) {
    this(httpStack, new ByteArrayPool(T_POOL_SIZE));
  }

  public TNetwork(HttpStack httpStack, ByteArrayPool pool) {
    super(httpStack, pool);
  }
}
