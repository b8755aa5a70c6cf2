/*
 * Base for fragments hosted in the home activity, giving each page shared helpers for networking,
 * the loading dialog, the keyboard, user data and tracking. The fragment type is read in onCreate
 * to decide whether the drawer may slide, and read again whenever the action bar's home button is
 * pressed. onCreateView inflates getLayoutID() and then calls setABSFeatures(), so subclasses
 * configure the bar once their content exists. Requests are tagged with getName() and cancelled in
 * onDestroy. onPause and onDestroy both close the loading dialog, which lives on PageManager's
 * activity and is handled on that activity's UI thread. isFragmentAlive gates showing the dialog
 * and answers onActivityControl.
 */
package com.company.betswall.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.interfaces.OnActivityControlListener;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class BaseFragment extends Fragment implements
        OnActivityControlListener {

    /**
     * Parent types may open the drawer and ignore the home button; child types may not open it and
     * treat the home button as back. In this class each overlay-bar type behaves like its plain
     * form.
     */
    public static final int PARENT_FRAGMENT = 0;
    public static final int CHILD_FRAGMENT = 1;
    public static final int PARENT_FRAGMENT_WITH_OVERLAY_BAR = 2;
    public static final int CHILD_FRAGMENT_WITH_OVERLAY_BAR = 3;

    private boolean isMainFragment = false;
    /**
     * Starts true and is only stored and returned through its accessors here.
     */
    private boolean isRequestNeeded = true;
    /**
     * Starts as an empty string, never null, until setFragmentTag replaces it.
     */
    private String tag = "";
    private int fragmentType = PARENT_FRAGMENT;
    /**
     * Only stored and returned through setPageIndex and getPageIndex; this class never reads it
     * otherwise.
     */
    private PageManagerFragment pageIndex;
    private boolean keepHistory;
    /**
     * Holds the inflated layout, or stays as it was when getLayoutID() returns 0, which means null
     * on first creation.
     */
    protected View fragmentContent;
    private String fragmentName;
    protected Tracker tracker;

    private ProgressWheel mProgress;
    public Dialog mProgressDialog;
    /**
     * Null until the first post, and it stays null while the fragment has no activity, since the
     * application is reached through getActivity().
     */
    protected RequestQueue mRequestQueue;

    /**
     * Returns null rather than failing when the fragment is detached; once found, the queue is
     * cached.
     */
    private RequestQueue getmRequestQueue() {
        if (mRequestQueue == null && getBetswallApplication() != null) {
            mRequestQueue = getBetswallApplication().getVolleyHelper().getReqeustQueue();
        }
        return mRequestQueue;
    }

    /**
     * Does nothing when there is no handle, or when PageManager's activity is missing or
     * finishing. Inside the runnable, finishing is checked again; the handle is cleared even when
     * the dismissal is skipped for that reason.
     */
    protected void dismissLoadingDialog() {
        try {
            if (mProgressDialog != null && PageManager.getActivity() != null && !PageManager.getActivity().isFinishing()) {
                PageManager.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!PageManager.getActivity().isFinishing())
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    public AppCompatActivity getBaseFragmentActivity() {
        return (AppCompatActivity) getActivity();
    }

    /**
     * Returns null when the fragment has no activity, so callers must check, as getmRequestQueue
     * does.
     */
    public BetsWallApplication getBetswallApplication() {
        if (getActivity() != null && getActivity().getApplicationContext() != null)
            return (BetsWallApplication) getActivity().getApplicationContext();
        return null;
    }

    public String getFragmentTag() {
        return tag;
    }

    public abstract int getLayoutID();

    public abstract String getName();

    public PageManagerFragment getPageIndex() {
        return pageIndex;
    }

    /**
     * Empty string, never null, when there is no app data or no session.
     */
    protected String getSessionId(){
        return BetsWallApplication.appData!= null && BetsWallApplication.appData.sessionId != null ?  BetsWallApplication.appData.sessionId : "";
    }

    protected abstract String getTrackerName();
    /**
     * Static and reads only the global app data, so it works without a fragment instance; the
     * fallback is an empty string.
     */
    public static String getUserId(){
        return BetsWallApplication.appData != null && BetsWallApplication.appData.basicUser != null && BetsWallApplication.appData.basicUser.userId != null ? BetsWallApplication.appData.basicUser.userId : "";
    }

    /**
     * Checks the profile but not the username itself, so the result is null when the profile holds
     * none.
     */
    public static String getUserName() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.profile !=null ? BetsWallApplication.appData.profile.username : "";
    }

    public static String getCountryId() {
        return BetsWallApplication.appData != null && BetsWallApplication.appData.profile != null && BetsWallApplication.appData.profile.countryId != null ? BetsWallApplication.appData.profile.countryId : "";
    }

    protected void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if(view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the field's own window token with no hide flags, so the field need not be focused.
     */
    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public abstract boolean isBackButtonActive();

    /**
     * For example, during a removal isRemoving() is already true, so this returns false even
     * though isAdded() may still be true.
     */
    public boolean isFragmentAlive() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    public boolean isKeepHistory() {
        return keepHistory;
    }

    public boolean isRequestNeeded() {
        return isRequestNeeded;
    }

    /**
     * Answers with isFragmentAlive(), so a false reply means this fragment is no longer attached
     * or is on its way out.
     */
    @Override
    public boolean onActivityControl() {
        return isFragmentAlive();
    }

    public abstract boolean onBackPressed();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts into options-menu callbacks, which onOptionsItemSelected needs to see the home
        // button.
        setHasOptionsMenu(true);

        // The casts assume a home activity host. A ClassCastException, a null action bar, or a
        // null activity reaching the switch lands in the catch and is only printed, leaving the
        // bar and drawer as they were.
        try {
            if (getActivity() != null) {
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.actionbar_bg));
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().show();
            }
            // Only parent fragments may open the sliding drawer
            switch (fragmentType) {
                case PARENT_FRAGMENT:
                    ((BetsWallHomeActivity) getActivity()).setDrawSliding(true);
                    break;
                case PARENT_FRAGMENT_WITH_OVERLAY_BAR:
                    ((BetsWallHomeActivity) getActivity()).setDrawSliding(true);
                    break;
                case CHILD_FRAGMENT:
                    ((BetsWallHomeActivity) getActivity()).setDrawSliding(false);
                    break;
                case CHILD_FRAGMENT_WITH_OVERLAY_BAR:
                    ((BetsWallHomeActivity) getActivity()).setDrawSliding(false);
                // CHILD_FRAGMENT_WITH_OVERLAY_BAR falls through to here, which sets the same false
                // value.
                default:
                    ((BetsWallHomeActivity) getActivity()).setDrawSliding(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // A failure here is swallowed, leaving tracker null.
            tracker = ((BetsWallApplication) getActivity().getApplication()).getTracker();
            fragmentName = this.getClass().getSimpleName();
        } catch (Exception e) {
        }
        // A layout id of 0 skips inflation, so the view returned is whatever fragmentContent
        // already held.
        if (getLayoutID() != 0) {
            fragmentContent = inflater.inflate(getLayoutID(), container, false);

        }
        // Runs on every view creation, after inflation, so subclasses can reach views inside
        // fragmentContent.
        setABSFeatures();
        return fragmentContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Cancels only requests tagged with getName() by postNetworkRequest.
            mRequestQueue.cancelAll(getName());
        }
        try {
            dismissLoadingDialog();
        } catch (Exception e) {
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {


        // android.R.id.home is the action bar's home button; only the two child types act on it,
        // and the result of onBackPressed is ignored.
        if (item.getItemId() == android.R.id.home) {
            switch (fragmentType) {
                case CHILD_FRAGMENT:
                    onBackPressed();
                    break;
                case CHILD_FRAGMENT_WITH_OVERLAY_BAR:
                    onBackPressed();
                    break;
                case PARENT_FRAGMENT:
                    break;
                case PARENT_FRAGMENT_WITH_OVERLAY_BAR:
                    break;
                default:
                    break;
            }
        }


        // Always false, so the item is never reported as consumed here and other handlers still
        // get it.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause hides the keyboard and then closes any loading dialog, so neither outlasts
        // the visible page.
        hideKeyboard();
        try {
            dismissLoadingDialog();
        } catch (Exception e) {
        }
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the activity bases, no fragment is skipped: each one sends a screen-view hit on
        // every start.
        tracker.setScreenName(getTrackerName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Unlike the activity version, this puts the id as a String extra and sends no isOwnSelf flag
     * or profile; null ids are ignored.
     */
    protected void openProfilePage(String userId) {
        if (userId != null) {
                Bundle b = new Bundle();
                b.putString("userId", userId);
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtras(b);
                this.startActivity(intent);
        }
    }


    /**
     * The tag lets onDestroy cancel the request. When there is no queue (no activity), nothing is
     * queued and null is returned.
     */
    public Request<?> postNetworkRequest(Request<?> request) {
        request.setTag(getName());
        if (getmRequestQueue() != null)
            return getmRequestQueue().add(request);
        return null;
    }

    public abstract void setABSFeatures();

    public void setFragmentTag(String tag) {
        this.tag = tag;
    }

    /**
     * onCreate reads this for the drawer and onOptionsItemSelected reads it for the home button,
     * so it must be set before onCreate to affect both.
     */
    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public void setKeepHistory(boolean keepHistory) {
        this.keepHistory = keepHistory;
    }


    public void setPageIndex(PageManagerFragment pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRequestNeeded(boolean isRequestNeeded) {
        this.isRequestNeeded = isRequestNeeded;
    }

    protected void showKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Shows the dialog only while the fragment is alive and PageManager's activity exists and is
     * not finishing. Finishing is checked again inside the runnable, and any exception is
     * swallowed.
     */
    protected void showLoadingDialog() {
        try {
            if (isFragmentAlive() && PageManager.getActivity() != null && !PageManager.getActivity().isFinishing()) {
                    PageManager.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!PageManager.getActivity().isFinishing()) {
                                mProgressDialog = InstantAlerts.showLoading(PageManager.getActivity());
                                if (mProgressDialog != null)
                                    mProgressDialog.show();
                            }
                        }
                    });

            }
        }
        catch (Exception e)
        {
        }
    }

    public void showLogoutToast() {
        // getString needs the fragment to be attached; otherwise Fragment throws
        // IllegalStateException.
        InstantAlerts.showToast(getActivity(), getString(R.string.doneLogOut), false).show();
    }

    /**
     * Unlike the activity versions, this does nothing, without throwing, when no request has been
     * posted yet.
     */
    public void startNetworkRequest() {
        if (mRequestQueue != null)
            mRequestQueue.start();
    }


    /**
     * Runs the base error handling, closes the loading dialog on any error and, when a parsed
     * response came back, shows its detail text as a toast on this fragment's activity.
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
                InstantAlerts.showToast(BaseFragment.this.getActivity(), baseResponse.detail, true).show();

            } else {
                if(error != null && error.getMessage() != null && !error.getMessage().equals("")){
                    if(error.getMessage().contains("No authentication challenges found")){
                    }
                }
            }
        }

    }

}
