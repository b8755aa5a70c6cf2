package com.company.betswall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.MatchDetailFragmentManagerAdapter;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.request.GetMatchDetailRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetMatchDetailResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.H2HFragment;
import com.company.betswall.ui.MatchDetailForumFragment;
import com.company.betswall.ui.MatchDetailOddsFragment;
import com.company.betswall.ui.MatchDetailStatsFragment;
import com.company.betswall.ui.NotStartedMatchBasicDetailFragment;
import com.company.betswall.ui.StartedMatchBasicDetailFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.AdViewHelper;
import com.facebook.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * A match's detail in tabs: overview, statistics, head to head, odds and forum. Callers pass only
 * the match id under "matchId" (put as String or Serializable), so the match is fetched first.
 */
public class MatchDetailActivity extends BaseActionBarActivity {

    private static final String TRACKER_NAME = "Match Detail Activity";
    private static final String DEBUG_TAG = "BetsWall" + MatchDetailActivity.class.getSimpleName();

    private String matchId;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private ProgressBar progressBar;
    private TextView couponBasketBtn;
    private LinearLayout adViewRoot;
    private AdView mAdView;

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
        setContentView(R.layout.activity_match_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString reads a String put with putSerializable too.
            matchId = extras.getString("matchId");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        setViews();
        initializeAdMob();
        setAddCouponButton();
        getMatchDetailRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAddCouponButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            setAddCouponButton();
        }
    }

    /**
     * Shows how many picks the coupon basket holds; hidden while it is empty. OddsLayout calls this
     * after it puts a pick into the basket or takes one out.
     */
    public void setAddCouponButton() {
        int count = BetsWallApplication.matchsInCoupon.size();
        couponBasketBtn.setText(getString(R.string.home_coupon_basket, count));
        couponBasketBtn.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The forum tab hides the banner while its comment box has focus.
     */
    public void hideAdviewBottom() {
        adViewRoot.setVisibility(View.GONE);
    }

    public void showAdviewBottom() {
        adViewRoot.setVisibility(View.VISIBLE);
    }

    private void setViews() {
        viewPager = (ViewPager) findViewById(R.id.match_detail_pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.match_detail_tabs);
        progressBar = (ProgressBar) findViewById(R.id.match_detail_progress);
        adViewRoot = (LinearLayout) findViewById(R.id.match_detail_ad_view_root);
        couponBasketBtn = (TextView) findViewById(R.id.match_detail_coupon_basket_button);
        couponBasketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no extra, ConfirmCouponActivity takes the basket's picks.
                startActivityForResult(new Intent(MatchDetailActivity.this, ConfirmCouponActivity.class), 12);
                overridePendingTransition(R.anim.grow_from_top_right, 0);
            }
        });
    }

    private void initializeAdMob() {
        mAdView = new AdView(this, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // The banner is added only to an empty container, so it is never attached twice.
        if (adViewRoot.getChildCount() == 0) {
            adViewRoot.addView(mAdView);
            AdViewHelper.addBannerAds(mAdView, this);
        }
    }

    private void getMatchDetailRequest() {
        GetMatchDetailRequest request = new GetMatchDetailRequest();
        request.userId = getUserId_2();
        request.matchId = matchId;
        try {
            postNetworkRequest(new GsonRequest<>(ServiceUrls.GETMATCHDETAIL, request, GetMatchDetailResponse.class,
                    matchDetailResponseListener, new MatchDetailErrorListener(this)));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Response.Listener<GetMatchDetailResponse> matchDetailResponseListener = new Response.Listener<GetMatchDetailResponse>() {
        @Override
        public void onResponse(GetMatchDetailResponse response) {
            progressBar.setVisibility(View.GONE);
            if (response == null || response.matchDetail == null) {
                InstantAlerts.showToast(MatchDetailActivity.this, getString(R.string.parseError), true).show();
                return;
            }
            setTabs(response.matchDetail);
        }
    };

    /**
     * The overview tab depends on the status: a match that has not started shows the countdown and
     * the vote, any other shows the events.
     */
    private void setTabs(Match match) {
        getSupportActionBar().setTitle(getString(R.string.match_detail_title, match.teamHomeName, match.teamAwayName));

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        if (Match.STATUS_NOT_STARTED.equals(match.status) || Match.STATUS_NOT_STARTED_AND_NO_ODD.equals(match.status)) {
            fragments.add(NotStartedMatchBasicDetailFragment.instance(match));
        } else {
            fragments.add(StartedMatchBasicDetailFragment.instance(match));
        }
        fragments.add(MatchDetailStatsFragment.instance(match));
        fragments.add(H2HFragment.newInstance(match));
        fragments.add(MatchDetailOddsFragment.instance(match));
        fragments.add(MatchDetailForumFragment.instance(match));
        int[] titles = {R.string.detail, R.string.stats, R.string.match_detail_tab_h2h,
                R.string.match_detail_tab_odds, R.string.forum};

        viewPager.setAdapter(new MatchDetailFragmentManagerAdapter(this, getSupportFragmentManager(), fragments, titles));
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.primaryGreenColor));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    private class MatchDetailErrorListener extends TGenericErrorListener {

        public MatchDetailErrorListener(Context context) {
            super(context);
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse baseResponse) {
            super.processError(error, statusCode, baseResponse);
            progressBar.setVisibility(View.GONE);
        }
    }
}
