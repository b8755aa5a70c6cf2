/*
 * Fetches the statistics of one match and lists them, or shows an info message when the match
 * status is missing or "0". Before display, "%" signs are removed from values, the
 * "Possestiontime" row is moved to the top, and a "Saves" row found past index 1 is moved to index
 * 2. getMaxValue then finds the largest numeric value, which is passed to the adapter. It also
 * rewrites the Saves row from the match score as a side effect. Request errors close the loading
 * dialog and may show the server's detail text.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.R;
import com.company.betswall.adapters.MatchStatsAdapter;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchStat;
import com.company.betswall.beans.request.GetStatisticsRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetStatisticsResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MatchDetailStatsFragment extends BaseFragment {

	private final static String DEBUG_TAG = "BetsWall"
			+ MatchDetailStatsFragment.class.getSimpleName();

	private static final String TRACKER_NAME = "Match Detail Statistics Fragment";

	private ListView matchStatsLV;
	private LinearLayout matchStatsShadowLL;
	private LinearLayout matchStatsInfoMessageLL;

	private Match match;

	public static BaseFragment instance(Match match) {
		BaseFragment comp = new MatchDetailStatsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("match", match);
		comp.setArguments(bundle);
		return comp;
	}

	/**
	 * Build errors from GsonRequest are dropped, so no request is made and the list stays in its
	 * initial state.
	 */
	private void makeMatchStaticsRequest(String matchId) {
		// create request
		GetStatisticsRequest request = new GetStatisticsRequest();
		request.userId = getUserId();
		request.matchId = matchId;

		ServiceUrls serviceUrls = ServiceUrls.GetLIVEMATCHSTATISTICS;

		try {
			GsonRequest<GetStatisticsResponse> MatchStatistRequest = new GsonRequest<GetStatisticsResponse>(
					serviceUrls, request, GetStatisticsResponse.class,
					matchDetailResponseListener, new ErrorListener(getActivity()));
			postNetworkRequest(MatchStatistRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	private Response.Listener<GetStatisticsResponse> matchDetailResponseListener = new Response.Listener<GetStatisticsResponse>() {

		@Override
		public void onResponse(GetStatisticsResponse response) {			
					// The reply's statistics are passed straight on; null or empty lists are
					// handled in setMatchStats.
					ArrayList<MatchStat> stats = (ArrayList<MatchStat>) response.statistics;
					setMatchStats(stats);
		}
	};

	private void setMatchStats(ArrayList<MatchStat> stats) {
		// A null match, a null status or a status of "0" hides the list and its shadow and shows
		// the info message.
		if (match != null && match.status != null && !match.status.equals("0")) {
			matchStatsShadowLL.setVisibility(View.VISIBLE);
			matchStatsInfoMessageLL.setVisibility(View.GONE);
			
			
			
			if (stats != null && stats.size() > 0) {
				for (int i = 0, sizeStats = stats.size(); i < sizeStats; i++) {
					// Removing "%" lets values such as "55%" become "55", which getMaxValue can
					// then parse as a number.
					if (stats.get(i).itemValueHome.contains("%")) {
						stats.get(i).itemValueHome = stats.get(i).itemValueHome.replace("%","");
					}
					
					if (stats.get(i).itemValueAway.contains("%")) {						
						stats.get(i).itemValueAway = stats.get(i).itemValueAway.replace("%","");
					}
					
					// Moves the row named "Possestiontime" to index 0, whatever its place in the
					// reply.
					if(stats.get(i).itemName.equals("Possestiontime")){
						MatchStat possText = stats.get(i);
						stats.remove(i);
						stats.add(0, possText);
					}
					// A "Saves" row found after index 1 is moved to index 2; at index 0 or 1 it
					// stays where it is.
					if(stats.get(i).itemName.equals("Saves") && i>1){
						MatchStat possText = stats.get(i);
						stats.remove(i);
						stats.add(2, possText);
					}
					
				}

				// getMaxValue runs before the adapter is built, so the adapter receives the Saves
				// values it has rewritten.
				MatchStatsAdapter adapter = new MatchStatsAdapter(getActivity(),
						stats, getMaxValue(stats));
				matchStatsLV.setAdapter(adapter);
				matchStatsLV.setVisibility(View.VISIBLE);
			} else {
				matchStatsLV.setVisibility(View.GONE);
			}

		} else {
			matchStatsLV.setVisibility(View.GONE);
			matchStatsShadowLL.setVisibility(View.GONE);
			matchStatsInfoMessageLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows with an empty value on either side are skipped, and only all-digit values count toward
	 * the maximum. Example: with score 2–1 and saves 3 home, 5 away, home becomes 5+1=6 and away
	 * 3+2=5, giving a maximum of at least 6.
	 */
	private int getMaxValue(ArrayList<MatchStat> stats) {
		int maxValue = 0;
		for (int i = 0, size = stats.size(); i < size; i++) {
			if(stats.get(i).itemValueHome.equals("") || stats.get(i).itemValueAway.equals(""))
				continue;
			
			// Saves are swapped between the sides and raised by the opposing side's goals.
			if (TextUtils.equals(stats.get(i).itemName, "Saves")) {
				
							// The score is folded in only when both scores are all digits, so
							// parseInt is not handed text.
							if (TextUtils.isDigitsOnly(match.teamHomeScore) && TextUtils.isDigitsOnly(match.teamAwayScore)) {
								int matchSHScore = Integer.parseInt(match.teamAwayScore);
								int matchSAScore = Integer.parseInt(match.teamHomeScore);
								int stArn = Integer.parseInt(stats.get(i).itemValueAway) + matchSHScore;
								int stAnr = Integer.parseInt(stats.get(i).itemValueHome) + matchSAScore;
								
								stats.get(i).itemValueHome = String.valueOf(stArn);
								stats.get(i).itemValueAway = String.valueOf(stAnr);
							}
			}
			
			if (TextUtils.isDigitsOnly(stats.get(i).itemValueHome) && maxValue < Integer.parseInt(stats.get(i).itemValueHome))
				maxValue = Integer.parseInt(stats.get(i).itemValueHome);
			
			if (TextUtils.isDigitsOnly(stats.get(i).itemValueAway) && maxValue < Integer.parseInt(stats.get(i).itemValueAway))
				maxValue = Integer.parseInt(stats.get(i).itemValueAway);
			
		}
		return maxValue;
	}

	
	/**
	 * The info message starts hidden; setMatchStats decides what to show once the reply arrives.
	 */
	private void setViews() {
		matchStatsLV = (ListView) fragmentContent
				.findViewById(R.id.matchStatsLV);
		matchStatsInfoMessageLL = (LinearLayout) fragmentContent
				.findViewById(R.id.matchStatsInfoMessageLL);
		matchStatsInfoMessageLL.setVisibility(View.GONE);
		matchStatsShadowLL = (LinearLayout) fragmentContent
				.findViewById(R.id.matchStatsShadowLL);
	}

	@Override
	public int getLayoutID() {
		return R.layout.match_detail_stats_layout;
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
		if (arguments != null) {
			this.match = (Match) arguments.getSerializable("match");
		}

		setViews();
		// The request is posted only after setViews, because the reply writes to the views found
		// there.
		makeMatchStaticsRequest(this.match.matchId);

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
		 * Adds a toast with the server's detail text when a parsed body came back.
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
