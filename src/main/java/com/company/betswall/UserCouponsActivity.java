/*
 * Shows one user's coupons as an endlessly scrolling feed and handles taps on each card. onCreate
 * reads the user id and coupon type from the intent extras, then requests the first page. That
 * response builds the layout manager, adapter and scroll listener, and the scroll listener asks
 * for later pages starting from the adapter's last coupon id. Like taps post an add or delete
 * request and, on success, flip the tapped coupon's liked state and count in place. Share taps
 * first fetch the signed-in user's own profile, then open the confirm-share screen with that
 * profile and the coupon held in couponToShare.
 */
package com.company.betswall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.FeedRecyclerViewAdapter;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.request.GetCouponsRequest;
import com.company.betswall.beans.request.GetProfileRequest;
import com.company.betswall.beans.request.SendCouponLikeRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponsResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.AdViewHelper;
import com.company.betswall.utils.DialogUtils;
import com.facebook.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Receives card taps through onClicked, because the adapter is built with this activity as its
 * click listener.
 */
public class UserCouponsActivity extends BaseActionBarActivity implements OnCouponClickListener {

    private static final String TRACKER_NAME = "User Coupons Activity";

    private static final String DEBUG_TAG = "BetsWall" + UserCouponsActivity.class.getSimpleName();

    private RecyclerView feedRV;
    private LinearLayoutManager mLayoutManager;

    /**
     * Both come from the "userId" and "type" extras. The coupon request sends them as userId and
     * status, and pageType also picks the toolbar title.
     */
    private String userId;
    private String pageType;

    /**
     * The coupon the shared like listener updates. Each like request's own listener resets it to
     * the coupon that reply belongs to before delegating.
     */
    private Coupon selectedCoupon;
    /**
     * Holds the coupon between the profile request and its response, which puts it in the
     * confirm-share intent.
     */
    private Coupon couponToShare;

    /**
     * Created only when the first page arrives, in the same step that attaches the scroll listener
     * that uses it.
     */
    private FeedRecyclerViewAdapter feedRecyclerViewAdapter;

    private ProgressBar progressBar;

    private Toolbar toolbar;

