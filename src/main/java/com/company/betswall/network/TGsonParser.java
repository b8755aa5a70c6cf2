/*
 * Turns a Volley response into a typed result: the body is gunzipped when Content-Encoding is gzip
 * and decoded with the header charset, then either returned as a JsonArray or unwrapped from its
 * "d" object and mapped by Gson onto the target class. A session id in the unwrapped object is
 * stored in the shared application data first, and every failure ends in a ParseError.
 */
package com.company.betswall.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TGsonParser<T> implements TParser<T> {
  private static final String DEBUG_TAG = "BetsWall" + TGsonParser.class.getSimpleName();

  /**
   * Target class; parse also instantiates it once per response to choose between the array path
   * and the object path, so it needs an accessible no-argument constructor.
   */
  private final Class<T> mTypeOfT;
  private final Gson mGson;

  public TGsonParser(final Class<T> typeOfT, final Gson gson) {
    mTypeOfT = typeOfT;
    mGson = gson;
  }

  /**
   * Returns the JSON text of the object under key "d", so {"d":{"a":1}} becomes {"a":1}; if the
   * text is not JSON, or "d" is missing or not an object, it returns the empty string.
   */
  private String clearUnNecessaryJsonObject(String response) {
    String src = "";
    try {
      JSONObject reader = new JSONObject(response);
      JSONObject object = reader.getJSONObject("d");
      src = new String(object.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return src;
  }

  /**
   * Stores the session id only when both the sessionId and userId keys are present, because either
   * getString throws before the assignment, and only when the value is neither empty nor the text
   * "null".
   */
  private void setSessionId(String response) {
    JSONObject reader = null;
    try {
      reader = new JSONObject(response);

      String sessionId = reader.getString("sessionId");
      String userId = reader.getString("userId");


      if (sessionId != null && !sessionId.equals("") && !sessionId.equals("null")) {
        BetsWallApplication.appData.sessionId = sessionId;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Override public Response<T> parse(NetworkResponse response) {
    String parsed = "";
    // Only a gzip Content-Encoding is decompressed; any other body is decoded as it is.
    if (TextUtils.equals(response.headers.get("Content-Encoding"), "gzip")) {
      if (TextUtils.equals(response.headers.get("Content-Encoding"), "gzip")) {
        try {
          byte[] decompressed = FileUtils.decompressGZIP(response.data);
          parsed = new String(decompressed, HttpHeaderParser.parseCharset(response.headers));
        } catch (IOException e) {
          Log.e(DEBUG_TAG, "GZIP decompress failed", e);
          return Response.error(new ParseError());
        }
      }
    } else {
      try {
        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      } catch (UnsupportedEncodingException e) {
        Log.e(DEBUG_TAG, "Webservice response string encoded w/unsupported charset", e);
        return Response.error(new ParseError(e));
      }
    }

    try {

      JsonArray jsonArray = null;
      // Array results skip the "d" unwrapping and the session update; if the class cannot be
      // instantiated, the generic catch below turns that into a ParseError.
      if (mTypeOfT.newInstance() instanceof JsonArray) {
        jsonArray = new JsonParser().parse(parsed).getAsJsonArray();
        BetsWallApplication.infoLog(DEBUG_TAG + " ", jsonArray.toString());
        return Response.success((T) jsonArray, HttpHeaderParser.parseCacheHeaders(response));

      }

      parsed = clearUnNecessaryJsonObject(parsed);
      if (TextUtils.isEmpty(parsed)) {
        return Response.error(new ParseError());
      }
      setSessionId(parsed);
      BetsWallApplication.infoLog(DEBUG_TAG + " ", parsed);

      return Response.success(mGson.fromJson(parsed, mTypeOfT), HttpHeaderParser.parseCacheHeaders(response));
    } catch (JsonSyntaxException e) {
      Log.e(DEBUG_TAG, "Unable to parse JSON data", e);
      return Response.error(new ParseError(e));
    } catch (Exception e) {
      Log.e(DEBUG_TAG, "Generic error occured", e);
      return Response.error(new ParseError(e));
    }
  }
}
