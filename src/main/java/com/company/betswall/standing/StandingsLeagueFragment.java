/*
 * Shows the leagues of one category, fetched using the "categoryId" that the category list placed
 * in this fragment's arguments. onCreateView binds the RecyclerView, registers the page and calls
 * getLeagues, which shows a loading dialog and posts the request. The response listener stamps the
 * category image on every league, fills the list and dismisses the dialog. Tapping a league
 * serializes it under "league" and opens STANDINGS_TAB_FRAGMENT; StandingsFixtureFragment reads
 * that same key and casts it back to StandingLeague.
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
import com.company.betswall.beans.request.GetStandingsLeagueListRequest;
import com.company.betswall.beans.response.GetStandingsLeagueListResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class StandingsLeagueFragment extends StandingsFragment
{
	/**
	 * Returned by getName as this fragment's name.
	 */
	private static final String DEBUG_TAG = "BetsWall" + StandingsLeagueFragment.class.getSimpleName();
	private static final String TRACKER_NAME = "Standings League Selection Fragment";
	private RecyclerView recyclerView;

	@Override
	public int getLayoutID()
	{
		return R.layout.layout_standings_fragment;
	}

	@Override
	public boolean onBackPressed()
	{
		// Goes back through PageManager history with ANIM_OPEN_FROM_LEFT.
		PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		recyclerView = (RecyclerView) view.findViewById(R.id.layout_standings_item_fragment_recycler);
		PageManager.getActivity().setActiveFragment(this);
		// Registers this page under STANDINGS_LEAGUES_FRAGMENT, the index the category list opens.
		setPageIndex(PageManagerFragment.STANDINGS_LEAGUES_FRAGMENT);
		getLeagues();
		return view;
	}

	private void getLeagues()
	{
		showLoadingDialog();
		GetStandingsLeagueListRequest request = new GetStandingsLeagueListRequest();
		request.userId = getUserId();
		// Set by the category list's selection Bundle; the string is passed through to the request
		// unchanged.
		request.categoryId = getArguments().getString("categoryId");
		try
		{
			postNetworkRequest(new GsonRequest<>(ServiceUrls.GET_STANDINGS_LEAGUE_LIST, request, GetStandingsLeagueListResponse.class, responseListener, new FragmentErrorListener(getActivity())));
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored)
		{
		}
	}

	private Response.Listener<GetStandingsLeagueListResponse> responseListener = new Response.Listener<GetStandingsLeagueListResponse>()
	{
		@Override
		public void onResponse(GetStandingsLeagueListResponse response)
		{
			// Each league gets its category's image, so the list and the later fixture header,
			// which loads getLeague().imgUrl, show that picture.
			String imgUrl = getArguments().getString("categoryImage");
			// response.leagues is iterated without a null check.
			for (GetStandingsLeagueListResponse.StandingLeague league : response.leagues)
			{
				league.imgUrl = imgUrl;
			}
			recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
			recyclerView.setAdapter(new StandingItemRecyclerAdapter(getActivity(), response.leagues, new StandingItemRecyclerAdapter.StandingItemSelectListener()
			{
				@Override
				public void onItemSelected(StandingItem item)
				{
					Bundle bundle = new Bundle();
					// The whole selected item is serialized, so it must be a StandingLeague for
					// the fixture screen's cast to succeed.
					bundle.putSerializable("league", item);
					// The Bundle carries only the league; season and week state are added later by
					// the fixture screen.
					PageManager.openFragment(PageManagerFragment.STANDINGS_TAB_FRAGMENT, PageManager.ANIM_OPEN_FROM_RIGHT, true, bundle);
				}
			}));
			// The dialog opened in getLeagues is dismissed here or by its FragmentErrorListener.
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
