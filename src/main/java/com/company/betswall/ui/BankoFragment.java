/*
 * Shows a paged list of banko coupon lines from the GETBANKOCOUPONLINES service, with
 * pull-to-refresh and loading of further pages as the user scrolls. The page cursor is kept in the
 * fragment's arguments Bundle under KEY_ID_FROM. The value "99999999" marks the first page, and
 * later pages use the id of the adapter's last item. getBankMatchesRequest sends that cursor and
 * sets loading, and either the response listener or the error listener clears it again. While a
 * request is pending, the scroll listener will not start another one.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.BankoAdapter;
import com.company.betswall.beans.request.GetBankoCouponLinesRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetBankoCouponLinesResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class BankoFragment extends BaseFragment {
	private static final String DEBUG_TAG = "BetsWall"
			+ BankoFragment.class.getSimpleName();
	private static final String TRACKER_NAME = "Banko Fragment";

	/**
	 * Set in onPause and read in onStart, so coming back to an already shown fragment reloads the
	 * list; a new instance starts false and skips that reload.
	 */
	private boolean isPaused;
	private RecyclerView recyclerView;
	private View matchesWillBeSharedWarning;
	/**
	 * Stays true from the moment a request is posted until onResponse or processError runs, which
	 * keeps the scroll listener from sending the same page twice.
	 */
	private boolean loading;
	private static final String KEY_ID_FROM = "key_id_from";

	private ProgressBar progressBar;
	private SwipeRefreshLayout swipeRefreshLayout;

	public BankoFragment() {
		loading = false;
	}

	@Override
	public int getLayoutID() {
		return R.layout.banko_fragment;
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
	public boolean onBackPressed() {
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.BANKO_MATCHES);
		initializeView();
		// The cursor is reset to the first-page value before the first request, so the reply
		// builds the adapter; an append would find no BankoAdapter yet.
		setIdFrom("99999999");
		getBankMatchesRequest();

		return fragmentContent;
	}

	private void initializeView() {
		progressBar = (ProgressBar) fragmentContent
				.findViewById(R.id.banko_fragment_progressbar);
		swipeRefreshLayout = (SwipeRefreshLayout) fragmentContent
				.findViewById(R.id.banko_fragment_swipe_layout);
		recyclerView = (RecyclerView) fragmentContent
				.findViewById(R.id.banko_fragment_recycler);
		matchesWillBeSharedWarning = (View) fragmentContent
				.findViewById(R.id.layout_banko_fragment_matches_will_be_shared);

		// Distances are given in dp and scaled by screen density to pixels. For example, at
		// density 2.0 the 60 dp trigger distance and end target become 120 px, and the spinner
		// offset runs from 60 to 120 px.
		swipeRefreshLayout
				.setDistanceToTriggerSync((int) ((BetsWallApplication.metrics.density) * 60));
		swipeRefreshLayout.setProgressViewEndTarget(false,
				(int) ((BetsWallApplication.metrics.density) * 60));
		swipeRefreshLayout.setProgressViewOffset(false,
				(int) ((BetsWallApplication.metrics.density) * 30),
				(int) ((BetsWallApplication.metrics.density) * 60));
		swipeRefreshLayout.setColorSchemeResources(R.color.lightGreenColor,
				R.color.lightGreenColor, R.color.primaryGreenColor,
				R.color.primaryGreenColor);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh always starts again from the first page, so its reply replaces
				// the adapter instead of appending duplicates.
				setIdFrom("99999999");
				getBankMatchesRequest();
			}
		});

		recyclerView.addOnScrollListener(new RecyclerViewScrollListener());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
	}

	private void getBankMatchesRequest() {
		GetBankoCouponLinesRequest GetBankoCouponLinesRequest = new GetBankoCouponLinesRequest();
		GetBankoCouponLinesRequest.userId = getUserId();
		GetBankoCouponLinesRequest.idFrom = getIdFrom();
		GetBankoCouponLinesRequest.status = "2";
		// Set before posting so that scroll events arriving while the reply is pending do not
		// queue a second request.
		loading = true;
		try {
			postNetworkRequest(new GsonRequest<GetBankoCouponLinesResponse>(
					ServiceUrls.GETBANKOCOUPONLINES, GetBankoCouponLinesRequest,
					GetBankoCouponLinesResponse.class,
					getBankoCouponLinesResponseListener, new ErrorListener(
							getActivity())));
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	private Response.Listener<GetBankoCouponLinesResponse> getBankoCouponLinesResponseListener = new Response.Listener<GetBankoCouponLinesResponse>() {
		@Override
		public void onResponse(
				final GetBankoCouponLinesResponse getBankoCouponLinesResponse) {
			loading = false;
			swipeRefreshLayout.setRefreshing(false);
			// A null or empty reply only stops the refresh spinner and clears loading; the
			// progress bar and the list keep their current visibility.
			if (getBankoCouponLinesResponse != null
					&& getBankoCouponLinesResponse.couponLines != null
					&& getBankoCouponLinesResponse.couponLines.size() > 0) {
				// The first page replaces the adapter, later pages are appended
				if (getIdFrom().equals("99999999")) {
					recyclerView.setAdapter(new BankoAdapter(recyclerView,getContext(),
							getBankoCouponLinesResponse.couponLines));
					// The shared-matches warning is hidden once any line has matchStatus 0, 1,
					// 232, 3 or 4. Otherwise it keeps the visibility given by the layout. Only
					// first-page replies check this.
					for (GetBankoCouponLinesResponse.BankoLine bl : getBankoCouponLinesResponse.couponLines)
						if (bl.matchStatus.equals("0")
								|| bl.matchStatus.equals("1")
								|| bl.matchStatus.equals("232")
								|| bl.matchStatus.equals("3")
								|| bl.matchStatus.equals("4")) {
							matchesWillBeSharedWarning.setVisibility(View.GONE);
							break;
						}
				} else {
					((BankoAdapter) recyclerView.getAdapter())
							.addItemList(getBankoCouponLinesResponse.couponLines);
				}
				progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
			}
		}
	};

	/**
	 * Falls back to the first-page value when no cursor is stored. Both the getter and the setter
	 * need the fragment to have been created with an arguments Bundle.
	 */
	private String getIdFrom() {
		return getArguments().getString(KEY_ID_FROM, "99999999");
	}

	private void setIdFrom(String idFrom) {
		getArguments().putString(KEY_ID_FROM, idFrom);
	}

	private class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (dy > 0) {
				BankoAdapter adapter = ((BankoAdapter) recyclerView
						.getAdapter());
				LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView
						.getLayoutManager());
				// This fires when the last item is on screen. For example, with 10 items, the
				// first visible at position 4 and 6 children shown, 6 + 4 >= 10 loads the next
				// page.
				if (layoutManager.getChildCount()
						+ layoutManager.findFirstVisibleItemPosition() >= layoutManager
						.getItemCount()) {
					if (!loading) {
						loading = true;
						// The next request starts after the last item already shown. Because this
						// id differs from the first-page value, its reply is appended to the
						// existing adapter.
						setIdFrom(adapter.getLastItemId());
						getBankMatchesRequest();
					}
				}
			}
		}
	}

	private class ErrorListener extends TGenericErrorListener {
		public ErrorListener(Context cntxt) {
			super(cntxt);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
		}

		@Override
		public void processError(VolleyError error, int statusCode,
								 BaseResponse baseResponse) {
			super.processError(error, statusCode, baseResponse);
			// Clearing loading here lets a later scroll retry the failed page, and the list is
			// revealed even when the first page never arrived.
			loading = false;
			progressBar.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setABSFeatures() {
		((BetsWallHomeActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar()
				.setDisplayShowHomeEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.banko_matches_of_day));
	}

	@Override
	public boolean isBackButtonActive() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The refresh is posted to the layout's message queue rather than run directly; it reuses
		// whatever cursor is currently stored in the arguments.
		if (isPaused) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					getBankMatchesRequest();
				}
			});
		}

	}
}
