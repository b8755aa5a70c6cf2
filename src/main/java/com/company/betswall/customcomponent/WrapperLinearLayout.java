package com.company.betswall.customcomponent;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager used by the app's RecyclerViews.
 */
public class WrapperLinearLayout extends LinearLayoutManager {

	public WrapperLinearLayout(Context context) {
		super(context);
	}
}
