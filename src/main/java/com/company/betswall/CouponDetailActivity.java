/*
 * Shows one coupon with its comment thread. When the launching intent carries only ARG_COUPON_ID,
 * it first fetches the coupon, then loads the first page of comments into a recycler. The coupon
 * and the comment list are kept as extras on the activity's own intent, and the Volley response
 * listeners read and write them there. Older comments are paged in as the list is scrolled, while
 * a posted comment is added locally at the head once the server answers. The adapter gets this
 * activity as its user and coupon click listener, which opens a profile, toggles a like, or shares
 * via a profile fetch. The like, add-comment and paging handlers use recyclerComment, which is set
 * only in the comments listeners, so they assume the first comments request has returned.
 */
package com.company.betswall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.CommentRecyclerAdapter;
import com.company.betswall.beans.classes.Comment;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.request.GetCouponCommentsRequest;
import com.company.betswall.beans.request.GetCouponRequest;
import com.company.betswall.beans.request.GetProfileRequest;
import com.company.betswall.beans.request.SendCouponCommentRequest;
import com.company.betswall.beans.request.SendCouponLikeRequest;
import com.company.betswall.beans.response.AddCouponCommentResponse;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponCommentsResponse;
import com.company.betswall.beans.response.GetCouponResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.customcomponent.RobotoButton;
import com.company.betswall.customcomponent.RobotoRegularEditText;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.interfaces.OnCouponClickListener;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives row clicks through OnUserClickListener and OnCouponClickListener from the
 * CommentRecyclerAdapter it creates.
 */
public class CouponDetailActivity extends BaseActivity implements OnUserClickListener, OnCouponClickListener {

    //region Extras
    public static final String ARG_COUPON = "key_coupon";
    /**
     * Read only when no Coupon extra is present, to fetch the coupon from the server.
     */
    public static final String ARG_COUPON_ID = "key_coupon_id";
    /**
     * Holds the comment list once the first page or its failure is handled; listeners read and
     * append to it through getCommentList.
     */
    public static final String ARG_COMMENTS = "key_commets";

    private static final String TRACKER_NAME = "Coupon Detail Activity";
    private AdView adView;
    private CouponView couponView;
    /**
     * Assigned together with recyclerComment in the comments listeners; the paging scroll listener
     * reads its counts.
     */
    LinearLayoutManager layoutManager;
    //endregion

    //region Private Members
    private static final String DEBUG_TAG = "BetsWall" + CouponDetailActivity.class.getSimpleName();
    /**
     * Null until the first comments request returns or fails; every handler that notifies the
     * adapter depends on it being set.
     */
    private RecyclerView recyclerComment;
    private RobotoRegularEditText editTextComment;
    private RobotoButton sendButton;
    /**
     * Text of the comment being sent, shown when its add response arrives.
     */
    private String sentComment;
    /**
     * Held between shareCouponRequest and the profile reply that forwards it to
     * ConfirmShareActivity.
     */
    private Coupon couponToShare;
    /**
     * The coupon whose like was last tapped; like replies change this object's like state and
     * count.
     */
    private Coupon selectedCoupon;


    /**
     * Unchecked cast of the intent extra; returns null until setCommentList first runs.
     */
    private List<Comment> getCommentList()  {
        return (List<Comment>) getIntent().getSerializableExtra(ARG_COMMENTS);
    }

    /**
     * The Serializable cast throws ClassCastException if the given list type does not implement
     * Serializable.
     */
    private void setCommentList(List<Comment> value)  {
        getIntent().putExtra(ARG_COMMENTS, (Serializable) value);
    }

    /**
     * Storing the fetched coupon makes getCoupon non-null, so the next initializeView takes the
     * comment branch.
     */
    private void setCoupon(Coupon value) {
        getIntent().putExtra(ARG_COUPON, value);
    }

    //endregion

    private Coupon getCoupon() {
        return (Coupon) getIntent().getSerializableExtra(ARG_COUPON);
    }

