/*
 * Contract for turning a raw Volley network response into a typed Volley result.
 */
package com.company.betswall.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public interface TParser<T> {
  public Response<T> parse(NetworkResponse response);
}
