/*
 * Base for plain activities, giving each one the same helpers for networking, the loading dialog,
 * the keyboard, user data and screen tracking. Requests are tagged with getName() and added to the
 * queue taken from the application's Volley helper; onDestroy cancels that tag and dismisses any
 * loading dialog. mProgressDialog is the single handle that showLoadingDialog and
 * dismissLoadingDialog share, and both do their dialog work on the UI thread. Splash activities
 * send no screen-view hit on start; every other subclass does.
 */
package com.company.betswall.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.utils.Foreground;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class BaseActivity extends AppCompatActivity {

    private String activityName;
    private MaterialDialog mMaterialDialog;
    private ProgressWheel mProgress;
    /**
     * Private here, so subclasses reach the queue only through postNetworkRequest and
     * startNetworkRequest; it stays null until the first post.
     */
    private RequestQueue mRequestQueue;
    public Dialog mProgressDialog;
    private Foreground.Listener foregroundListener;
    protected Tracker tracker;

    /**
     * Fetches the queue from the application's Volley helper on first use and caches it.
     */
    private RequestQueue getmRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = getKliksaApplication().getVolleyHelper().getReqeustQueue();
        }
        return mRequestQueue;
    }

    /**
     * The dismissal is posted to the UI thread so it may be called from network callbacks. It is
     * skipped only when no dialog is held; the dialog may sit on another activity, so it is
     * dismissed even while this one is finishing.
     */
    protected void dismissLoadingDialog(){
        try{
            if (mProgressDialog != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may belong to another activity, so it is dismissed even if
                        // this one began finishing.
                        try {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        // Cleared even if dismissal failed.
                        mProgressDialog = null;
                    }
                });
            }
        }catch (Exception ex){
        }
    }

    public Activity getActivity(){
        return this;
    }

    public final BetsWallApplication getKliksaApplication() {
        return (BetsWallApplication) super.getApplicationContext();
    }

    /**
     * Serves both as the log label and as the tag for this activity's requests; it is first called
     * from onCreate, before subclass code runs.
     */
    public abstract String getName();


    /**
     * Empty string, never null, when there is no app data or no session.
     */
    protected String getSessionId(){
        return BetsWallApplication.appData!= null && BetsWallApplication.appData.sessionId != null  ? BetsWallApplication.appData.sessionId : "";
    }
    protected abstract String getTrackerName();
    protected String getUserId_2(){
        return BetsWallApplication.appData != null && BetsWallApplication.appData.basicUser != null && BetsWallApplication.appData.basicUser.userId != null ? BetsWallApplication.appData.basicUser.userId : "";
    }
    /**
     * Checks appData and profile but not the username itself, so the result is null when the
     * profile holds none.
     */
    protected String getUsername() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.profile !=null ? BetsWallApplication.appData.profile.username : "";
    }
    protected void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, so nothing happens when no view has focus.
        View view = getActivity().getCurrentFocus();
        if(view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the given field's window token, so the field need not have focus, and passes no hide
     * flags, unlike hideKeyboard() with HIDE_NOT_ALWAYS.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(getName(), "Activity created.");

        // A failure here is swallowed, leaving tracker null.
        try {
            tracker = ((BetsWallApplication)getActivity().getApplication()).getTracker();
            activityName = this.getClass().getSimpleName();
        }catch (Exception e){
        }
        // The listener reacts to neither transition; onDestroy removes it.
        Foreground.get().addListener(foregroundListener = new Foreground.Listener(){
            public void onBecameForeground(){
            }
            public void onBecameBackground(){
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Foreground.get().removeListener(foregroundListener);
        if (mRequestQueue != null) {
            // Cancels only requests that postNetworkRequest tagged with getName().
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Splash activities are skipped; every other subclass reports getTrackerName() as the
        // screen name once on each start.
        if (!(this instanceof BetsWallSplashActivity)) {
            tracker.setScreenName(getTrackerName());
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The tag is what lets onDestroy cancel this request.
     */
    public Request<?> postNetworkRequest(Request<?> request) {
        request.setTag(getName());
        return getmRequestQueue().add(request);
    }

    /**
     * Asks to show the keyboard for one field with SHOW_FORCED; showKeyBoard() toggles instead, so
     * calling it while the keyboard is up hides it.
     */
    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    protected void showKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * isFinishing is checked before posting and again inside the runnable, because the activity
     * may start finishing between the post and the run. The dialog is still built on PageManager's
     * activity, and any exception is swallowed.
     */
    protected void showLoadingDialog(){
        try {
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mProgressDialog = InstantAlerts.showLoading(PageManager.getActivity());
                            if (mProgressDialog != null)
                                mProgressDialog.show();
                        }
                    }
                });
            }
        }catch (Exception e){
        }
    }


    /**
     * Throws IllegalStateException until a first postNetworkRequest has set the queue.
     */
    public final void startNetworkRequest() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }

        mRequestQueue.start();
    }

    /**
     * Runs the base error handling, closes the loading dialog on any error and, when the server
     * sent a parsed response, shows its detail text as a toast.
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
            if(baseResponse != null)
                InstantAlerts.showToast(BaseActivity.this, baseResponse.detail, true).show();
        }

    }
}
