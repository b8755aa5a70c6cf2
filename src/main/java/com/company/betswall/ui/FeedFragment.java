/*
 * Shows a list of coupons from the server and lets the user filter it by open, won or lost status,
 * pull to refresh it, page through it by scrolling, and like, share or open each coupon. The
 * "type" argument sets the action bar title, the endpoint and the request fields. Every full load
 * goes through getCouponsRequest with the marker "999999" and the refresh listener, which rebuilds
 * the adapter. Scrolling near the end sends the next cursor to the endless listener, which appends
 * rows. couponStatus, the scroll listener's loading flag, selectedCoupon and couponToShare are
 * state shared between the click handlers and the response listeners.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ConfirmShareActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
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
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FeedFragment extends BaseFragment implements OnCouponClickListener {

    /**
     * Returned by getTrackerName for the base class.
     */
    private static final String TRACKER_NAME = "Wall/Hot Coupons Fragment";
    /**
     * Status values sent in GetCouponsRequest.status and used as the filter button keys;
     * getCouponsRequest also reuses them as values for the request's type field.
     */
    public static final String OPEN_COUPONS_REQUEST_TYPE = "1";
    public static final String WON_COUPONS_REQUEST_TYPE = "2";
    public static final String LOST_COUPONS_REQUEST_TYPE = "3";
    
 // Wall Fragment types
    public static final int USER_WALL = 0;
    /**
     * Wall type values read from the "type" argument; any value not listed here is handled like
     * USER_WALL when building requests.
     */
    public static final int HOT_COUPONS_TYPE = 5;
    public static final int BOMB_COUPONS = 10;
	public static final int MY_COUPONS = 15;
	public static final int COUPONS_MAY_WIN = 16;
    
    /**
     * The list view. It gets a new layout manager and a new adapter on every full load.
     */
    private RecyclerView feedRV;
    
    private FeedRecyclerViewAdapter feedRecyclerViewAdapter;
    
    private LinearLayoutManager mLayoutManager;
    
    private RecyclerViewScrollListener onScrollListener;
    
    private TextView emptyContentText;
    
    private SwipeRefreshLayout swipeRefreshLayout;
    
    /**
     * Stays 0 (USER_WALL) when no arguments are given, since the int field defaults to 0.
     */
    private int type;
    
    /**
     * The active filter. It is read both when building a request and when choosing the empty-list
     * message.
     */
    private String couponStatus = OPEN_COUPONS_REQUEST_TYPE;
    
    /**
     * Kept until the profile reply arrives, so getProfileResponseListener knows which coupon to
     * pass to ConfirmShareActivity.
     */
    private Coupon couponToShare;
    
    /**
     * The coupon whose like state sendLikeCouponResponseListener toggles. likeResponseListener
     * sets it again just before delegating, so a later click on another coupon cannot redirect a
     * reply.
     */
    private Coupon selectedCoupon;
    
    private ProgressBar progressBar;
    
    private RelativeLayout layoutFilter;
    
    private Button buttonFilterOpen;
    
    private Button buttonFilterWon;
    
    private Button buttonFilterLost;
    
    private static final String DEBUG_TAG = "BetsWall" + FeedFragment.class.getSimpleName();
    
    /**
     * Receives next-page replies. A null reply or null list returns before
     * addEndlessItemsToAdapter, so the loading flag stays set and no further page is requested.
     */
    private Listener<GetCouponsResponse> getUserPostEndlessResponseListener = new Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {

            if (response != null) {
                if (response.coupons == null) {
                    return;
                }
                
                // true selects the append path, so rows are added below the current ones instead
                // of replacing the adapter.
                addEndlessItemsToAdapter(response.coupons, true);
            }
        }
    };
    
    /**
     * Takes no arguments. Without a Bundle, type stays USER_WALL.
     */
    public static FeedFragment newInstance() {
        return new FeedFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registers this fragment with the page manager before anything else, so back handling and
        // page index refer to it.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.FEED_PAGE);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, which is USER_WALL.
            type = args.getInt("type");
            // get requested page type here
            if (type == HOT_COUPONS_TYPE) {
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.hotCoupons));
            } else if(type == USER_WALL) {
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myWall));
            } else if(type == BOMB_COUPONS) {
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.wonBombCoupons));
            } else if (type == MY_COUPONS) {
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myCoupons));
            } else if (type == COUPONS_MAY_WIN) {
                ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.couponsMayWin));
            }
        }
        
        // Must run before the first request, because both response listeners touch the views found
        // here.
        initVeiews();
        
        // First full load with the current filter. Its reply goes to the refresh listener, which
        // builds the adapter and layout manager that scrolling needs.
        getCouponsRequest("999999", false);
        
        // The view tree that initVeiews has just searched for its child views.
        return fragmentContent;
    }
    
    @Override
    public int getLayoutID() {
        return R.layout.feed_fragment;
    }
    
    private void initVeiews() {
        
        feedRV = (RecyclerView) fragmentContent.findViewById(R.id.feedRV);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        feedRV.setHasFixedSize(true);           
        
        onScrollListener = new RecyclerViewScrollListener();
        
        feedRV.addOnScrollListener(onScrollListener);
        
        emptyContentText = (TextView) fragmentContent.findViewById(R.id.emptyContentText);
        
        swipeRefreshLayout = (SwipeRefreshLayout) fragmentContent.findViewById(R.id.swipeSRL);
        // Offsets are given in dp and converted to pixels by screen density, e.g. 60 dp at density
        // 2.0 gives 120 px.
        swipeRefreshLayout.setDistanceToTriggerSync((int) (60 * BetsWallApplication.metrics.density));
        swipeRefreshLayout.setProgressViewEndTarget(false, (int) (60 * BetsWallApplication.metrics.density));
        swipeRefreshLayout.setProgressViewOffset(false, (int) (30 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density));
        swipeRefreshLayout.setColorSchemeResources(R.color.lightGreenColor,R.color.lightGreenColor, R.color.primaryGreenColor, R.color.primaryGreenColor);
        // A pull starts a full reload of the first page with the current filter. That clears the
        // spinner and rebuilds the list.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                getCouponsRequest("999999", false);
            }
        });
        
        progressBar = (ProgressBar) fragmentContent.findViewById(R.id.progress);
        
        layoutFilter = (RelativeLayout) fragmentContent.findViewById(R.id.feed_fragment_coupon_filter_layout);
        
        buttonFilterOpen = (Button) fragmentContent.findViewById(R.id.feed_fragment_coupon_filter_open_button);
        buttonFilterWon = (Button) fragmentContent.findViewById(R.id.feed_fragment_coupon_filter_won_button);
        buttonFilterLost = (Button) fragmentContent.findViewById(R.id.feed_fragment_coupon_filter_lost_button);
        
        // The coupons-may-win wall offers only the open and won filters.
        if (type == COUPONS_MAY_WIN) {
        	buttonFilterLost.setVisibility(View.GONE);
        }
        // Every filter button goes through loadCoupons, which ignores a tap on the filter that is
        // already active.
        buttonFilterOpen.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadCoupons(OPEN_COUPONS_REQUEST_TYPE);                
            }
        });
        
        buttonFilterWon.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadCoupons(WON_COUPONS_REQUEST_TYPE);
            }
        });
        
        buttonFilterLost.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadCoupons(LOST_COUPONS_REQUEST_TYPE);
            }
        });
    }
    
    /**
     * this method is used to load coupons by coupon status
     *
     * @param couponStatus
     */
    private void loadCoupons(String couponStatus) {
        // Does nothing when the requested status equals the current one, so repeated taps send no
        // duplicate request.
        if (!couponStatus.equalsIgnoreCase(this.couponStatus)) {
            // Resets all three buttons to the inactive look first, so exactly one is highlighted
            // after the branch below.
            buttonFilterOpen.setTextColor(getResources().getColor(R.color.lightGreenColor));
            buttonFilterWon.setTextColor(getResources().getColor(R.color.lightGreenColor));
            buttonFilterLost.setTextColor(getResources().getColor(R.color.lightGreenColor));
            
            buttonFilterOpen.setBackgroundResource(R.drawable.standings_tab_button_left_background);
            buttonFilterWon.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
            buttonFilterLost.setBackgroundResource(R.drawable.standings_tab_button_right_background);
            
            if(couponStatus.equalsIgnoreCase(OPEN_COUPONS_REQUEST_TYPE)) {
                buttonFilterOpen.setTextColor(getResources().getColor(R.color.white));
                buttonFilterOpen.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
            } else if(couponStatus.equalsIgnoreCase(WON_COUPONS_REQUEST_TYPE)) {
                buttonFilterWon.setTextColor(getResources().getColor(R.color.white));
                buttonFilterWon.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
            } else {
                // Any status other than open or won highlights the lost button.
                buttonFilterLost.setTextColor(getResources().getColor(R.color.white));
                buttonFilterLost.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
            }
            
            // Stored before the request, because getCouponsRequest reads this.couponStatus rather
            // than taking the status as a parameter.
            this.couponStatus = couponStatus;
            
            // The refresh listener or FeedErrorListener dismisses this dialog.
            showLoadingDialog();
            getCouponsRequest("999999", false);
        }
    }

    /**
     * Receives full loads (first page, pull to refresh, filter change). It restores the list UI,
     * then shows either an empty message or a freshly built adapter.
     */
    private Listener<GetCouponsResponse> getGetUserPostRefreshResponseListener = new Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {

            // Clears the pull-to-refresh spinner and the initial progress bar whatever the
            // outcome.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            
            dismissLoadingDialog();
            
            // The bomb coupons wall has no status filter, so its filter bar stays hidden.
            if(type != BOMB_COUPONS) {
                layoutFilter.setVisibility(View.VISIBLE);
            } else {
                layoutFilter.setVisibility(View.GONE);
                
            }
            
            // A null reply leaves the previous list and empty text as they were.
            if (response != null) {                                
                // The message depends on wall type and filter. For COUPONS_MAY_WIN only the open
                // filter has its own message, and other filters keep the empty default.
                if (response.coupons == null || response.coupons.size() == 0) {
                    emptyContentText.setVisibility(View.VISIBLE);
                    String emptyCouponTextMessage = "";
                    if (type == COUPONS_MAY_WIN) {
                    	if (couponStatus == OPEN_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noOpenPossibleWinnerCouponsMessage);
                        }
                    } else if (type == MY_COUPONS) {
                    	if (couponStatus == WON_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noWonCoupon);
                        } else if (couponStatus == OPEN_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noOpenCoupon);
                        } else if (couponStatus == LOST_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noLostCoupon);
                        }
                    } else {
                        if (couponStatus == WON_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noWonCouponsMessage);
                        } else if (couponStatus == OPEN_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noOpenCouponsMessage);
                        } else if (couponStatus == LOST_COUPONS_REQUEST_TYPE) {
                            emptyCouponTextMessage = getString(R.string.noLostCouponsMessage);
                        }
                    }
                    
                    // Set on every empty reply, so a message from an earlier filter never stays
                    // visible.
                    emptyContentText.setText(emptyCouponTextMessage);
                    
                    feedRV.setVisibility(View.GONE);
                                       
                    return;
                }
                
                emptyContentText.setVisibility(View.GONE);
                
                feedRV.setVisibility(View.VISIBLE);
                
                // false selects the rebuild path, which discards previously loaded pages.
                addEndlessItemsToAdapter(response.coupons, false);
            }
        }
    };
    
    /**
     * Merges a page into the list. For endless data it appends to the existing adapter. Otherwise
     * it installs a new WrapperLinearLayout and a new adapter over the given list, which also sets
     * mLayoutManager for the scroll listener.
     */
    private void addEndlessItemsToAdapter(ArrayList<Coupon> coupons, boolean isEndlessRequestData) {
        
        // An empty page leaves loading true, which stops further paging because the end has been
        // reached. Any non-empty page clears it so the next scroll near the bottom can ask for
        // more.
        onScrollListener.loading = coupons.size() == 0 ? true : false;
        // The adapter is told whether this page brought items, which it can use to show or hide
        // its loading row.
        if (isEndlessRequestData) {
            if(coupons.size() == 0) {
                feedRecyclerViewAdapter.setEndlessLoadingStatus(false);
            } else {
                feedRecyclerViewAdapter.setEndlessLoadingStatus(true);
            }
            
            feedRecyclerViewAdapter.addDataToBottom(coupons);
        } else {
            // Created on every full load. onScrolled reads item counts from this instance, so it
            // has to match the adapter being set.
            mLayoutManager = new WrapperLinearLayout(getActivity());
            feedRV.setLayoutManager(mLayoutManager);
            
            // Passes this fragment as the click listener, so row buttons reach onClicked.
            feedRecyclerViewAdapter = new FeedRecyclerViewAdapter(feedRV, getActivity(), coupons, this);
             
            feedRV.setAdapter(feedRecyclerViewAdapter);
        }
    }

    /**
     * Triggers the next page request when the user scrolls near the end, guarded by loading so
     * that only one page request is in flight at a time.
     */
    private class RecyclerViewScrollListener extends OnScrollListener {

        /**
         * Starts true, so no page is requested before the first full load has filled the list;
         * addEndlessItemsToAdapter clears it.
         */
        private boolean loading = true;
        
        // The minimum amount of items to have below your current scroll position before loading more.
        private int visibleThreshold = 1;
        
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
        
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItemCount = 0;
            
            totalItemCount = mLayoutManager.getItemCount();
            
            // Last visible position plus the threshold of 1. With 20 items and position 19 visible
            // this gives 20, and 20 <= 20 triggers a load; with position 18 visible it gives 19,
            // which does not.
            int firstVisibleItem = mLayoutManager.findLastVisibleItemPosition() + visibleThreshold;
            
            // This fires on every scroll callback, so the loading check is what keeps one page
            // from being requested many times.
            if (!loading && (totalItemCount <= (firstVisibleItem))) {
                String id = "";
                
                // Bomb coupons page by the adapter's bwProbability value; every other wall pages
                // by the last coupon id.
                if(type == BOMB_COUPONS) {
                    id = feedRecyclerViewAdapter.getBwProbability();
                } else {
                    id = feedRecyclerViewAdapter.getLastCouponId();
                }
                
                // true routes the reply to the endless listener, so the rows are appended.
                getCouponsRequest(id, true);
                
                // Blocks repeat requests while this page is in flight. A response that reaches
                // addEndlessItemsToAdapter, or a failure, clears it.
                loading = true;
            }
        }
        
    };
    
    /** 
     * this method is used to get coupons
     * @param fromId
     * @param isEndlessRequestData
     */
    private void getCouponsRequest(String fromId, boolean isEndlessRequestData) {        
        // Builds and posts one coupon list request. The wall type picks the endpoint and the
        // status/type fields, and isEndlessRequestData picks which listener gets the reply. Errors
        // for either kind go to FeedErrorListener.
        GetCouponsRequest couponRequest = new GetCouponsRequest();
        couponRequest.userId = getUserId();
        couponRequest.idFrom = fromId;
        
        ServiceUrls url = null;
        // Bomb coupons always request the open status and ignore the filter, which this wall hides
        // anyway.
        if (type == BOMB_COUPONS) {
        	url = ServiceUrls.GETCOUPONS;
            couponRequest.status = OPEN_COUPONS_REQUEST_TYPE;
            couponRequest.type = LOST_COUPONS_REQUEST_TYPE;
            // For this wall the first-page marker "999999" is sent as "0"; later pages send the
            // adapter's cursor unchanged.
            if (fromId.equalsIgnoreCase("999999")) {
                couponRequest.idFrom= "0";
            }
        } else if (type == HOT_COUPONS_TYPE) {
        	url = ServiceUrls.GETCOUPONS;
            couponRequest.status = couponStatus;
            couponRequest.type = OPEN_COUPONS_REQUEST_TYPE;
        } else if(type == MY_COUPONS) {
            // The user's own coupons use a separate endpoint and leave the request's type field
            // unset.
            url = ServiceUrls.GETUSERCOUPONS;
            couponRequest.status = couponStatus;
        } else if (type == COUPONS_MAY_WIN) {
        	url = ServiceUrls.GETCOUPONS;
            couponRequest.status = couponStatus;
            // Only the coupons-may-win wall sends "4" as its type value.
            couponRequest.type = "4";
            if (fromId.equalsIgnoreCase("999999")) {
                couponRequest.idFrom= "0";
            }
        } else {
            // USER_WALL and any unlisted type value take this branch.
            url = ServiceUrls.GETCOUPONS;
            couponRequest.status = couponStatus;
            couponRequest.type = WON_COUPONS_REQUEST_TYPE;
        }
                        
        GsonRequest<GetCouponsResponse> request;
        try {
            // The endpoint chosen above, with the listener that matches the request kind. If
            // construction throws, the exception is caught and nothing is posted.
            request = new GsonRequest<GetCouponsResponse>(   url,
                    couponRequest,
                    GetCouponsResponse.class,
                    isEndlessRequestData ? getUserPostEndlessResponseListener : getGetUserPostRefreshResponseListener,
                    new FeedErrorListener(getActivity()));
            
            postNetworkRequest(request);
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }    
    }
    
    /**
     * Handles failed coupon requests of both kinds by restoring the list UI that a request had
     * hidden or left spinning.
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
        public void processError(VolleyError volleyError, int errorResult,
                BaseResponse response) {

            // The base handling runs first, then the UI state of this screen is reset.
            super.processError(volleyError, errorResult, response);
            
            // Closes the dialog that loadCoupons may have opened. The call also runs when no
            // dialog is showing.
            dismissLoadingDialog();
            // A failed page must not block paging for good; before the first page there is
            // nothing to page.
            if (feedRecyclerViewAdapter != null)
                onScrollListener.loading = false;
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        
    }
    
    /* 
     * this method calls when user clicks on feed view
     * (non-Javadoc)
     * @see com.company.betswall.interfaces.OnCouponClickListener#onClicked(com.company.betswall.beans.classes.Coupon, int)
     */
    @Override
    public void onClicked(Coupon coupon, int type) {
        // type here is the adapter's button index, which shadows the wall type field.
        if (type == FeedRecyclerViewAdapter.SHARE_BUTTON_INDEX) {
            shareCouponRequest(coupon);
        } else if(type == FeedRecyclerViewAdapter.LIKE_BUTTON_INDEX) {
            // The like response updates the coupon that was clicked, to the requested state.
            selectedCoupon = coupon;            
            
            // A null or empty userIsLiked means not yet liked. A liked coupon therefore sends an
            // unlike request, and any other coupon sends a like request.
            if(selectedCoupon.userIsLiked != null && !selectedCoupon.userIsLiked.equals("")) {
                sendLikeCouponsRequest(selectedCoupon.couponId, false);
            } else {
                sendLikeCouponsRequest(selectedCoupon.couponId, true);
            }
            
        } else if(type == FeedRecyclerViewAdapter.COMMENT_BUTTON_INDEX) {
            
            // The coupon travels as the "key_coupon" extra.
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            intent.putExtra("key_coupon", coupon);
            // Started on the activity, so the result with request code 32 goes to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, 32);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
            
        } else if(type == FeedRecyclerViewAdapter.USER_PROFILE_BUTTON_INDEX) {
            
            // ProfileActivity receives the author's id under the "userId" key.
            Bundle bundle = new Bundle();
            bundle.putString("userId", coupon.userId);
            
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    
    /** 
     * this method likes or unlikes a coupon
     * @param couponId
     * @param isLiked
     */
    private void sendLikeCouponsRequest(String couponId, boolean isLiked) {        
        // Posts a like or an unlike for one coupon, chosen by isLiked. The reply listener captures
        // the coupon that selectedCoupon holds when this method runs.
        SendCouponLikeRequest likeRequest = new SendCouponLikeRequest();
        likeRequest.userId = getUserId();
        likeRequest.couponId = couponId;        
            
        GsonRequest<BaseResponse> request;
        try {
            // No error listener is given, so a failed like request leaves the coupon unchanged.
            request = new GsonRequest<BaseResponse>(isLiked ? ServiceUrls.ADD_COUPON_LIKE : ServiceUrls.DELETE_COUPON_LIKE,
                    likeRequest,
                    BaseResponse.class,
                    likeResponseListener(selectedCoupon, isLiked),
                    null); 
            
            postNetworkRequest(request);   
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }            
    }
    
    /**
     * Wraps the reply for one coupon and the state it asked for. It applies only a successful
     * reply that would actually change that coupon's state.
     */
    private Listener<BaseResponse> likeResponseListener(final Coupon coupon, final boolean isLiked) {
        return new Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Current state under the same null-or-empty rule onClicked uses.
                boolean liked = coupon.userIsLiked != null && !coupon.userIsLiked.equals("");
                // A failure reply, or one whose state an earlier reply already applied, changes
                // nothing.
                if (response == null || !response.success || liked == isLiked) {
                    return;
                }
                // Points selectedCoupon back at this coupon, since another click may have replaced
                // it while the request was pending.
                selectedCoupon = coupon;
                // Example: likeCount "5" and userIsLiked empty, a like reply arrives. liked is
                // false and isLiked is true, so this toggles it to liked with count 6. A second
                // reply for the same like finds liked == isLiked and is dropped.
                sendLikeCouponResponseListener.onResponse(response);
            }
        };
    }
    
    /**
     * Flips the like state of selectedCoupon and adjusts its count by one, then redraws the list.
     * It is reached through likeResponseListener, which ensures the flip matches the requested
     * state.
     */
    private Listener<BaseResponse> sendLikeCouponResponseListener = new Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            if(response != null) {
                
                // likeCount is kept as a String, so it is parsed here and written back below.
                // Integer.valueOf throws NumberFormatException on non-numeric text.
                int likeCount = Integer.valueOf(selectedCoupon.likeCount);
                
                // A liked coupon becomes unliked with one fewer like. Otherwise it is marked with
                // this user's id and gets one more.
                if (selectedCoupon.userIsLiked != null && !selectedCoupon.userIsLiked.equals("")) {
                    //convert the text to like
                    selectedCoupon.userIsLiked = "";
                    likeCount--;
                } else {
                    //convert the text to unlike
                    selectedCoupon.userIsLiked = getUserId();
                    likeCount++;
                }
                
                // The coupon object is edited in place, so the adapter's rows see the new values
                // once notifyDataSetChanged redraws them.
                selectedCoupon.likeCount = String.valueOf(likeCount);
                
                feedRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }; 
    
    @Override
    public String getName() {
        return DEBUG_TAG;
    }
    
    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }
    
    /**
     * Enables the up arrow and home icon and sets the myWall title, whatever the wall type.
     */
    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.myWall));
    }
    
    /**
     * Always consumes the back press by navigating through the page manager.
     */
    @Override
    public boolean onBackPressed() {
        // Leaving the user wall clears the history except the home page, so going back lands on
        // home.
        if (type == USER_WALL) {
            PageManager.clearHistoryExceptHomePage();
        }
        
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }
    
    @Override
    public boolean isBackButtonActive() {
        return false;
    }
    
    /**
     * Final step of sharing: once the user's profile is back, it opens the confirm screen with the
     * saved coupon and that profile.
     */
    private Listener<GetProfileResponse> getProfileResponseListener = new Listener<GetProfileResponse>() {

        @Override
        public void onResponse(GetProfileResponse response) {   
            
            // couponToShare was set by shareCouponRequest before the profile request was posted.
            Intent intent = new Intent(getActivity(), ConfirmShareActivity.class);
            intent.putExtra("key_coupon", couponToShare);
            intent.putExtra("key_profile", response);
            
            dismissLoadingDialog();
            
            // Started on the activity with request code 22, so the share result goes to the
            // activity.
            getActivity().startActivityForResult(intent, 22);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    };
    
    /**
     * Handles a failed profile fetch during sharing by closing the dialog opened in
     * shareCouponRequest; processError also shows a generic error toast.
     */
    private class GetProfileErrorListener extends TGenericErrorListener {

        public GetProfileErrorListener(Context context) {
            super(context);
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismissed before the base handling runs, so the dialog does not stay open during it.
            dismissLoadingDialog();
            
            super.onErrorResponse(error);
        }
        
        @Override
        public void processError(VolleyError volleyError, int errorResult,
                BaseResponse response) {

            dismissLoadingDialog();
            super.processError(volleyError, errorResult, response);     
            Toast.makeText(getActivity(), getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * this method is used to get share coupon and send it to server
     */
    private void shareCouponRequest(Coupon coupon) {
        
        // Sharing needs a logged-in user. Otherwise a toast is shown and no request is sent.
        if(!BetsWallApplication.appData.checkIsLogin()) {
            InstantAlerts.showToast(getActivity(), getString(R.string.parseError), true).show();            
            return;
        }        
        
        // Saved first, because the profile response listener only receives the profile and reads
        // the coupon from this field.
        couponToShare = coupon;
        
        // Closed by the profile response listener, GetProfileErrorListener or the catch below.
        showLoadingDialog();
        
        GetProfileRequest profileRequest = new GetProfileRequest();
        profileRequest.__ = "";
        profileRequest.sessionId = getSessionId();
        profileRequest.userId = getUserId();
        
        // Requests the current user's own profile, which is sent to the confirm screen together
        // with the coupon.
        profileRequest.profileUserId = getUserId();
        
        ServiceUrls url = ServiceUrls.GETUSERHOMEDETIAL;
        
        GsonRequest<GetProfileResponse> request;
        try {
            request = new GsonRequest<GetProfileResponse>(  url, 
                    profileRequest, 
                    GetProfileResponse.class,
                    getProfileResponseListener,
                    new GetProfileErrorListener(getActivity()));        
            
            postNetworkRequest(request);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The dialog opened above would otherwise stay open, because no request was posted and
            // no listener will run.
            dismissLoadingDialog();
        }
        
    }
}
