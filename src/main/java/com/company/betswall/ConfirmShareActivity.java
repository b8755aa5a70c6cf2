/*
 * Shows a coupon and its owner's profile, both passed in as serialized intent extras, and posts
 * the coupon to the share service with a message the user types. onCreate builds the screen in a
 * fixed order: profile header, coupon view, banner ad, then the share button, whose handler reads
 * the same coupon extra again. The share button's label doubles as in-flight state: a tap sends
 * only while it reads share_now, the label switches to sharing during the request, and the failure
 * paths put it back. A successful reply updates the cached profile's coin balance and closes the
 * screen with a custom exit animation.
 */
package com.company.betswall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.request.PostCouponRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularEditText;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActivity;
import com.company.betswall.utils.ViewHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ConfirmShareActivity extends BaseActivity {
    private static final String DEBUG_TAG = "BetsWall" + ConfirmCouponActivity.class.getSimpleName();
    public static final String ARG_COUPON = "key_coupon";
    public static final String ARG_PROFILE = "key_profile";

    private static final String TRACKER_NAME = "Confirm Coupon Share Activity";
    private RobotoMediumTextView textViewShareButton;
    private AdView adView;
    private CouponView couponView;

    /**
     * Dismisses the loading dialog first, then branches on success. On success the coin amount
     * from the reply replaces the cached profile balance and the screen closes. On failure the
     * label returns to share_now so another tap can resend, and the message shown prefers detail,
     * then a non-empty rError description, then the generic share error string.
     */
    private Response.Listener<BaseResponse> shareCouponResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse shareCouponResponse) {
            dismissLoadingDialog();
            if (shareCouponResponse != null) {
                if (shareCouponResponse.success) {
                    BetsWallApplication.appData.profile.bwCoin = shareCouponResponse.coinAmount;
                    Toast.makeText(getActivity(), getString(R.string.successCouponShareMessage), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getString(R.string.successCouponShareMessage), Toast.LENGTH_SHORT).show();
                        }
                    }, 200);
                    finish();
                } else {
                    textViewShareButton.setText(R.string.share_now);
                    if (shareCouponResponse.detail != null) {
                        Toast.makeText(getActivity(), shareCouponResponse.detail, Toast.LENGTH_SHORT).show();
                    } else if (shareCouponResponse.rError != null && shareCouponResponse.rError.description != null && shareCouponResponse.rError.description.length() > 0) {
                        Toast.makeText(getActivity(), shareCouponResponse.rError.description, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.errorCouponShareMessage), Toast.LENGTH_SHORT).show();
                    }
                }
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_coupon);
        initializeProfile();
        initializeCoupon();
        initializeAdMob();
        initializeButton();
    }


    private void initializeProfile() {
        // Callers must put a GetProfileResponse under ARG_PROFILE, because the username line below
        // dereferences it without a check.
        GetProfileResponse getProfileResponse = (GetProfileResponse) getIntent().getSerializableExtra(ARG_PROFILE);

        RobotoRegularTextView nameTextView = (RobotoRegularTextView) findViewById(R.id.userNameTV);
        ImageView userPic = (ImageView) findViewById(R.id.userPicImg);
        ImageView countryPic = (ImageView) findViewById(R.id.userTeamImg);
        ImageView flagPic = (ImageView) findViewById(R.id.userCountryImg);
        nameTextView.setText(getProfileResponse.username);
        // Each image path from the profile is appended to a fixed base location. The avatar is
        // sized to 100 dp by multiplying by screen density, so density 2.0 gives 200 by 200
        // pixels, then rounded, with user_male shown while loading and on error. Exceptions while
        // starting the loads are only printed, and the images stay empty.
        try {
            Picasso.with(this).load("https://ws.sample-host.example/images/" + getProfileResponse.teamFlagImageUrl).into(countryPic);
            Picasso.with(this).load("https://ws.sample-host.example/images/countryflags/" + getProfileResponse.countryFlagImageUrl).into(flagPic);
            Picasso.with(this).load("https://ws.sample-host.example/images/profile/" + getProfileResponse.userId + ".png")
                    .resize((int) (BetsWallApplication.metrics.density * 100), (int) (BetsWallApplication.metrics.density * 100))
                    .error(R.drawable.user_male).transform(new ViewHelper.RoundedTransformation()).placeholder(R.drawable.user_male).into(userPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeCoupon() {
        // ARG_COUPON must hold a Coupon with a non-null couponLines list; its size tells the
        // coupon view how many rows to prepare before setData fills them. Both click listeners are
        // empty, so taps on the coupon or its matches do nothing on this screen.
        Coupon coupon = (Coupon) getIntent().getSerializableExtra(ARG_COUPON);
        couponView = (CouponView) findViewById(R.id.activity_share_coupon_coupon_view);
        couponView.intilializeCoupons(coupon.couponLines.size(), false, true);
        couponView.setData(coupon, new OnCouponClickListener() {
            @Override
            public void onClicked(Coupon coupon, int couponIndex) {

            }
        }, new OnMatchClickListener() {
            @Override
            public void onClicked(String matchCode) {

            }
        });
    }

    private void initializeAdMob() {
        // A plain ad request with no extra options; the banner starts loading as soon as the
        // screen is created.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView = (AdView) findViewById(R.id.activity_share_coupon_ad_view);
        adView.loadAd(adRequest);
    }

    private void initializeButton() {
        textViewShareButton = (RobotoMediumTextView) findViewById(R.id.activity_share_coupon_share_buton);
        textViewShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing the label to share_now keeps a second tap from posting a duplicate
                // while a request is pending.
                if (textViewShareButton.getText().equals(getString(R.string.share_now))) {
                    // The coupon is read from the intent again and then edited in place to become
                    // the share payload.
                    Coupon coupon = (Coupon) getIntent().getSerializableExtra(ARG_COUPON);
                    RobotoRegularEditText editTextMessage = (RobotoRegularEditText) findViewById(R.id.messageTV);
                    PostCouponRequest postCouponRequest = new PostCouponRequest();
                    textViewShareButton.setText(R.string.sharing);
                    postCouponRequest.userId = getUserId_2();
                    postCouponRequest.coupon = coupon;
                    postCouponRequest.coupon.username = getUsername();
                    postCouponRequest.coupon.bwProbability = "";
                    postCouponRequest.coupon.userId = getUserId_2();
                    postCouponRequest.coupon.datetime = DateConstants.getShareTimeInMillis();
                    // The outgoing wrapper is marked as not owned ("0") while the nested
                    // sharedCoupon below is marked as owned ("1"). Most counters and computed
                    // fields are sent as empty strings.
                    postCouponRequest.coupon.isCouponOwner = "0";
                    postCouponRequest.coupon.status = "";
                    postCouponRequest.coupon.totalCouponBWProbability = "";
                    postCouponRequest.coupon.totalCouponOdd = "";
                    postCouponRequest.coupon.userIsLiked = "";
                    postCouponRequest.coupon.couponBWCoinAmount = "";
                    postCouponRequest.coupon.shareCount = "";
                    postCouponRequest.coupon.commentCount = "";
                    postCouponRequest.coupon.userComment = editTextMessage.getText().toString();
                    postCouponRequest.coupon.likeCount = "";
                    // postCouponRequest.coupon and coupon are the same object, so the original id
                    // must be copied into relatedCouponId before the next line blanks couponId.
                    // Swapping the two lines would send an empty relatedCouponId.
                    postCouponRequest.coupon.relatedCouponId = coupon.couponId;
                    postCouponRequest.coupon.couponId = "";
                    postCouponRequest.coupon.sharedCoupon = new Coupon();
                    postCouponRequest.coupon.sharedCoupon.status = "";
                    postCouponRequest.coupon.sharedCoupon.isCouponOwner = "1";
                    postCouponRequest.coupon.sharedCoupon.arrMatches = new ArrayList<>();
                    postCouponRequest.coupon.sharedCoupon.couponBWCoinAmount = "";
                    ServiceUrls shareCouponServiceURL = ServiceUrls.SHARE_COUPON;
                    try {
                        GsonRequest<BaseResponse> shareCouponRequest = new GsonRequest<>(shareCouponServiceURL, postCouponRequest, BaseResponse.class, shareCouponResponseListener, new ShareCouponErrorListener(getActivity()));
                        postNetworkRequest(shareCouponRequest);
                    } catch (NoSuchAlgorithmException e) {
                        // request could not be built; nothing is sent
                    } catch (UnsupportedEncodingException e) {
                        // request could not be built; nothing is sent
                    }
                }
            }
        });
    }

    /**
     * Lets the base listener handle the error first, then shows the generic share error and resets
     * the label to share_now so the user can try again.
     */
    private class ShareCouponErrorListener extends TGenericErrorListener {

        public ShareCouponErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            Toast.makeText(getActivity(), getString(R.string.errorCouponShareMessage), Toast.LENGTH_SHORT).show();
            textViewShareButton.setText(R.string.share_now);
        }

        @Override
        public void processError(VolleyError volleyError, int statusCode, BaseResponse baseResponse) {
            super.processError(volleyError, statusCode, baseResponse);
        }
    }

    /**
     * Each finish() call, including the one after a successful share, plays shrink_to_top_right as
     * the exit animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }
}
