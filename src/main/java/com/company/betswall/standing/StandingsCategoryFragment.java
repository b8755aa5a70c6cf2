/*
 * Fetches the list of standings categories from the server and shows it, then opens the league
 * list for whichever category the user taps. onCreateView binds the RecyclerView, registers this
 * fragment as the active page and starts getCategories. getCategories shows a loading dialog and
 * posts the request. The response listener builds the adapter and dismisses the dialog. A tap
 * passes the category id and image URL in a Bundle under the keys that StandingsLeagueFragment
 * reads back.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.StandingItem;
import com.company.betswall.adapters.StandingItemRecyclerAdapter;
import com.company.betswall.beans.request.GetStandingsCategoryListRequest;
import com.company.betswall.beans.response.GetStandingsCategoryListResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class StandingsCategoryFragment extends StandingsFragment
{
	/**
	 * Returned by getName as this fragment's name.
	 */
	private static final String DEBUG_TAG = "BetsWall" + StandingsCategoryFragment.class.getSimpleName();
	/**
	 * Returned by getTrackerName.
	 */
	private static final String TRACKER_NAME = "Standings Country Selection Fragment";
	private RecyclerView recyclerView;

	@Override
	public int getLayoutID()
	{
		return R.layout.layout_standings_fragment;
	}

	@Override
	public boolean onBackPressed()
	{
		// Navigates back through PageManager history, passing 0 where the other standings
		// fragments pass ANIM_OPEN_FROM_LEFT.
		PageManager.getPageFromHistory(0, this);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The layout and recycler id are shared with StandingsLeagueFragment.
		recyclerView = (RecyclerView) view.findViewById(R.id.layout_standings_item_fragment_recycler);
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.STANDINGS_CATEGORY_FRAGMENT);
		// Must run after recyclerView is assigned, because the response listener writes to it.
		getCategories();
		return view;
	}

	private void getCategories()
	{
		// The response and error listeners below dismiss this dialog.
		showLoadingDialog();
		GetStandingsCategoryListRequest request = new GetStandingsCategoryListRequest();
		request.userId = getUserId();
		try
		{
			// On error FragmentErrorListener dismisses the dialog and shows the error; the list stays as it is.
			postNetworkRequest(new GsonRequest<>(ServiceUrls.GET_STANDINGS_CATEGORY_LIST, request, GetStandingsCategoryListResponse.class, sendLikeCouponResponseListener, new FragmentErrorListener(getActivity())));
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored)
		{
		}
	}

	/**
	 * Assigned when the fragment is constructed, so it already exists when getCategories passes it
	 * to the request.
	 */
	private Response.Listener<GetStandingsCategoryListResponse> sendLikeCouponResponseListener = new Response.Listener<GetStandingsCategoryListResponse>()
	{
		@Override
		public void onResponse(GetStandingsCategoryListResponse response)
		{
			// A fresh layout manager and adapter are set on every successful response, replacing
			// any earlier list.
			recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
			recyclerView.setAdapter(new StandingItemRecyclerAdapter(getActivity(), response.categories, new StandingItemRecyclerAdapter.StandingItemSelectListener()
			{
				@Override
				public void onItemSelected(StandingItem item)
				{
					Bundle bundle = new Bundle();
					// The keys "categoryId" and "categoryImage" must match the ones
					// StandingsLeagueFragment reads from its arguments.
					bundle.putString("categoryId", item.getId());
					bundle.putString("categoryImage", item.imgUrl);
					PageManager.openFragment(PageManagerFragment.STANDINGS_LEAGUES_FRAGMENT, PageManager.ANIM_OPEN_FROM_RIGHT, true, bundle);
				}
			}));
			// Dismissed only after the adapter is set, so the dialog covers the whole load.
			dismissLoadingDialog();
		}
	};

	@Override
	public boolean isBackButtonActive()
	{
		return true;
	}

	@Override
	public String getName()
	{
		return DEBUG_TAG;
	}

	@Override
	public void setABSFeatures()
	{
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
	}

	@Override
	protected String getTrackerName()
	{
		return TRACKER_NAME;
	}
}
