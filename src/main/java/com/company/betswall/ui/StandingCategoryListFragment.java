/*
 * Bare BaseFragment subclass that supplies only a tracker name. It returns layout ID 0 and a null
 * name, sets no action bar features, and leaves back presses unhandled by returning false.
 */
package com.company.betswall.ui;

import com.company.betswall.ui.base.BaseFragment;

public class StandingCategoryListFragment extends BaseFragment {
	private static final String TRACKER_NAME = "Standings Category Fragment";

	@Override
	public int getLayoutID() {
		return 0;
	}

	@Override
	public String getName() {
		return null;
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

}
