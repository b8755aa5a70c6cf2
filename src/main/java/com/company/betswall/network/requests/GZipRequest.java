/*
 * String request that treats every response body as gzip data, inflates it and delivers the text
 * with cache headers taken from the response; any read failure, including a body that is not gzip,
 * is delivered as a ParseError.
 */
package com.company.betswall.network.requests;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GZipRequest extends StringRequest {
  private static final String DEBUG_TAG = "BetsWall" + GZipRequest.class.getSimpleName();

  public GZipRequest(final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
  }

  public GZipRequest(final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
    super(url, listener, errorListener);
  }

  @Override
  protected Response<String> parseNetworkResponse(final NetworkResponse response) {
    GZIPInputStream gStream = null;
    try {
      gStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
      // No charset is given, so the inflated bytes are decoded with the platform default charset.
      InputStreamReader reader = new InputStreamReader(gStream);
      BufferedReader in = new BufferedReader(reader);
      String read;
      String out = "";
      // readLine drops line terminators, so a body of "a\nb" is delivered as "ab".
      while ((read = in.readLine()) != null) {
        out += read;
      }

      reader.close();
      in.close();
      gStream.close();

      return Response.success(out, HttpHeaderParser.parseCacheHeaders(response));
    } catch (IOException e) {
      Log.e(DEBUG_TAG, "GZIP decompress failed", e);
      return Response.error(new ParseError(e));
    } finally {
      // Closes the stream again on the error path; closing an already closed stream has no effect.
      if (gStream != null) {
        try {
          gStream.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