    private String getCouponId() {
        return getIntent().getStringExtra(ARG_COUPON_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeAdMob and initializeView look up their views.
        setContentView(R.layout.activity_coupon_detail);

        initializeAdMob();
        initializeView();

    }

    private void initializeAdMob() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView = (AdView)findViewById(R.id.activity_coupon_detail_ad_view);
        adView.loadAd(adRequest);
    }


    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }


    /**
     * Uses only the first coupon of the reply; a null or empty list leaves the screen without send
     * button or comments, as initializeView is not rerun.
     */
    private Response.Listener<GetCouponResponse> getCouponRequest = new Response.Listener<GetCouponResponse>() {
        @Override
        public void onResponse(GetCouponResponse response) {

            if(response.coupons !=null && response.coupons.size()>0) {

                setCoupon(response.coupons.get(0));

                // Second pass of initializeView, now with a coupon stored, so it wires sending and
                // loads comments instead of fetching again.
                initializeView();
            }
        }
    };

    private void initializeView() {

        // Two-pass entry: with no coupon extra it only posts the fetch and returns; the fetch
        // listener calls back into this method.
        if(getCoupon() == null){
            GetCouponRequest request = new GetCouponRequest();
            request.userId = getUserId_2();
            request.couponId = getCouponId();

            try {
                GsonRequest<GetCouponResponse> gsonRequest = new GsonRequest<>(ServiceUrls.GET_COUPON, request, GetCouponResponse.class, getCouponRequest, new GetCouponErrorListener());
                postNetworkRequest(gsonRequest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {

            editTextComment = (RobotoRegularEditText) findViewById(R.id.sendCommentET);
            sendButton = (RobotoButton) findViewById(R.id.sendCommentBtn);

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Needs at least four characters: "nice" is sent, "ok!" is ignored. The button
                    // stays disabled until the add reply or its error listener enables it again.
                    if (editTextComment.getText().length() > 3) {
                        sendButton.setEnabled(false);
                        SendCouponCommentRequest request = new SendCouponCommentRequest();
                        // Post time comes from the device clock as day-month-year with 24-hour
                        // time, in the default locale.
                        String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date());
                        request.couponId = getCoupon().couponId;
                        request.userId = getUserId_2();
                        request.commentString = editTextComment.getText().toString();
                        // Kept so the add-comment reply shows the text that was sent, even if the
                        // field is edited meanwhile.
                        sentComment = request.commentString;
                        request.postDateTime = formattedDate;

                        try {

                            GsonRequest<AddCouponCommentResponse> gsonRequest = new GsonRequest<>(ServiceUrls.ADD_COUPON_COMMENT, request, AddCouponCommentResponse.class, addCouponCommentsResponse, new AddCouponCommetsErrorListener());
                            postNetworkRequest(gsonRequest);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            initialzeComments();
        }
    }

    private void initialzeComments() {
        GetCouponCommentsRequest request = new GetCouponCommentsRequest();
        request.userId = getUserId_2();
        request.couponId = getCoupon().couponId;
        // The first page uses this fixed idFrom; later pages pass one less than the last loaded
        // commentId.
        request.idFrom = "999999999";

        try {
            GsonRequest<GetCouponCommentsResponse> gsonRequest = new GsonRequest<>(ServiceUrls.GET_COUPON_COMMENTS, request, GetCouponCommentsResponse.class, getCouponCommentsResponse, new GetCouponCommetsErrorListener());
            postNetworkRequest(gsonRequest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks a second page request while one is pending. It is reset when a page returns
     * comments or a page request fails, so after an empty page no more pages are requested.
     */
    boolean mLoading = false;
    /**
     * Appends an older page to the stored list in reply order and refreshes the whole adapter.
     */
    private Response.Listener<GetCouponCommentsResponse> getCouponCommentsResponseAdd = new Response.Listener<GetCouponCommentsResponse>() {
        @Override
        public void onResponse(GetCouponCommentsResponse response) {

            if(response.comments !=null && response.comments.size()>0){

                for (Comment item : response.comments) {

                    getCommentList().add(item);

                }
                recyclerComment.getAdapter().notifyDataSetChanged();
                mLoading = false;
            }
        }
    };

    private Response.Listener<GetCouponCommentsResponse> getCouponCommentsResponse = new Response.Listener<GetCouponCommentsResponse>() {
        @Override
        public void onResponse(GetCouponCommentsResponse response) {


            // The recycler view and layoutManager are assigned here, or by GetCouponCommetsErrorListener
            // when the first load fails. The like and add-comment listeners use recyclerComment.
            recyclerComment = (RecyclerView) findViewById(R.id.activity_coupon_detail_comment_recycler);
            recyclerComment.setLayoutManager(layoutManager = new WrapperLinearLayout(CouponDetailActivity.this));
            // The adapter is built over the reply's list, which is also stored as the comment
            // extra below.
            recyclerComment.setAdapter(new CommentRecyclerAdapter(CouponDetailActivity.this, getCoupon(), response.comments, CouponDetailActivity.this, CouponDetailActivity.this));



            // Paging is attached only when the first page has comments, since each next idFrom
            // comes from the last loaded comment.
            if(response.comments !=null && response.comments.size()>0) {

               // loads older comments once the list is scrolled to its end
               recyclerComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
                   @Override
                   public void onScrolled(RecyclerView v, int dx, int dy) {
                       super.onScrolled(v, dx, dy);
                       int totalItemCount = layoutManager.getItemCount();
                       // lastVisibleItem holds the first visible position; adding the child count
                       // gives the position just past the last shown row. With 20 items, first
                       // visible 14 and 6 children, 20 >= 20 marks the end.
                       int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                       int visibleItemCount = layoutManager.getChildCount();
                       // Only downward scrolls can trigger a page load.
                       if (dy > 0)
                       {
                           if ((visibleItemCount + lastVisibleItem) >= totalItemCount && mLoading==false)
                           {
                               // Set before posting so further scroll events cannot queue a second
                               // page for the same position.
                               mLoading = true;

                               GetCouponCommentsRequest req = new GetCouponCommentsRequest();
                               req.userId = getUserId_2();
                               req.couponId = getCoupon().couponId;
                               // Asks for comments below the oldest loaded one: a last commentId
                               // of 120 gives idFrom "119". Integer.valueOf throws
                               // NumberFormatException on a null or non-numeric id.
                               req.idFrom = String.valueOf(Integer.valueOf(getCommentList().get(getCommentList().size()-1).commentId) - 1);

                               try {
                                   GsonRequest<GetCouponCommentsResponse> gsonRequestAdd = new GsonRequest<>(ServiceUrls.GET_COUPON_COMMENTS, req, GetCouponCommentsResponse.class, getCouponCommentsResponseAdd, new GetCouponCommetsErrorListener());
                                   postNetworkRequest(gsonRequestAdd);
                               } catch (NoSuchAlgorithmException e) {
                                   e.printStackTrace();
                               } catch (UnsupportedEncodingException e) {
                                   e.printStackTrace();
                               }


                           }
                       }
                   }
               });
            }

            // Stored after the scroll listener is attached; the listener reads the list only when
            // it fires later.
            setCommentList(response.comments);

        }
    };

    private Response.Listener<AddCouponCommentResponse> addCouponCommentsResponse = new Response.Listener<AddCouponCommentResponse>() {
        @Override
        public void onResponse(AddCouponCommentResponse response) {
            // The reply body is not read; a successful reply adds a local comment built from the
            // current user and the sent text.
            Comment comment = new Comment();
            comment.userId = getUserId_2();
            comment.username = getUsername();
            // The text is the one sent; the field is cleared only if it still holds that text.
            // The local comment carries no commentId.
            comment.commentStr = sentComment;
            if (editTextComment.getText().toString().equals(sentComment))
                editTextComment.setText("");
            // The comment goes to list index 0 while adapter position 1 is notified and scrolled
            // to, so list index and adapter position differ by one here; keep both in step if
            // either changes.
            getCommentList().add(0, comment);
            recyclerComment.getAdapter().notifyItemInserted(1);
            recyclerComment.scrollToPosition(1);
            sendButton.setEnabled(true);

        }
    };

    private Response.Listener<BaseResponse> sendLikeCouponResponseListener = new Response.Listener<BaseResponse>() {

        @Override
        public void onResponse(BaseResponse response) {
            if (response != null) {
                // likeCount is a numeric string: "7" on a liked coupon becomes "6", on an unliked
                // one "8".
                int likeCount = Integer.valueOf(selectedCoupon.likeCount);

                // A null or empty userIsLiked means not liked; liking stores the current user's id
                // there.
                if (selectedCoupon.userIsLiked != null && !selectedCoupon.userIsLiked.equals("")) {
                    selectedCoupon.userIsLiked = "";
                    likeCount--;

                } else {

                    selectedCoupon.userIsLiked = getUserId_2();
                    likeCount++;

                }
                selectedCoupon.likeCount = String.valueOf(likeCount);

                // Refreshes every row so the changed like state is redrawn.
                recyclerComment.getAdapter().notifyDataSetChanged();
            }

        }

    };

    /**
     * The like flag picks the add or delete endpoint. The error listener is null and build
     * exceptions are dropped, so a failed request changes nothing on screen.
     */
    private void sendLikeCouponsRequest(String couponId, final boolean like) {
        SendCouponLikeRequest request = new SendCouponLikeRequest();

        request.userId = getUserId_2();
        request.couponId = couponId;

        try {
            // For a tap on an unliked coupon, like is true; its reply toggles only while
            // userIsLiked is still null or empty, setting it to the user id and raising the count
            // by one.
            GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(like ?
                    ServiceUrls.ADD_COUPON_LIKE : ServiceUrls.DELETE_COUPON_LIKE, request,
                    BaseResponse.class, new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // A failure reply, or one whose state an earlier reply already
                            // applied (double tap), changes nothing.
                            if (response != null && response.success
                                    && (selectedCoupon.userIsLiked == null || selectedCoupon.userIsLiked.equals("")) == like)
                                sendLikeCouponResponseListener.onResponse(response);
                        }
                    }, null);
            postNetworkRequest(gsonRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    @Override
    public void onClicked(String userId) {

        Bundle bundle = new Bundle();
        // The profile screen receives the tapped user's id under the "userId" key.
        bundle.putString("userId", userId);
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onClicked(Coupon coupon, int action) {
        // Action 1 toggles the like, sending like=true when the coupon is not yet liked; action 5
        // shares; other action codes are ignored.
        if (action == 1) {
            selectedCoupon = coupon;
            sendLikeCouponsRequest(coupon.couponId, (coupon.userIsLiked == null || coupon.userIsLiked.equals("")));

        } else if(action == 5){
            shareCouponRequest(coupon);
        }
    }

    /**
     * Opens ConfirmShareActivity with the stored coupon and the whole profile reply, for a result
     * under request code 22.
     */
    private Response.Listener<GetProfileResponse> getProfileResponseListener = new Response.Listener<GetProfileResponse>() {
        @Override
        public void onResponse(GetProfileResponse response) {
            Intent intent = new Intent(getActivity(), ConfirmShareActivity.class);
            intent.putExtra(ARG_COUPON, couponToShare);
            intent.putExtra("key_profile", response);
            dismissLoadingDialog();
            getActivity().startActivityForResult(intent, 22);
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);

        }
    };

    private void shareCouponRequest(Coupon couponToShare) {

        // Only a logged-in user can share; otherwise a toast shows the parseError string.
        if (BetsWallApplication.appData.checkIsLogin()){
            this.couponToShare = couponToShare;

            // The loading dialog is dismissed on reply, on error, or if building the request
            // throws.
            showLoadingDialog();
            GetProfileRequest getProfileRequest = new GetProfileRequest();
            getProfileRequest.__ = "";
            getProfileRequest.sessionId = getSessionId();
            getProfileRequest.userId = getUserId_2();
            // Requests the current user's own profile: userId and profileUserId are both the
            // logged-in id.
            getProfileRequest.profileUserId = getUserId_2();

            try {
                GsonRequest<GetProfileResponse> gsonRequest = new GsonRequest<>(ServiceUrls.GETUSERHOMEDETIAL, getProfileRequest, GetProfileResponse.class, getProfileResponseListener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                    }
                });
                postNetworkRequest(gsonRequest);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                dismissLoadingDialog();
            }
        } else  InstantAlerts.showToast(getActivity(), getString(R.string.parseError), true).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the closing animation on every finish.
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }

    /**
     * Ignores failures; with no coupon, initializeView never reaches the comment branch, so
     * sending and the comment list stay unset.
     */
    private class GetCouponErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

        }

    }

    private class GetCouponCommetsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed page must not block paging for good.
            mLoading = false;
            // Only a failed first load builds the recycler, with an empty list, so the add-comment
            // and like handlers have an adapter and a list to use.
            if (recyclerComment == null) {
                List<Comment> comments = new ArrayList<>();
                recyclerComment = (RecyclerView) findViewById(R.id.activity_coupon_detail_comment_recycler);
                recyclerComment.setLayoutManager(layoutManager = new WrapperLinearLayout(CouponDetailActivity.this));
                recyclerComment.setAdapter(new CommentRecyclerAdapter(CouponDetailActivity.this, getCoupon(), comments, CouponDetailActivity.this, CouponDetailActivity.this));
                setCommentList(comments);
            }
        }
    }

    private class AddCouponCommetsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Enables sending again so the user can retry; the typed text stays in the field.
            sendButton.setEnabled(true);
        }
    }

}
