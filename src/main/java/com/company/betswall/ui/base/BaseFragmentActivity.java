/*
 * Gives activities a shared base that tags each request posted through postNetworkRequest with the
 * activity's name, so onDestroy can cancel that activity's requests in the application-wide Volley
 * queue. A loading dialog is shown and dismissed only while the activity is between onResume and
 * onPause, and onDestroy dismisses any dialog left over. Each onStart sends an analytics screen
 * view using the tracker fetched from the application in onCreate. The queue is obtained lazily on
 * the first post, so startNetworkRequest works only after that. The inner error listener hides the
 * loading dialog on Volley errors and toasts the server's detail message when one was parsed.
 */
package com.company.betswall.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.pagemanager.PageManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base activity that owns a tagged Volley request queue, a loading dialog and
 * the analytics tracker.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Handles a general error request.
     */
    public class FragmentErrorListener extends TGenericErrorListener {

        public FragmentErrorListener(final Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
            // Superclass handling runs first; the dismissal that follows is skipped while the
            // activity is paused.
            super.onErrorResponse(error);
            dismissLoadingDialog();
        }

        @Override
        public void processError(final VolleyError error, final int statusCode,
                                 final BaseResponse baseResponse) {
            super.processError(error, statusCode, baseResponse);

            // Only a parsed error body has a detail to show; without one no toast appears.
            if (baseResponse != null) {
                InstantAlerts.showToast(BaseFragmentActivity.this,
                        baseResponse.detail, true).show();
            }
        }
    }


    /**
     * Null when no dialog is held; set by showLoadingDialog and cleared by the dismissal runnable
     * and onDestroy.
     */
    public Dialog mProgress;
    /**
     * Stays null until postNetworkRequest first calls getmRequestQueue.
     */
    private RequestQueue mRequestQueue;
    /**
     * True between onResume and onPause; gates both showing and dismissing the loading dialog.
     */
    private boolean isActivityResuming;

    protected abstract String getTrackerName();

    /**
     * Each of these getters falls back when the shared app data or a field on the path is null;
     * this one and most others give an empty string.
     */
    protected String getSessionId() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.sessionId != null
                ? BetsWallApplication.appData.sessionId : "";
    }

    protected String getUserId_2() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.basicUser != null
                && BetsWallApplication.appData.basicUser.userId != null
                ? BetsWallApplication.appData.basicUser.userId : "";
    }

    /**
     * Unlike the other user getters, this one falls back to null rather than an empty string.
     */
    protected String getUserMail() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.profile != null
                && BetsWallApplication.appData.profile.email != null
                ? BetsWallApplication.appData.profile.email : null;
    }

    protected String getUserName() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.basicUser != null
                && BetsWallApplication.appData.basicUser.userName != null
                ? BetsWallApplication.appData.basicUser.userName : "";
    }


    private String activityName;
    protected Tracker tracker;
    /**
     * Does nothing while paused, so a dialog still up at pause remains until a call after resume
     * or onDestroy. The dismissal is posted to the UI thread so network callbacks can call it.
     */
    protected void dismissLoadingDialog() {

        if (mProgress != null && isActivityResuming) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    mProgress = null;
                }

            });
        }
    }

    /**
     * Returns the activity instance.
     *
     * @return the activity instance.
     */
    public BaseFragmentActivity getActivity() {
        return BaseFragmentActivity.this;
    }


    /**
     * The cast requires the manifest to name BetsWallApplication as the application class.
     */
    public final BetsWallApplication getKliksaApplication() {
        return (BetsWallApplication) super.getApplicationContext();
    }

    /**
     * Returns the name of the activity.
     *
     * @return The name of the activity.
     */
    public abstract String getName();

    /**
     * The RequestQueue of this activity, fetched lazily from the application.
     *
     * @return The RequestQueue for the current activity.
     */
    private RequestQueue getmRequestQueue() {
        if (mRequestQueue == null) {

            mRequestQueue = this.getKliksaApplication().getVolleyHelper()
                    .getReqeustQueue();
        }

        return mRequestQueue;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(getName(), "Activity created.");

        try {
            // Obtain the shared Tracker instance.
            BetsWallApplication application = (BetsWallApplication) getActivity().getApplication();
            tracker = application.getTracker();
            activityName = BaseFragmentActivity.this.getClass().getSimpleName();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged with getName() are cancelled, so other activities' requests in the
        // shared queue continue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(getName());
        }
        // Dismissed regardless of isActivityResuming, which covers a dialog left showing when the
        // activity paused.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = null;
        Log.v(getName(), "Activity destroyed.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResuming = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResuming = true;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Runs on every start, so coming back to the activity also records a screen view under
        // getTrackerName().
        tracker.setScreenName(getTrackerName());

        // Send a hit
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Posts the finally modified network request after adding to the
     * {@linkplain RequestQueue} of the activity.
     *
     * @param networkRequest The final state of the request to be triggered.
     * @return The instance of the request posted.
     */
    public Request<?> postNetworkRequest(final Request<?> networkRequest) {
        // The tag must equal getName() for onDestroy's cancelAll to reach this request.
        networkRequest.setTag(getName());
        return getmRequestQueue().add(networkRequest);
    }

    /**
     * Skipped while paused. The finishing check uses the activity PageManager reports as current,
     * which need not be this one, while the dialog is built on this activity.
     */
    protected void showLoadingDialog() {
        if (isActivityResuming) {
            Activity activity = PageManager.getActivity();

            if (!activity.isFinishing()) {
                mProgress = InstantAlerts.showLoading(BaseFragmentActivity.this);
                if (mProgress != null) {
                    mProgress.show();
                }
            }
        }
    }


    /**
     * Starts the request queue, if it is initialized.
     *
     * @throws IllegalStateException if the request queue isn't initialized.
     */
    public final void startNetworkRequest() {
        // Fails until postNetworkRequest has fetched the queue at least once.
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        } else {
            mRequestQueue.start();
        }
    }
}
