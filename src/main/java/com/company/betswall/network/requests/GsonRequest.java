/*
 * Volley request whose body is an object serialized to JSON with Gson and whose response is parsed
 * by TGsonParser, with the same Gson, into the given class. The ServiceUrls value supplies the
 * HTTP method and URL, and the headers are built on each call from the session id, user and
 * language held in the shared application data plus the chosen sport type. The constructors chain
 * from shortest to longest: the first defaults the sport to football, the second builds the Gson,
 * retry policy and header map, and the third sets the method, URL, body and listener.
 */
package com.company.betswall.network.requests;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.enums.SportType;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGsonParser;
import com.company.betswall.network.TRetryPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {
    private static final String DEBUG_TAG = "BetsWall" + GsonRequest.class.getSimpleName();

    private final Gson mGson;
    private final Class<T> mTypeOfT;
    private final Response.Listener<T> mListener;
    private String mRequestBody;
    private ServiceUrls serviceUrls;
    SportType sportType;
    /************************ CONSTRUCTOR1 START ***************************/
    public GsonRequest(ServiceUrls serviceUrls, final Object body, final Class<T> typeOfT, final Response.Listener<T> listener, final Response.ErrorListener errorListener) throws NoSuchAlgorithmException, UnsupportedEncodingException {


        this(serviceUrls, body, typeOfT, listener, errorListener, SportType.FOOTBALL);

    }
    /************************ CONSTRUCTOR2 START ***************************/
    public GsonRequest(ServiceUrls serviceUrls, final Object body, final Class<T> typeOfT, final Response.Listener<T> listener, final Response.ErrorListener errorListener, SportType sportType) throws NoSuchAlgorithmException, UnsupportedEncodingException {

        // Listing only TRANSIENT replaces Gson's default exclusion of transient and static fields,
        // so static fields of the body are serialized too.
        this(serviceUrls, body, typeOfT, listener, errorListener,
                new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                        .create());


        BetsWallApplication.infoLog(GsonRequest.class.getSimpleName(), "Const1 " + serviceUrls.toString());
        this.serviceUrls = serviceUrls;
        // Replaces Volley's default policy with a 16 second timeout and one retry.
        setRetryPolicy(new TRetryPolicy());
        // One map is kept per request; each getHeaders call overwrites the same keys in it.
        headers = new HashMap<String, String>();
        this.sportType = sportType;

    }

    /************************ CONSTRUCTOR3 START ***************************/
    public GsonRequest(ServiceUrls serviceUrls, final Object body, final Class<T> typeOfT, final Response.Listener<T> listener, final Response.ErrorListener errorListener, Gson gson) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(serviceUrls.getHttpMethod(), serviceUrls.constructUrl(), errorListener);

        // The body is serialized once here; a null body stays null, so getBody sends no payload.
        this.mRequestBody = body == null ? null : gson.toJson(body);

        this.serviceUrls = serviceUrls;
        BetsWallApplication.infoLog(GsonRequest.class.getSimpleName(), "Const2 " + serviceUrls.toString());

        mListener = listener;
        mTypeOfT = typeOfT;
        mGson = gson;

    }

    private String addSessionIdAndUserIdTOBody(String snapshot) {
        String sessionID = "", userId = "";
        if (BetsWallApplication.appData.sessionId != null)
            sessionID = BetsWallApplication.appData.sessionId;

        if (BetsWallApplication.appData.basicUser != null && BetsWallApplication.appData.basicUser.userId != null)
            userId = BetsWallApplication.appData.basicUser.userId;

        JSONObject jo = null;
        try {
            if (snapshot != null)
                jo = new JSONObject(snapshot);
            else
                jo = new JSONObject();

            jo.put("_", "");


            if (!serviceUrls.toString().equals(ServiceUrls.DOLOGIN.toString()) &&
                    !serviceUrls.toString().equals(ServiceUrls.DOREGISTER.toString())) {
                jo.put("sessionId", sessionID);

                // follow lists and user home details don't get the logged in user's userId
                if (!(serviceUrls.toString().equals(ServiceUrls.GETUSERFOLLOWERS.toString()) || serviceUrls.toString().equals(ServiceUrls.GETUSERFOLLOWINGS.toString())
                        || serviceUrls.toString().equals(ServiceUrls.GETUSERHOMEDETIAL.toString()))) {
                    jo.put("userId", userId);
                }
            }

            return jo.toString();
        } catch (Exception e) {

            return snapshot;
        }

    }

    HashMap<String, String> headers;

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override protected void deliverResponse(final T response) {

        // Volley calls this with the successfully parsed result, which goes straight to the
        // caller's listener.
        mListener.onResponse(response);
    }


    @Override public byte[] getBody() {
        try {
            BetsWallApplication.infoLog(serviceUrls.toString() + " Request", mRequestBody +"");

            // Encodes the JSON body as UTF-8, matching the content type declared below.
            return mRequestBody == null ? null : mRequestBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(DEBUG_TAG, "Webservice request has unsupported encoding", e);
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "UTF-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // Only Turkish is passed through as itself; any other system language is sent as en.
        headers.put("L", BetsWallApplication.sDefSystemLanguage.equals("tr") ? "tr" : "en");
        headers.put("xpAelZg", "API_KEY_PLACEHOLDER");
        headers.put("mMecilW", BetsWallApplication.appData.sessionId);
        // The user header is "0" when no user is logged in.
        headers.put("yCtoqLc", BetsWallApplication.appData.basicUser == null ? "0" : BetsWallApplication.appData.basicUser.userId);
        Uri uri = Uri.parse(this.getUrl());
        // Sends the last path segment of the request URL, so a URL ending in /items/list sends
        // list.
        headers.put("PdnwSaa", uri.getLastPathSegment());
        // The sport type's numeric value; it is set in the second constructor, which the first one
        // reaches with FOOTBALL.
        headers.put("sportType", String.valueOf(sportType.getType()));


        return headers;
    }

    @Override protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        // A new parser is made for each response, sharing this request's Gson and target class;
        // Volley runs it on a network thread before delivery.
        return new TGsonParser<T>(mTypeOfT, mGson).parse(response);
    }

}
