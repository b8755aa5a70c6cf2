/*
 * Base for action-bar activities, giving each one shared helpers for networking, the loading
 * dialog, the keyboard, user data and screen tracking. Requests go through postNetworkRequest,
 * which tags each one with getName() and adds it to the queue from the application's Volley
 * helper; onDestroy cancels everything under that tag. The loading dialog is built on
 * PageManager's current activity rather than on this one. mProgressDialog is the single handle
 * that showLoadingDialog sets and dismissLoadingDialog clears, both on the UI thread. The
 * user-data getters read the static application data and fall back to an empty string, or to null
 * for the mail, when any link in the chain is missing.
 */
package com.company.betswall.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.utils.ContentStoreHelper;
import com.company.betswall.utils.Foreground;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseActionBarActivity extends AppCompatActivity {

    private String activityName;
    /**
     * Null until the first postNetworkRequest, which fills it through getmRequestQueue; onDestroy
     * and startNetworkRequest see it only after that.
     */
    protected RequestQueue mRequestQueue;
    /**
     * Handle to a dialog that may belong to another activity; at most one is tracked, and a new
     * show replaces the reference.
     */
    public Dialog mProgressDialog;
    private Foreground.Listener foregroundListener;
    protected boolean showInsAds = true;
    /**
     * Taken from the application in onCreate; onStart uses it to send a screen-view hit.
     */
    protected Tracker tracker;

    /**
     * Fetches the queue from the application's Volley helper on first use and caches it in
     * mRequestQueue.
     */
    private RequestQueue getmRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = getKliksaApplication().getVolleyHelper().getReqeustQueue();
        }
        return mRequestQueue;
    }

    protected void dismissLoadingDialog(){
        try{
            // Does nothing when no dialog is held. The dialog may sit on PageManager's activity,
            // so it is dismissed even while this one is finishing. The dismissal is posted to the
            // UI thread, so this may be called from network callbacks.
            if (mProgressDialog != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        // Cleared even if dismissal failed, so the next showLoadingDialog starts
                        // fresh.
                        mProgressDialog = null;
                    }
                });
            }
        }catch (Exception ex){
        }
    }

    public AppCompatActivity getActivity(){
        return this;
    }

    /**
     * The cast holds only while the application context is of that application type; otherwise it
     * throws ClassCastException.
     */
    public final BetsWallApplication getKliksaApplication() {
        return (BetsWallApplication) super.getApplicationContext();
    }

    public abstract String getName();

    /**
     * Yields an empty string rather than null when there is no app data or no session, so callers
     * never get null here.
     */
    protected String getSessionId(){
        return BetsWallApplication.appData!= null && BetsWallApplication.appData.sessionId != null  ? BetsWallApplication.appData.sessionId : "";
    }

    protected abstract String getTrackerName();

    protected String getUserId_2(){
        return BetsWallApplication.appData != null && BetsWallApplication.appData.basicUser != null && BetsWallApplication.appData.basicUser.userId != null ? BetsWallApplication.appData.basicUser.userId : "";
    }

    /**
     * Unlike the other getters, this falls back to null rather than an empty string.
     */
    protected String getUserMail(){
        return BetsWallApplication.appData != null && BetsWallApplication.appData.profile != null && BetsWallApplication.appData.profile.email != null ? BetsWallApplication.appData.profile.email : null ;
    }

    protected String getUserName(){
        return BetsWallApplication.appData != null && BetsWallApplication.appData.basicUser != null && BetsWallApplication.appData.basicUser.userName != null? BetsWallApplication.appData.basicUser.userName : "";
    }

    protected void hideKeyboard(){
        // The keyboard can only be hidden through a window token, so nothing happens when no view
        // has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if(view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getName() is called inside super.onCreate here, so subclasses must be able to answer it
        // before the body of their own onCreate runs.
        Log.v(getName(), "Activity created.");

        // Runs before the tracker lookup and before any subclass code that follows its
        // super.onCreate call.
        ContentStoreHelper.loadAppData(this);

        // A failure here is swallowed, leaving tracker null and activityName unset.
        try {
            tracker = ((BetsWallApplication)getActivity().getApplication()).getTracker();
            activityName = this.getClass().getSimpleName();
        }catch (Exception e){
        }
        // Registered for the life of this activity; onDestroy removes it. Going to the background
        // sets showInsAds back to true.
        Foreground.get().addListener(foregroundListener = new Foreground.Listener(){
            public void onBecameForeground(){
            }
            public void onBecameBackground(){
                showInsAds = true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onCreate registered, so it does not keep this
        // activity reachable.
        Foreground.get().removeListener(foregroundListener);
        if (mRequestQueue != null) {
            // Cancels every request that postNetworkRequest tagged with getName(); in Volley,
            // cancelled requests deliver neither a response nor an error.
            mRequestQueue.cancelAll(getName());
        }
        // The cancelled request can no longer dismiss a dialog shown on another activity.
        dismissLoadingDialog();
        Log.v(getName(), "Activity destroyed.");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The home activity and its subclasses send no screen hit here; every other activity
        // reports getTrackerName() once on each start.
        if (!(this instanceof BetsWallHomeActivity)) {
            tracker.setScreenName(getTrackerName());
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }


    /**
     * Null ids are ignored. When logged in and the id equals the stored user id, isOwnSelf is true
     * and the stored profile travels under "user". For another user, or when logged out, isOwnSelf
     * is false and no profile is sent.
     */
    protected void openProfilePage(String userId) {
        if (userId != null) {
            if (BetsWallApplication.appData.checkIsLogin()) {
                if (userId.equals(BetsWallApplication.appData.basicUser.userId)) {
                    Bundle b = new Bundle();
                    b.putBoolean("isOwnSelf", true);
                    b.putSerializable("userId", userId);
                    b.putSerializable("user", BetsWallApplication.appData.profile);
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtras(b);
                    this.startActivity(intent);
                } else {
                    Bundle b = new Bundle();
                    b.putBoolean("isOwnSelf", false);
                    b.putSerializable("userId", userId);
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtras(b);
                    this.startActivity(intent);
                }
            } else {
                Bundle b = new Bundle();
                b.putBoolean("isOwnSelf", false);
                b.putSerializable("userId", userId);
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtras(b);
                this.startActivity(intent);
            }
        }
    }


    /**
     * Tags the request so that onDestroy can cancel it, then returns whatever the queue's add
     * returns.
     */
    public Request<?> postNetworkRequest(Request<?> request) {
        request.setTag(getName());
        return getmRequestQueue().add(request);
    }

    protected void showKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Creation is posted to the UI thread, so this may be called from any thread. If showLoading
     * returns null, the handle becomes null and the next dismissLoadingDialog does nothing.
     */
    protected void showLoadingDialog(){
        if(this != null && !isFinishing()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog = InstantAlerts.showLoading(PageManager.getActivity());
                        if (mProgressDialog != null)
                            mProgressDialog.show();
                    }
                });
        }
    }

    /**
     * Only valid after a first postNetworkRequest, since nothing else sets mRequestQueue; before
     * that it throws IllegalStateException.
     */
    public final void startNetworkRequest() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }

        mRequestQueue.start();
    }

    /**
     * Error listener for this activity's requests. It runs the base handling, then closes the
     * loading dialog on any error, and when a parsed response came back it shows the response's
     * detail text as a toast.
     */
    public class FragmentErrorListener extends TGenericErrorListener {

        public FragmentErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissLoadingDialog();
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse baseResponse) {
            super.processError(error, statusCode, baseResponse);
            if (baseResponse != null) {
                InstantAlerts.showToast(BaseActionBarActivity.this, baseResponse.detail, true).show();
            }
        }

    }
}