    private AdView mAdView;

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setToolbar and initViews, which look views up. The
        // extras must be read before setToolbar uses pageType and before the first request sends
        // userId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupons_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            pageType = bundle.getString("type");
        }
        setToolbar();
        initViews();
        initializeAdMob();
        // The first page uses a fixed idFrom and isLoadMore false, so its reply goes to the
        // refresh listener, which builds the adapter.
        getUserCouponsRequest("999999", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner created in initializeAdMob. The null check covers a destroy that
        // happens before that method has set mAdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Requests the next page when the user nears the bottom. previousTotal and loading make sure
     * only one page is in flight at a time.
     */
    private class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        private int visibleThreshold = 1; // The minimum amount of items to have below your current scroll position before loading more.
        int firstVisibleItem, visibleItemCount, totalItemCount;

        public RecyclerViewScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = feedRV.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            // loading stays true until the item count grows past the count seen at the last load.
            // A page that adds no items therefore keeps it true and stops further requests.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Worked case: with 10 items, 5 child views and position 4 first visible, 10 - 5 = 5
            // is at most 4 + 1, so the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                loading = true;
                // Set only when a page is requested. An empty load-more response turns it off.
                feedRecyclerViewAdapter.setEndlessLoadingStatus(true);
                getUserCouponsRequest(feedRecyclerViewAdapter.getLastCouponId(), true);
            }
        }
    }

    private void initViews() {
        feedRV = (RecyclerView) findViewById(R.id.feedRV);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    /**
     * Sends the stored userId and pageType plus idFrom. The listener is chosen by isLoadMore:
     * load-more replies are appended, and any other reply rebuilds the list. Failures go to
     * FeedErrorListener, which hides the spinner.
     */
    private void getUserCouponsRequest(String idFrom, boolean isLoadMore) {
        GetCouponsRequest getCouponsRequest = new GetCouponsRequest();
        getCouponsRequest.userId = userId;
        getCouponsRequest.idFrom = idFrom;
        getCouponsRequest.status = pageType;

        try {
            postNetworkRequest(new GsonRequest<GetCouponsResponse>(
                    ServiceUrls.GETUSERCOUPONS, getCouponsRequest, GetCouponsResponse.class, isLoadMore ? getUserCouponsEndlessResponseListener : getGetUserCouponsRefreshResponseListener, new FeedErrorListener(getActivity())));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Appends a later page. It leaves the progress bar alone, since the first page already hid it.
     */
    private Response.Listener<GetCouponsResponse> getUserCouponsEndlessResponseListener = new Response.Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {
            if (response != null) {
                if (response.coupons != null) {
                    addEndlessItemsToAdapter(response.coupons, true);
                }
            }
        }
    };

    private Response.Listener<GetCouponsResponse> getGetUserCouponsRefreshResponseListener = new Response.Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {
            // Hides the spinner and shows the list before the reply is checked, so a null reply or
            // a null coupon list still reveals the list view.
            progressBar.setVisibility(View.GONE);
            feedRV.setVisibility(View.VISIBLE);
            if (response != null) {
                if (response.coupons != null) {
                    addEndlessItemsToAdapter(response.coupons, false);
                }
            }
        }
    };

    /**
     * With isLoadMore true, it sets the adapter's endless-loading status from whether the page has
     * items, then appends them. With false, it builds the scroll listener, layout manager and
     * adapter from scratch, and each such call adds one more scroll listener to feedRV.
     */
    private void addEndlessItemsToAdapter(ArrayList<Coupon> list, boolean isLoadMore) {
        if (isLoadMore) {

            if (list.size() == 0) {
                feedRecyclerViewAdapter.setEndlessLoadingStatus(false);
            } else {
                feedRecyclerViewAdapter.setEndlessLoadingStatus(true);
            }
            feedRecyclerViewAdapter.addDataToBottom(list);
        } else {
            feedRV.addOnScrollListener(new RecyclerViewScrollListener());
            feedRV.setHasFixedSize(true);

            mLayoutManager = new WrapperLinearLayout(getActivity());
            feedRV.setLayoutManager(mLayoutManager);
            feedRecyclerViewAdapter = new FeedRecyclerViewAdapter(feedRV, getActivity(), list, this);

            // An empty first page clears the endless-loading status at once.
            if (list.size() == 0) {
                feedRecyclerViewAdapter.setEndlessLoadingStatus(false);
            }

            feedRV.setAdapter(feedRecyclerViewAdapter);
        }
    }

    /**
     * Lets the base listener handle the error, then hides the first-page spinner.
     */
    private class FeedErrorListener extends TGenericErrorListener {

        public FeedErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int demoCode, BaseResponse baseResponse) {
            super.processError(error, demoCode, baseResponse);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * clickedVal says which part of the card was tapped and is compared against the adapter's
     * index constants. A value matching none of them does nothing.
     */
    @Override
    public void onClicked(final Coupon coupon, int clickedVal) {
        if (clickedVal == FeedRecyclerViewAdapter.CARDVIEW_ITEM_INDEX) {
            DialogUtils.showDialog(getActivity(), getString(R.string.will_be_available_later), getString(R.string.app_name));
        } else if (clickedVal == FeedRecyclerViewAdapter.USER_PROFILE_BUTTON_INDEX) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", coupon.userId);
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (clickedVal == FeedRecyclerViewAdapter.COMMENT_BUTTON_INDEX) {
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            intent.putExtra("key_coupon", coupon);
            // Started with request code 32, distinct from the 22 used when opening the
            // confirm-share screen.
            getActivity().startActivityForResult(intent, 32);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        } else if (clickedVal == FeedRecyclerViewAdapter.LIKE_BUTTON_INDEX) {
            selectedCoupon = coupon;

            // isLiked is the action to request. It is true (add a like) when the coupon records no
            // like by this user, and false (remove it) otherwise.
            boolean isLiked = false;
            if (selectedCoupon.userIsLiked == null || selectedCoupon.userIsLiked.equals("")) {
                isLiked = true;
            }

            sendLikeCouponsRequest(selectedCoupon.couponId, isLiked);
        } else if (clickedVal == FeedRecyclerViewAdapter.SHARE_BUTTON_INDEX) {
            shareCouponRequest(coupon);
        }
    }

    /**
     * Only a logged-in user can share. The loading dialog stays open until the profile request
     * either answers or fails.
     */
    private void shareCouponRequest(Coupon coupon) {
        if (BetsWallApplication.appData.checkIsLogin()) {
            couponToShare = coupon;
            showLoadingDialog();
            GetProfileRequest getProfileRequest = new GetProfileRequest();
            // The signed-in user's own id is sent as both userId and profileUserId, so the profile
            // fetched belongs to the sharer.
            getProfileRequest.__ = "";
            getProfileRequest.sessionId = getSessionId();
            getProfileRequest.userId = getUserId_2();
            getProfileRequest.profileUserId = getUserId_2();

            try {
                postNetworkRequest(new GsonRequest<GetProfileResponse>(
                        ServiceUrls.GETUSERHOMEDETIAL, getProfileRequest, GetProfileResponse.class, getProfileResponseListener, new GetProfileErrorListener(getActivity())));
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                // If building the request throws, no listener will run, so the dialog opened above
                // is closed here.
                dismissLoadingDialog();
            }
        } else {
            InstantAlerts.showToast(getActivity(), getString(R.string.parseError), true).show();
        }
    }

    private Response.Listener<GetProfileResponse> getProfileResponseListener = new Response.Listener<GetProfileResponse>() {
        @Override
        public void onResponse(GetProfileResponse response) {
            // Passes the coupon saved before the request together with the fetched profile, then
            // starts the screen with request code 22.
            Intent intent = new Intent(getActivity(), ConfirmShareActivity.class);
            intent.putExtra("key_coupon", couponToShare);
            intent.putExtra("key_profile", response);
            dismissLoadingDialog();
            getActivity().startActivityForResult(intent, 22);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    };

    /**
     * Both error paths close the loading dialog before delegating to the base listener.
     * processError also shows a generic error toast.
     */
    private class GetProfileErrorListener extends TGenericErrorListener {

        public GetProfileErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingDialog();
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int demoCode, BaseResponse baseResponse) {
            dismissLoadingDialog();
            super.processError(error, demoCode, baseResponse);
            Toast.makeText(getActivity(), getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success it stores the returned coin amount and shows the success message, then shows it
     * again 200 ms later. On failure it picks the most specific message the reply carries.
     */
    private Response.Listener<BaseResponse> shareCouponResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(final BaseResponse response) {
            dismissLoadingDialog();
            if (response != null) {
                if (response.success) {
                    // The stored coin balance is replaced by the amount the server returns, not
                    // added to.
                    BetsWallApplication.appData.profile.bwCoin = response.coinAmount;
                    Toast.makeText(getActivity(), getString(R.string.successCouponShareMessage), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UserCouponsActivity.this, getString(R.string.successCouponShareMessage), Toast.LENGTH_SHORT).show();
                        }
                    }, 200);
                } else {
                    // Message order: the server's detail first, then a non-empty rError
                    // description, then the generic share error string.
                    if (response.detail != null) {
                        Toast.makeText(getActivity(), response.detail, Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.rError != null) {
                            if (response.rError.description != null && response.rError.description.length() > 0) {
                                Toast.makeText(getActivity(), response.rError.description, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.errorCouponShareMessage), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.errorCouponShareMessage), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };

    /**
     * After the base listener runs, closes the loading dialog and shows the generic share error.
     */
    private class ShareCouponErrorListener extends TGenericErrorListener {

        public ShareCouponErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissLoadingDialog();
            Toast.makeText(getActivity(), getString(R.string.errorCouponShareMessage), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void processError(VolleyError error, int demoCode, BaseResponse baseResponse) {
            super.processError(error, demoCode, baseResponse);
        }
    }

    /**
     * Each call gets its own listener that captures the tapped coupon and the requested direction.
     * Replies then stay tied to their own coupon even when several likes are in flight.
     */
    private void sendLikeCouponsRequest(String couponId, final boolean boolIsLike) {
        SendCouponLikeRequest sendCouponLikeRequest = new SendCouponLikeRequest();
        sendCouponLikeRequest.userId = getUserId_2();
        sendCouponLikeRequest.couponId = couponId;

        // Captured now, so the reply updates the coupon tapped for this request even if
        // selectedCoupon has changed since.
        final Coupon likedCoupon = selectedCoupon;
        Response.Listener<BaseResponse> likeListener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // A reply whose state an earlier reply already applied (double tap) changes nothing.
                if ((likedCoupon.userIsLiked != null && !likedCoupon.userIsLiked.equals("")) == boolIsLike)
                    return;
                // Restores selectedCoupon because the shared listener below reads that field
                // rather than taking the coupon as an argument.
                selectedCoupon = likedCoupon;
                sendLikeCouponResponseListener.onResponse(response);
            }
        };

        // The endpoint is chosen by boolIsLike. No error listener is passed, so only a successful
        // reply changes the coupon.
        try {
            postNetworkRequest(new GsonRequest<BaseResponse>(
                    boolIsLike ? ServiceUrls.ADD_COUPON_LIKE : ServiceUrls.DELETE_COUPON_LIKE, sendCouponLikeRequest, BaseResponse.class, likeListener, null));

        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Response.Listener<BaseResponse> sendLikeCouponResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // Updates selectedCoupon, which the per-request listener sets to the coupon this
            // response belongs to.
            if (response != null && response.success) {
                // A like count that is not all digits counts as 0.
                int likeCount = 0;
                if (TextUtils.isDigitsOnly(selectedCoupon.likeCount)) {
                    likeCount = Integer.valueOf(selectedCoupon.likeCount);
                }

                // Worked cases: not liked with count "4" becomes liked by this user with "5", and
                // liked with "4" becomes "" with "3". A count of 0 always takes the like branch,
                // so this never produces a negative count.
                if (selectedCoupon.userIsLiked == null || selectedCoupon.userIsLiked.equals("") || likeCount == 0) {
                    selectedCoupon.userIsLiked = getUserId_2();
                    likeCount = likeCount + 1;
                } else {
                    selectedCoupon.userIsLiked = "";
                    likeCount = likeCount - 1;
                }
                selectedCoupon.likeCount = String.valueOf(likeCount);
                // Redraws every card, since the coupon's position in the list is not known here.
                feedRecyclerViewAdapter.notifyDataSetChanged();
            }

        }
    };

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        // pageType must be non-null, since equals is called on it. The codes "0", "2", "3" and "1"
        // select the total, won, lost and highest-odds titles; any other value keeps the default
        // title.
        if (pageType.equals("0")) {
            getSupportActionBar().setTitle(getString(R.string.totalCoupon));
        } else if (pageType.equals("2")) {
            getSupportActionBar().setTitle(getString(R.string.wonCoupon));
        } else if (pageType.equals("3")) {
            getSupportActionBar().setTitle(getString(R.string.loseCoupon));
        } else if (pageType.equals("1")) {
            getSupportActionBar().setTitle(getString(R.string.maxCouponOdd));
        }

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Goes to the parent activity registered for this one, rather than just finishing.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is added and loaded only when adViewRoot has no children yet. mAdView is created
     * either way, and onDestroy destroys it in both cases.
     */
    private void initializeAdMob() {
        mAdView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adViewRoot = (LinearLayout) findViewById(R.id.adViewRoot);
        if (adViewRoot.getChildCount() == 0) {
            adViewRoot.addView(mAdView);
            AdViewHelper.addBannerAds(mAdView, this);
        }
    }
}
