/*
 * Shows the live betting odds of one match inside an OddsLayout. In onCreateView the match is read
 * from the arguments; if the match is already in the coupon map, its coupon oddId is set on the
 * match as the selected odd. The layout is then added to the container and the odds request is
 * posted. A non-empty reply fills the layout. Errors close the loading dialog and show the
 * server's detail text when the reply body could be read.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchOdd;
import com.company.betswall.beans.classes.MatchOdds;
import com.company.betswall.beans.request.GetLiveMatchOddsRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetLiveMatchOddsResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.customcomponent.OddsLayout;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MatchDetailOddsFragment extends BaseFragment {

	private final static String DEBUG_TAG = "BetsWall"
			+ MatchDetailOddsFragment.class.getSimpleName();

	private static final String TRACKER_NAME = "Match Detail Odds Fragment";

	private Match match;
	private OddsLayout oddsLayout;
	private LinearLayout oddsLL;

	public static BaseFragment instance(Match match) {
		BaseFragment comp = new MatchDetailOddsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("match", match);
		comp.setArguments(bundle);
		return comp;
	}

	/**
	 * If the GsonRequest cannot be built, the exception is dropped and no request is sent, so the
	 * layout stays empty.
	 */
	private void makeLiveMatchOddsRequest(String matchId) {
		// create request
		GetLiveMatchOddsRequest request = new GetLiveMatchOddsRequest();
		request.userId = getUserId();
		request.matchId = matchId;

		ServiceUrls serviceUrls = ServiceUrls.GetLIVEMATCHODDS;

		try {
			GsonRequest<GetLiveMatchOddsResponse> MatchOddsRequest = new GsonRequest<GetLiveMatchOddsResponse>(
					serviceUrls, request, GetLiveMatchOddsResponse.class,
					matchDetailResponseListener, new ErrorListener(getActivity()));
			postNetworkRequest(MatchOddsRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	private Response.Listener<GetLiveMatchOddsResponse> matchDetailResponseListener = new Response.Listener<GetLiveMatchOddsResponse>() {

		@Override
		public void onResponse(GetLiveMatchOddsResponse response) {
			// Null replies and empty odds lists are ignored, leaving the layout as it was.
			if (response != null) {
				// Not null odds object for this match.
				if (response.odds != null && response.odds.size() > 0) {
					ArrayList<MatchOdds> odds = response.odds;
					setMatchOdds(odds);
				}
			}
		}
	};

	/**
	 * Passes this.match along, so the layout receives the selectedOdd set in onCreateView.
	 */
	private void setMatchOdds(ArrayList<MatchOdds> odds) {
		if (odds != null && odds.size() > 0) {
			if (oddsLayout != null) {
				oddsLayout.setRateLayout(odds, this.match);
			}
		}
	}

	/**
	 * Reads from fragmentContent, so it must run after super.onCreateView has filled that view.
	 */
	private void setViews() {
		oddsLL = (LinearLayout) fragmentContent.findViewById(R.id.oddsLL);
		oddsLayout = new OddsLayout(getActivity());
		oddsLL.addView(oddsLayout);
	}

	@Override
	public int getLayoutID() {
		return R.layout.match_detail_odds_fragment;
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
	public boolean isBackButtonActive() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Bundle arguments = getArguments();
		this.match = (Match) arguments.getSerializable("match");

		// Only the coupon entry's oddId is copied, into a new MatchOdd set as the match's selected
		// odd.
		if(BetsWallApplication.matchsInCoupon != null)
		if (BetsWallApplication.matchsInCoupon
				.containsKey(this.match.matchId)) {
			MatchOdd matchOdd = new MatchOdd();
			matchOdd.oddId =  BetsWallApplication.matchsInCoupon.get(match.matchId).oddId;
			this.match.selectedOdd = matchOdd;
		}

		setViews();
		// setViews runs first so that oddsLayout exists when the reply reaches setMatchOdds.
		makeLiveMatchOddsRequest(this.match.matchId);

		return fragmentContent;
	}

	@Override
	public void setABSFeatures() {

	}

	private class ErrorListener extends TGenericErrorListener {
		public ErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);

			dismissLoadingDialog();
		}

		/**
		 * Runs besides the base handling and adds a toast with the detail text when a parsed body
		 * came back.
		 */
		@Override
		public void processError(VolleyError error, int status,
				BaseResponse response) {
			super.processError(error, status, response);

			if (response != null) {
				InstantAlerts.showToast(getActivity(), response.detail, true)
						.show();
			}
		}
	}

}
