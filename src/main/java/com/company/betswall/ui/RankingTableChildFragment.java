/*
 * Minimal BaseFragment subclass used as a ranking pager item. It supplies the pager-item layout
 * and its debug and tracker names, and leaves back presses unhandled by returning false from both
 * back-related hooks. Its view is whatever fragmentContent holds after the superclass's
 * onCreateView.
 */
package com.company.betswall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.R;
import com.company.betswall.ui.base.BaseFragment;

public class RankingTableChildFragment extends BaseFragment {

	/**
	 * The "BetsWall" prefix is joined directly to the simple class name with no separator, giving
	 * "BetsWallRankingTableChildFragment", which getName returns.
	 */
	private static final String DEBUG_TAG = "BetsWall"
			+ RankingTableChildFragment.class.getSimpleName();
	private static final String TRACKER_NAME = "Ranking Table (Child) Fragment";

	@Override
	public int getLayoutID() {
		return R.layout.ranking_tabvle_pager_item;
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

	/**
	 * Adds no view setup of its own, so the screen shows only the layout from getLayoutID as the
	 * base class inflates it into fragmentContent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return fragmentContent;
	}
}
