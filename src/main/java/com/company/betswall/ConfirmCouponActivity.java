package com.company.betswall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.ShareCouponRecyclerViewAdapter;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.classes.CouponLine;
import com.company.betswall.beans.enums.ResponseErrorCodes;
import com.company.betswall.beans.request.PostCouponRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * The bet slip. It shows the coupon given under the "coupon" extra ("bet now" on a feed card, whose
 * sharedCouponLines hold the lines still to be played), or the basket's picks
 * (BetsWallApplication.matchsInCoupon) when there is none. The user enters a BW coin stake and
 * plays it through /AddCoupon. On success the balance comes from the reply, a played basket is
 * emptied and the screen finishes with RESULT_OK. Removing the last line also finishes it (the
 * adapter does that).
 */
public class ConfirmCouponActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String DEBUG_TAG = "BetsWall" + ConfirmCouponActivity.class.getSimpleName();
    private static final String TRACKER_NAME = "Confirm Coupon Activity";
    public static final String ARG_COUPON = "coupon";

    private Coupon coupon;
    /**
     * True when the lines are the basket's picks, which are emptied once the coupon is played.
     */
    private boolean isBasketCoupon;

    private ShareCouponRecyclerViewAdapter couponAdapter;
    private Button playCouponBtn;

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
        setContentView(R.layout.activity_confirm_coupon);
        setToolBar();
        setCoupon();
        setViews();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.confirm_coupon_title));
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setCoupon() {
        coupon = (Coupon) getIntent().getSerializableExtra(ARG_COUPON);
        if (coupon == null) {
            isBasketCoupon = true;
            coupon = new Coupon();
            coupon.sharedCouponLines = new ArrayList<CouponLine>(BetsWallApplication.matchsInCoupon.values());
        } else if (coupon.sharedCouponLines == null) {
            coupon.sharedCouponLines = new ArrayList<CouponLine>();
        }
    }

    private void setViews() {
        RecyclerView couponRecyclerView = (RecyclerView) findViewById(R.id.confirmCouponRecyclerView);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new ShareCouponRecyclerViewAdapter(this, coupon, null);
        couponRecyclerView.setAdapter(couponAdapter);

        playCouponBtn = (Button) findViewById(R.id.playCouponBtn);
        playCouponBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == playCouponBtn) {
            // Stake × 100, or null when nothing (or not a number) was entered.
            Integer stake = couponAdapter.getTotalValueStr();
            if (stake == null || stake <= 0) {
                Toast.makeText(this, getString(R.string.enter_coupon_stake), Toast.LENGTH_SHORT).show();
                return;
            }
            hideKeyboard();
            postCouponRequest(stake);
        }
    }

    private void postCouponRequest(Integer stake) {
        Coupon playedCoupon = new Coupon();
        playedCoupon.userId = getUserId_2();
        playedCoupon.username = getUserName();
        playedCoupon.couponLines = couponAdapter.getData();
        playedCoupon.totalCouponOdd = couponAdapter.getOddValueStr();
        playedCoupon.couponBWCoinAmount = String.valueOf(stake);

        PostCouponRequest postCouponRequest = new PostCouponRequest();
        postCouponRequest.userId = getUserId_2();
        postCouponRequest.username = getUserName();
        postCouponRequest.language = BetsWallApplication.sDefSystemLanguage;
        postCouponRequest.coupon = playedCoupon;

        // Disabled until the reply, so one tap plays the coupon once.
        playCouponBtn.setEnabled(false);
        showLoading();
        try {
            GsonRequest<BaseResponse> addCouponRequest = new GsonRequest<>(ServiceUrls.ADDCOUPON, postCouponRequest,
                    BaseResponse.class, addCouponResponseListener, new AddCouponErrorListener(this));
            postNetworkRequest(addCouponRequest);
        } catch (NoSuchAlgorithmException e) {
            // request could not be built; nothing is sent
            dismissLoadingDialog();
            playCouponBtn.setEnabled(true);
        } catch (UnsupportedEncodingException e) {
            // request could not be built; nothing is sent
            dismissLoadingDialog();
            playCouponBtn.setEnabled(true);
        }
    }

    private Response.Listener<BaseResponse> addCouponResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            dismissLoadingDialog();
            playCouponBtn.setEnabled(true);
            if (response == null)
                return;

            if (response.success) {
                // The server's figure replaces the cached balance.
                if (BetsWallApplication.appData.profile != null)
                    BetsWallApplication.appData.profile.bwCoin = response.coinAmount;
                Toast.makeText(ConfirmCouponActivity.this, getString(R.string.coupon_played), Toast.LENGTH_SHORT).show();
                if (isBasketCoupon)
                    BetsWallApplication.matchsInCoupon.clear();
                setResult(RESULT_OK);
                finish();
            } else {
                String message = getString(R.string.an_error_occured);
                if (response.rError != null && !TextUtils.isEmpty(response.rError.description))
                    message = response.rError.description;
                else if (!TextUtils.isEmpty(response.detail))
                    message = response.detail;

                if (response.rError != null && ResponseErrorCodes.UN_SUFFICIENT_BALANCE.getErrorCode().equals(response.rError.code))
                    DialogUtils.showDialog(ConfirmCouponActivity.this, message, getString(R.string.insufficient_balance_title));
                else
                    Toast.makeText(ConfirmCouponActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Built on this activity (the base class's dialog uses PageManager's activity, which may be the
     * one below).
     */
    private void showLoading() {
        mProgressDialog = new Dialog(this, R.style.customDialogTheme);
        mProgressDialog.setContentView(R.layout.loading_view);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Dismisses the loading dialog (a parsed error body's detail is shown) and lets the user try
     * again.
     */
    private class AddCouponErrorListener extends FragmentErrorListener {

        public AddCouponErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            playCouponBtn.setEnabled(true);
        }
    }

    /**
     * The screen grows in from the top right, so every exit shrinks back there.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }
}
