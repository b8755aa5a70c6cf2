package com.company.betswall.standing;

import com.company.betswall.ui.base.BaseFragment;

/**
 * Common base of the standings fragments (category, league, tab, point table, fixture).
 */
public abstract class StandingsFragment extends BaseFragment {
}
