/*
 * Shows the detail page for one coupon passed in the fragment's arguments. onCreateView registers
 * the fragment with the page manager, reads the coupon stored under the "coupon" key, looks up the
 * views in the inflated content and fills the coupon view. Pressing the send button with only
 * whitespace typed shows a short toast. Comment loading builds a request from the user id, coupon
 * id and a starting id and posts it through the base fragment; replies go to a listener field and
 * failures to an inner error listener that toasts the server's detail text. Back navigation
 * returns to the previous page from history.
 */
package com.company.betswall.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Comment;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.request.GetCouponCommentsRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponCommentsResponse;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FeedDetailFragment extends BaseFragment implements View.OnClickListener {

	/* (non-Javadoc)
	 * @see com.company.betswall.ui.base.BaseFragment#setABSFeatures()
	 */
	@Override
	public void setABSFeatures() {
		
	}

	private static final String TRACKER_NAME = "Coupon Detail Fragment";

	private LinearLayout sendMessageLL;
	private ListView commentListView;
	private EditText sendCommentET;
	private Button sendCommentBtn;
	
	/**
	 * Coupon read from the arguments in onCreateView; initCoupon sizes the coupon view by its line
	 * count, so it must be set before setViews runs.
	 */
	private Coupon item;
	
	private CouponView postView;

	/**
	 * Sizes the coupon view to one row per coupon line before setData fills it, so both item and
	 * postView must already be set.
	 */
	private void initCoupon() {
		postView.intilializeCoupons(item.couponLines.size(), true, false);
		postView.setData(item, null, null);
	}

	/**
	 * Every lookup goes through fragmentContent, so this needs the content view to exist before it
	 * runs.
	 */
	private void initViews() {
		sendMessageLL = (LinearLayout) fragmentContent.findViewById(R.id.sendMessageLL);
		postView = (CouponView) fragmentContent.findViewById(R.id.couponView);
		commentListView = (ListView) fragmentContent.findViewById(R.id.commentListView);
		sendCommentBtn = (Button) fragmentContent.findViewById(R.id.sendCommentBtn);
		sendCommentBtn.setOnClickListener(this);
		sendCommentET = (EditText) fragmentContent.findViewById(R.id.sendCommentET);
		sendCommentBtn.setOnClickListener(this);
		sendCommentBtn.setTextColor(getActivity().getResources().getColor(R.color.greenColor));
	}
	
	/**
	 * Reads the comment list only when the response is not null.
	 */
	private Response.Listener<GetCouponCommentsResponse> getCouponCommentsResponse = new Response.Listener<GetCouponCommentsResponse>() {

		@Override
		public void onResponse(GetCouponCommentsResponse response) {
			if (response != null) {
				ArrayList<Comment> commentList = response.comments;
			}
		}

	};

	private class GetCouponCommetsErrorListener extends TGenericErrorListener {

		public GetCouponCommetsErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
		}

		/**
		 * After the base handling, shows the server's detail text as a toast when an error body
		 * was parsed; with a null body only the base handling runs.
		 */
		@Override
		public void processError(VolleyError error, int recalledWsCode, BaseResponse response) {
			super.processError(error, recalledWsCode, response);
			if (response != null) {
				InstantAlerts.showToast(FeedDetailFragment.this.getActivity(), response.detail, true).show();
			}
		}

	}

	/**
	 * idFrom is passed through as given. If building the GsonRequest throws a hashing or encoding
	 * exception, the trace is printed and nothing is posted.
	 */
	private void requestCouponComments(String couponSystemId, String idFrom) {
		GetCouponCommentsRequest request = new GetCouponCommentsRequest();
		request.userId = getUserId();
		request.couponId = couponSystemId;
		request.idFrom = idFrom;

		try {
			GsonRequest<GetCouponCommentsResponse> req = new GsonRequest<GetCouponCommentsResponse>(ServiceUrls.GET_COUPON_COMMENTS, request, GetCouponCommentsResponse.class,
					getCouponCommentsResponse, new GetCouponCommetsErrorListener(getActivity()));
			postNetworkRequest(req);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void setViews() {
		initCoupon();
	}

	// Override Func
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int getLayoutID() {
		return R.layout.feed_detail_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters here: initViews must find postView before setViews uses it, and item must
		// be read before setViews sizes the coupon view from its lines.
		super.onCreateView(inflater, container, savedInstanceState);
		PageManager.getActivity().setActiveFragment(this); // tum zaman aktif fragmenti gonder
		setPageIndex(PageManagerFragment.FEED_DETAIL_PAGE);
		// The arguments must carry a Coupon under the "coupon" key; otherwise item is null when
		// initCoupon reads its lines.
		item = (Coupon) getArguments().getSerializable("coupon");
		initViews();
		setViews();
		return fragmentContent;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public boolean isBackButtonActive() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Returning true tells the caller the back press was handled here.
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
		return true;
	}

	@Override
	protected String getTrackerName() {
		return TRACKER_NAME;
	}

	@Override
	public void onClick(View v) {
		if (v == sendCommentBtn) {
			// Trimming first means text made only of spaces also counts as empty, so "   " shows
			// the no-message toast.
			if (TextUtils.isEmpty(sendCommentET.getText().toString().trim())) {
				Toast.makeText(getActivity(), R.string.commentsNoMessage, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	@TargetApi(12)
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard each time the fragment pauses.
		hideKeyboard();
	}

}
