/*
 * Shows a paged list of users who follow a given user, or whom that user follows, and lets the
 * viewer follow or unfollow people from its rows. onCreate reads the user id and list type from
 * the intent, then builds the toolbar, views, adapter and ad banner. After that it requests the
 * first page with idFrom "0", and each later page starts after the last user already in the
 * adapter. Each page response is appended to the adapter and compared with the server's total to
 * decide whether endless scrolling keeps asking. A follow or unfollow sends an update request, and
 * its response listener puts that row's direction and buttons back into shared fields before
 * toggling them.
 */
package com.company.betswall;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.EndlessAdapter;
import com.company.betswall.adapters.FollowersListAdapter;
import com.company.betswall.beans.classes.User;
import com.company.betswall.beans.request.GetFollowingsRequest;
import com.company.betswall.beans.request.UpdateFollowingsRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetUsersResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.fcm.FCMUtil;
import com.company.betswall.interfaces.OnEndlessListener;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.AdViewHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.mrengineer13.snackbar.SnackBar;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FollowListActivity extends BaseActionBarActivity implements OnEndlessListener {

    private static final String TRACKER_NAME = "Follow List Activity";
    private static final String DEBUG_TAG = "BetsWall" + FollowListActivity.class.getSimpleName();
    /**
     * Values for the "type" extra. Only FOLLOWERS_TYPE behaves differently here: every other
     * value, LIKERS_TYPE included, loads and titles the followings list.
     */
    public static final int FOLLOWERS_TYPE = 0;
    public static final int FOLLOWING_TYPE = 1;
    public static final int LIKERS_TYPE = 2;

    /**
     * Stays FOLLOWERS_TYPE when the intent carries no extras.
     */
    private int type = FOLLOWERS_TYPE;
    private String userId;
    /**
     * Every user received across all pages, in arrival order; the adapter is fed each page
     * separately through addData.
     */
    private ArrayList<User> followings = new ArrayList<>();
    private FollowersListAdapter followersListAdapter;
    private ListView followersLV;
    private EndlessAdapter endlessFollowersAdapter;
    private LinearLayout loadingLL;
    private Toolbar toolbar;
    /**
     * Server-reported number of users. It is 0 until the first page parses, so endless appending
     * is off when the adapter is created.
     */
    private int totalCount;
    /**
     * Direction of the pending update: true for follow, false for unfollow.
     * updateFollowingsResponse reads it to choose which button to show.
     */
    private boolean isFollowAction = true;
    /**
     * User of the latest update; after an unfollow succeeds, this id is passed to FCMUtil.
     */
    private String followedUserId;
    /**
     * These hold the buttons of the row whose update is being sent. Each response restores
     * the pair of its own request before toggling.
     */
    private LinearLayout followBtn;
    private LinearLayout breakFollowBtn;
    /**
     * True when the listed user is the signed-in user; handed to the adapter together with the
     * type.
     */
    private boolean isOwnSelf = false;
    private OnUserClickListener onUserClickListener = new OnUserClickListener() {
        @Override
        public void onClicked(String userId) {
            openProfilePage(userId);

        }
    };
    private FollowersListAdapter.UpdateFollowingsListener updateFollowingsListener = new FollowersListAdapter.UpdateFollowingsListener() {
        @Override
        public void onUpdated(String userName, final String followUserId, final String followStatus, final LinearLayout followButton, final LinearLayout breakFollowButton) {
            followBtn = followButton;
            breakFollowBtn = breakFollowButton;
            // Status "1" follows at once. Any other status is an unfollow, which waits for
            // confirmation in a snackbar, so nothing is sent unless its action is tapped while it
            // is shown.
            if (followStatus.equals("1")) {
                isFollowAction = true;
                followUpdateRequest(followUserId, followStatus);
            } else {

                // This snackbar is created lazily but not shown: each unfollow warning builds its own.
                if (snackBar == null) {
                    snackBar = new SnackBar(getActivity());
                }
                new SnackBar.Builder(getActivity()).withMessage(userName + " " + getString(R.string.breakFollowWarning)).withActionMessage(getString(R.string.ok)).withStyle(SnackBar.Style.CONFIRM).withDuration((short) 5000)
                // Each warning has its own click listener, so confirming sends the unfollow for its row.
                .withOnClickListener(new SnackBar.OnMessageClickListener() {
                    @Override
                    public void onMessageClick(Parcelable token) {
                        isFollowAction = false;
                        followBtn = followButton;
                        breakFollowBtn = breakFollowButton;
                        followUpdateRequest(followUserId, followStatus);
                    }
                }).show();

            }


        }
    };
    private AdView mAdView;
    private SnackBar snackBar;
    /**
     * Adds the banner only when the container is still empty, so running this again does not stack
     * a second banner.
     */
    private void initializeAdMob() {
        mAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewRoot);
        if (adContainer.getChildCount() == 0) {
            adContainer.addView(mAdView);
            AdViewHelper.addBannerAds(mAdView, this);
        }
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_list_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("userId");
            type = extras.getInt("type");
            // Marks whether the list belongs to the signed-in user by comparing ids.
            isOwnSelf = userId.equals(BetsWallApplication.appData.basicUser.userId) ? true : false;
        }
        // Order matters: setViews must find followersLV before setAdapter attaches to it, and the
        // first request comes last so its response finds the adapter ready.
        setToolbar();
        setViews();
        setAdapter();
        initializeAdMob();
        getFollowingsAndFollowersRequest("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            // Releases the banner together with the activity.
            mAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequest() {
        // Each next page starts after the last user already shown; if the adapter ends with user
        // id "812", the request carries idFrom "812".
        getFollowingsAndFollowersRequest(followersListAdapter.getLastUserId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds and queues a follow or unfollow call. The response listener captures the shared
     * fields as they are at this moment, so a later click on another row cannot change which
     * buttons this response toggles.
     */
    private void followUpdateRequest(String followUserId, String followStatus) {
        UpdateFollowingsRequest followRequest = new UpdateFollowingsRequest();
        followRequest.followStatus = followStatus;
        followRequest.followedUserId = followUserId;
        followedUserId = followUserId;
        followRequest.userId = getUserId_2();
        ServiceUrls url = ServiceUrls.UPDATE_FOLLOWINGS;
        try {
            postNetworkRequest(new GsonRequest<>(url, followRequest, BaseResponse.class,
                    updateFollowingsResponseFor(isFollowAction, followUserId, followBtn, breakFollowBtn), new UpdateFollowingsErrorListener(getActivity())));
            startNetworkRequest();
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Wraps updateFollowingsResponse. It writes this request's direction, user and buttons back
     * into the shared fields just before the shared listener reads them, because another row's
     * action may have replaced them while this request was in flight.
     */
    private Response.Listener<BaseResponse> updateFollowingsResponseFor(final boolean followAction, final String rowUserId, final LinearLayout followButton, final LinearLayout breakFollowButton) {
        return new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                isFollowAction = followAction;
                followedUserId = rowUserId;
                followBtn = followButton;
                breakFollowBtn = breakFollowButton;
                updateFollowingsResponse.onResponse(response);
            }
        };
    }

    /**
     * Requests one page of users for userId, starting after idFrom ("0" for the first page).
     */
    private void getFollowingsAndFollowersRequest(String idFrom) {
        GetFollowingsRequest followings = new GetFollowingsRequest();
        followings.idFrom = idFrom;
        followings.userId = userId;
        followings.__ = "";
        // Anything other than the followers list asks for followings
        ServiceUrls url = type == FOLLOWERS_TYPE ? ServiceUrls.GETUSERFOLLOWERS : ServiceUrls.GETUSERFOLLOWINGS;
        try {
            postNetworkRequest(new GsonRequest<>(url, followings, GetUsersResponse.class,
                    followingsResponseListener, new FollowErrorListener(getActivity())));
            startNetworkRequest();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }


    private void setAdapter() {
        followersListAdapter = new FollowersListAdapter(getActivity(),
                updateFollowingsListener, onUserClickListener, type, isOwnSelf);

        setEndlessFollowersAdapter();
    }

    private void setEndlessFollowersAdapter() {
        EndlessAdapter adapter = null;
        // Starts with appending off, since the adapter count and totalCount are both 0 here;
        // setResponseToAdapter turns it on once a page reports a larger total.
        adapter = new EndlessAdapter(this, followersListAdapter, -1, followersListAdapter.getCount() < totalCount, "following", null, null, null) {
            @Override
            protected void appendCachedData() {
            }

            @Override
            protected boolean cacheInBackground() throws Exception {
                // This wrapper loads nothing itself and appendCachedData adds nothing; rows arrive
                // only through setResponseToAdapter.
                return false;
            }
        };
        endlessFollowersAdapter = adapter;
        followersLV.setAdapter(endlessFollowersAdapter);
    }

    private Response.Listener<GetUsersResponse> followingsResponseListener = new Response.Listener<GetUsersResponse>() {
        @Override
        public void onResponse(GetUsersResponse response) {
            // The loading view is swapped for the list before any checks, so even a null or empty
            // response ends the spinner.
            followersLV.setVisibility(View.VISIBLE);
            loadingLL.setVisibility(View.GONE);
            if (response == null) {
                return;
            }
            if (response.followings == null) {
                return;
            }
            followings.addAll(response.followings);
            try {
                // A missing total keeps the previous totalCount. A non-numeric one returns before
                // the page reaches the adapter, although it was already added to followings.
                if (response.TotalNumberOfUsers != null)
                    totalCount = Integer.parseInt(response.TotalNumberOfUsers);
            } catch (NumberFormatException nfe) {
                return;
            }
            setResponseToAdapter(response.followings);
        }
    };

    private void setResponseToAdapter(ArrayList<User> users) {
        followersLV.setVisibility(View.VISIBLE);
        loadingLL.setVisibility(View.GONE);
        followersListAdapter.addData(users);
        endlessFollowersAdapter.pendingView = null;
        // Example: with totalCount 45 and 20 users shown, appending continues; once all 45 are
        // shown, it stops.
        if (followersListAdapter.getCount() < totalCount) {
            endlessFollowersAdapter.setKeepOnAppending(true);
        } else {
            endlessFollowersAdapter.setKeepOnAppending(false);
        }

    }

    private Response.Listener<BaseResponse> updateFollowingsResponse = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // A missing or unsuccessful response leaves both buttons unchanged and shows a parse
            // error toast.
            if (response == null || !response.success) {
                InstantAlerts.showToast(getActivity(), getString(R.string.parseError), true).show();
                return;
            }
            if (isFollowAction) {
                followBtn.setVisibility(View.GONE);
                breakFollowBtn.setVisibility(View.VISIBLE);
            } else {
                // On a successful unfollow, the unfollowed user's id is also unregistered through
                // FCMUtil before the buttons swap back.
                FCMUtil.unRegisterUserToTopic(followedUserId);
                breakFollowBtn.setVisibility(View.GONE);
                followBtn.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Error path for page loads: it shows the list again, hides the loading view and stops endless
     * appending, so the failed page is not requested again by scrolling.
     */
    private class FollowErrorListener extends TGenericErrorListener {

        public FollowErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Any exception while restoring the views is printed rather than thrown out of the
            // error callback.
            try {
                dismissLoadingDialog();
                followersLV.setVisibility(View.VISIBLE);
                loadingLL.setVisibility(View.GONE);
                if (endlessFollowersAdapter != null) {
                    endlessFollowersAdapter.pendingView = null;
                    endlessFollowersAdapter.setKeepOnAppending(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse response) {
            super.processError(error, statusCode, response);

        }
    }

    /**
     * Error path for follow updates. The row's buttons stay as they were, and when the error
     * carries a parsed body, its detail text is shown in a toast.
     */
    private class UpdateFollowingsErrorListener extends TGenericErrorListener {

        public UpdateFollowingsErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissLoadingDialog();

        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse response) {
            super.processError(error, statusCode, response);
            if (response != null) {
                InstantAlerts.showToast(getActivity(), response.detail, true).show();
            }

        }
    }

    /**
     * The title follows the same rule as the request URL: "followers" only for FOLLOWERS_TYPE,
     * "followings" for every other type.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        if (type == FOLLOWERS_TYPE) {
            getSupportActionBar().setTitle(getString(R.string.followers));
        } else {
            getSupportActionBar().setTitle(getString(R.string.followings));
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The list starts hidden behind the loading view until the first page response or error
     * arrives.
     */
    private void setViews() {
        followersLV = (ListView) findViewById(R.id.followersLV);
        followersLV.setVisibility(View.GONE);
        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);
        loadingLL.setVisibility(View.VISIBLE);

    }
}
