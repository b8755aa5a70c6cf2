/*
 * Decides where the app starts. When the launch intent carries both a push type and an object id,
 * it hands them to the deep-link navigator and shows no splash layout. Otherwise it loads stored
 * app data and, if that data reports a login, requests the user's profile. A non-null profile is
 * stored and saved before the home screen opens, while a null reply or no login opens the login
 * screen. A failed profile request goes to the generic error listener and then closes the splash.
 */
package com.company.betswall.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.beans.request.GetProfileRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.fcm.DeepLink;
import com.company.betswall.login.BetsWallLoginActivity;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActivity;
import com.company.betswall.utils.ContentStoreHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class BetsWallSplashActivity extends BaseActivity {

    /**
     *  DEBUG Tag
     */
    private static final String DEBUG_TAG = "BetsWall" + BetsWallSplashActivity.class.getSimpleName();

    /**
     *  Analyzer Name
     */
    private static final String TRACKER_NAME = "Splash Screen Activity";

    /**
     *  Network
     */
    private Response.Listener<GetProfileResponse> getProfileResponseListener = new Response.Listener<GetProfileResponse>() {
        @Override
        public void onResponse(GetProfileResponse response) {

            if (response != null) {

                // The profile is put into the shared app data before saveAppData runs, so the
                // saved data includes it.
                BetsWallApplication.appData.profile = response;
                ContentStoreHelper.saveAppData(BetsWallSplashActivity.this);

                Intent intent = new Intent(BetsWallSplashActivity.this, BetsWallHomeActivity.class);
                BetsWallSplashActivity.this.startActivity(intent);

            } else {

                Intent intent = new Intent(BetsWallSplashActivity.this, BetsWallLoginActivity.class);
                BetsWallSplashActivity.this.startActivity(intent);
            }
        }
    };

    /**
     *  Network
     */
    private void getProfileDataRequest() {

        GetProfileRequest request = new GetProfileRequest();

        request.__ = "";
        request.sessionId = getSessionId();
        request.userId = getUserId_2();
        // The same user id is sent as both requester and profile owner, so the reply is the user's
        // own profile.
        request.profileUserId = getUserId_2();

        // Start Request to Get Data
        try {

            ServiceUrls url = ServiceUrls.GETUSERHOMEDETIAL;
            GsonRequest<GetProfileResponse> getUserHomeDetailRequest = new GsonRequest<>(url, request, GetProfileResponse.class, getProfileResponseListener, new ErrorListener(this));
            postNetworkRequest(getUserHomeDetailRequest);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

        }
    }

    /**
     * Private Class
     */
    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int errorCode, BaseResponse errorResponse) {

            // The base class handles the error first; the splash then finishes.
            super.processError(error, errorCode, errorResponse);

            BetsWallSplashActivity.this.finish();
        }
    }

    /**
     * Lifecycle Callback
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("pushType") && bundle.containsKey("objectId")) {
            // DeepLink picks the target screen; on this path no layout is set, and no login check
            // or profile request runs.
            DeepLink.navigateToActivity(this, bundle.getString("pushType"), bundle.getString("objectId"), true);
        } else {
            setContentView(R.layout.splash);

            // Initialize Member
            ContentStoreHelper.loadAppData(this);

            // Null app data after loading counts as logged out and sends the user to the login
            // screen.
            if (BetsWallApplication.appData != null && BetsWallApplication.appData.checkIsLogin()) {

                getProfileDataRequest();

            } else {

                Intent intent = new Intent(this, BetsWallLoginActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     *  Lifecycle & Others
     */
    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {

        return TRACKER_NAME;
    }
}
