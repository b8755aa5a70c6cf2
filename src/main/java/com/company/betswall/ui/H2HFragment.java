/*
 * Shows the head-to-head fixture history of the two teams in one match. The match arrives through
 * the newInstance arguments and is read back in onCreateView, and its team ids drive a single
 * request. On success the listener hides the spinner, shows the list and binds an adapter that
 * also uses the match's team names. Tapping a row opens match detail when the id is valid and
 * shows a dialog otherwise, while a failed request hides the spinner and may toast the server's
 * detail text.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.H2HAdapter;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.request.GetLiveMatchH2HRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetLiveMatchH2HResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class H2HFragment extends  BaseFragment implements H2HAdapter.OnH2HItemClickListener{
    private static final String TRACKER_NAME = "H2H Fragment";
	private RecyclerView recyclerViewH2H;
	private ProgressBar progressBar;	

    private Match match;

	/**
	 * Runs when the request succeeds and swaps the spinner for the list before binding rows, so
	 * the views found in onCreateView must exist before the request is sent.
	 */
	private Response.Listener<GetLiveMatchH2HResponse> h2hResponseListener = new Response.Listener<GetLiveMatchH2HResponse>() {
        
		@Override
		public void onResponse(GetLiveMatchH2HResponse response) {		
			progressBar.setVisibility(View.GONE);
			recyclerViewH2H.setVisibility(View.VISIBLE);			
			setRecyclerViewH2HAdapter(response.getItems(getResources()));
		}
	};
	
	/**
	 * Builds the body from the current user and the two team ids, with the away id as the first
	 * parameter, and posts it with this fragment's listeners. The outcome arrives only through
	 * h2hResponseListener or ErrorListener.
	 */
	private void makeLiveMatchH2HRequest(String awayteamId, String homeTeamId){
		GetLiveMatchH2HRequest req = new GetLiveMatchH2HRequest();
		req.userId = getUserId();
		req.teamAwayId = awayteamId;
		req.teamHomeId = homeTeamId;
		
		ServiceUrls urls = ServiceUrls.GetLIVEMATCHH2H;
		try {
			GsonRequest<GetLiveMatchH2HResponse> request = new GsonRequest<GetLiveMatchH2HResponse>(urls, req, GetLiveMatchH2HResponse.class, h2hResponseListener,
					new ErrorListener(getActivity()));
			postNetworkRequest(request);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
	}
	
	/**
	 * Stores the match under the "match" key, which onCreateView reads back. A fragment made
	 * without this factory has no arguments to read.
	 */
	public static H2HFragment newInstance(Match match) {
		H2HFragment fragment = new H2HFragment();
		Bundle b = new Bundle();
		b.putSerializable("match", match);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// These lookups use fragmentContent, so they come after the base onCreateView call.
		recyclerViewH2H = (RecyclerView) fragmentContent.findViewById(R.id.recyclerViewH2H);
		progressBar = (ProgressBar) fragmentContent.findViewById(R.id.progress);
		Bundle bundle = getArguments();
        // match must be set before the request, because the success path reads its team names when
        // it builds the adapter.
        match = (Match) bundle.getSerializable("match");
		makeLiveMatchH2HRequest(match.teamAwayId, match.teamHomeId);
		return fragmentContent;
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_h2h;
	}

	@Override
	public void setABSFeatures() {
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
    public String getName() {
        return "";
    }

	/**
	 * Sets a fresh layout manager and adapter on every call. The adapter gets the away name before
	 * the home name, the same order in which the ids were sent.
	 */
	private void setRecyclerViewH2HAdapter(ArrayList<GetLiveMatchH2HResponse.FixtureH2H> items) {
		recyclerViewH2H.setLayoutManager(new WrapperLinearLayout(getActivity()));
		H2HAdapter adapter = new H2HAdapter(items,match.teamAwayName,match.teamHomeName);
		// Row taps come back to onH2HItemClick.
		adapter.setH2HItemClickListener(this);
		recyclerViewH2H.setAdapter(adapter);
	}

    @Override
    public void onH2HItemClick(String id) {
        // Opens detail only for a non-empty, all-digit id whose value is not zero. For example,
        // "125" opens MatchDetailActivity, while "", "0" or "12a" fall through to the dialog. The
        // id is passed on as the original string, not as the parsed number.
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id) && Integer.parseInt(id) != 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("matchId", id);
            Intent i = new Intent(getActivity(), MatchDetailActivity.class);
            i.putExtras(bundle);
            getActivity().startActivity(i);
        } else {
            DialogUtils.showDialog(getContext(), getString(R.string.there_is_no_detail_about_this_match), getString(R.string.app_name));
        }

    }

    /**
     * Keeps the base error handling and then shows the list again, so the spinner does not stay up
     * after a failure.
     */
    private class ErrorListener extends TGenericErrorListener{

		public ErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
		}

		@Override
		public void processError(VolleyError error, int errorCode, BaseResponse response) {
			super.processError(error, errorCode, response);
			progressBar.setVisibility(View.GONE);
			recyclerViewH2H.setVisibility(View.VISIBLE);
			// The toast appears only when a response object is given; with a null response only
			// the base handling runs.
			if(response != null){
				InstantAlerts.showToast(getActivity(), response.detail, true).show();
			}
		}	
	}

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }
}
