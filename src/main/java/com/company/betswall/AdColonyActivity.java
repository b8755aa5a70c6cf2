/*
 * Runs a rewarded video ad and, once the ad has been shown, asks the server to add a coin package
 * to the user's account. onCreate configures the ad library, registers this activity for
 * callbacks, and shows the ad at once if the zone is active; otherwise
 * onAdColonyAdAvailabilityChange shows it later. A shown ad triggers updateBwCoinRequest. Success
 * stores the new balance in the shared profile and finishes with RESULT_OK, while cancels, failed
 * rewards and request errors finish with RESULT_CANCELED. isShowed, shared by onCreate and the
 * availability callback, keeps the ad from being launched twice.
 */
package com.company.betswall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.request.BWUpdateAddBWCoinPackageForUserRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActivity;
import com.company.betswall.utils.BetsWallUtils;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class AdColonyActivity extends BaseActivity implements
        AdColonyAdAvailabilityListener, AdColonyV4VCListener, AdColonyAdListener {

    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private static final String TRACKER_NAME = "Add Coin Activity";
    private ProgressBar progress;
    /**
     * Set once an ad has been launched and never reset, so later availability changes in this
     * activity show nothing.
     */
    private boolean isShowed = false;

    private Response.Listener<BaseResponse> successResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(final BaseResponse res) {
            // Only a non-null response with success set updates the balance; any other response
            // leaves the activity open with no result set here.
            if (res != null && res.success) {
                // Replaces the cached balance with res.coinAmount instead of adding to it.
                BetsWallApplication.appData.profile.bwCoin = res.coinAmount;
                String msg = String.format(getString(R.string.adcolony_bw_coin_succes), BetsWallUtils.formatBwCoin(res.coinAmount));
                Toast.makeText(AdColonyActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Finishing is posted 200 ms later rather than done inline, so the toast appears
                // before the activity closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 200);
            }
        }
    };

    /**
     * Builds the request for the current user with package id "1" and posts it; the outcome
     * arrives in successResponseListener or ErrorListener.
     */
    private void updateBwCoinRequest() {
        BWUpdateAddBWCoinPackageForUserRequest request = new BWUpdateAddBWCoinPackageForUserRequest();
        request.userId = getUserId_2();
        request.packageId = "1";
        ServiceUrls URL = ServiceUrls.BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER;
        try {
            postNetworkRequest(new GsonRequest<>(
                    URL,
                    request,
                    BaseResponse.class,
                    successResponseListener,
                    new ErrorListener(getActivity())));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            //TODO log error
        }
    }

    /**
     * Error listener for the coin package update request
     */
    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            super.onErrorResponse(e);
        }

        @Override
        public void processError(VolleyError error, int errCode, BaseResponse res) {
            super.processError(error, errCode, res);
            // After the base class handles the error, the activity closes as canceled after the
            // same 200 ms delay used on success.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }, 200);
        }
    }

    @Override
    public String getName() {
        return "adColony";
    }

    @Override
    protected String getTrackerName() {
        return AdColonyActivity.TRACKER_NAME;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // A canceled attempt ends the activity at once; a shown attempt starts the server update,
        // whose listeners then finish the activity.
        if (ad.canceled()) {
            setResult(RESULT_CANCELED);
            finish();
        }
        if (ad.shown()) {
           updateBwCoinRequest();
        }
    }

    @Override
    public void onAdColonyAdAvailabilityChange(final boolean available, String zoneId) {
        // The check and launch run on the UI thread, so isShowed is read and written on the same
        // thread as in onCreate.
        AdColonyActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (available && !isShowed) {
                    isShowed = true;
                    new AdColonyV4VCAd().withConfirmationDialog().withListener(AdColonyActivity.this).show();
                }
            }
        });
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {

    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
        // A successful reward does nothing here; the coin update is driven by
        // onAdColonyAdAttemptFinished.
        if (!reward.success()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adcolony_activity);
        // The library is configured before the listeners are registered and before the zone status
        // is read below.
        AdColony.configure(this, "version:1.0,store:google", APP_ID, ZONE_ID);
        // Register an AdColonyAdAvailabilityListener
        AdColony.addAdAvailabilityListener(this);
        AdColony.addV4VCListener(this);
        progress = (ProgressBar) findViewById(R.id.progress);
        // If there's currently an ad available, create and show a V4VC ad
        if (AdColony.statusForZone(ZONE_ID).equals("active")) {
            progress.setVisibility(View.INVISIBLE);
            new AdColonyV4VCAd().withConfirmationDialog().withListener(this).show();
            isShowed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdColony.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdColony.resume(this);
    }

    @Override
    public void onDestroy() {
        // Both listeners are removed before super.onDestroy, so the library stops calling back
        // into a destroyed activity.
        AdColony.removeAdAvailabilityListener(this);
        AdColony.removeV4VCListener(this);
        super.onDestroy();
    }
}
