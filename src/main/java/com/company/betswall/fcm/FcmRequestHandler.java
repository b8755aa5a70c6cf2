/*
 * Sends the Firebase token and user id to the server as a GsonRequest on the application's Volley
 * queue, and acts as both its success and error listener. A successful BaseResponse marks
 * registration as completed in FCMUtil and subscribes to the language topic. Errors are only
 * logged and leave the flag unchanged.
 */
package com.company.betswall.fcm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.request.UpdateRegIdRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class FcmRequestHandler implements Response.Listener<BaseResponse>, Response.ErrorListener {

    /**
     * The context given to the constructor must belong to a BetsWallApplication, because
     * sendFcmRegistrationRequest casts its application context to that type.
     */
    private final Context applicationBaseContext;

    public FcmRequestHandler(@NonNull Context context) {
        this.applicationBaseContext = context;
    }


    @Override
    public void onErrorResponse(VolleyError error) {

        Log.i("FCM--->>", "RegId not stored on server..." + error.getMessage());
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

        // A null body or a false success leaves the completed flag as it was, so a later
        // sendRegistrationToServer call can send the token again.
        if (baseResponse != null && baseResponse.success) {
            FCMUtil.setFcmRegistrationCompleted(applicationBaseContext, true);

            FCMUtil.registerToLanguageTopic();
        }

    }

    public void sendFcmRegistrationRequest(@NonNull String regId, @NonNull String userId) {

        try {
            ServiceUrls serviceUrls = ServiceUrls.UPDATEFCMTOKEN;

            UpdateRegIdRequest updateRegIdRequest = new UpdateRegIdRequest();
            updateRegIdRequest.fcmToken = regId;
            updateRegIdRequest.userId = userId;

            GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(
                    serviceUrls, updateRegIdRequest, BaseResponse.class, this, this
            );

            // The request is tagged with FCMUtil's simple name, so queued requests can be found or
            // cancelled by that tag.
            gsonRequest.setTag(FCMUtil.class.getSimpleName());

            ((BetsWallApplication) applicationBaseContext.getApplicationContext())
                    .getVolleyHelper().getReqeustQueue().add(gsonRequest);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException exception) {
        }
    }
}
