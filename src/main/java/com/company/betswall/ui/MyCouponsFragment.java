/*
 * Shows the user's coupons screen from its layout and sets the action-bar title to the my-coupons
 * string.
 */
package com.company.betswall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.ui.base.BaseFragment;

public class MyCouponsFragment extends BaseFragment {

	@Override
	public int getLayoutID() {
		return R.layout.my_coupons;
	}

	@Override
	public String getName() {
		return "Class->" + MyCouponsFragment.class.getSimpleName();
	}

	@Override
	protected String getTrackerName() {
		return "Class->" + MyCouponsFragment.class.getName();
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
		// The base class inflates the layout into fragmentContent, which is returned as is.
		super.onCreateView(inflater, container, savedInstanceState);
		return fragmentContent;
	}

	/**
	 * Casts the host to BetsWallHomeActivity, so this fragment must be shown inside that activity.
	 */
	@Override
	public void setABSFeatures() {
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.myCoupons));
	}
}
