/*
 * Hosts the three standings pages for one league in a ViewPager: points table, form and fixtures.
 * The first two pages are StandingsPointTableFragment with VIEW_TYPE_TABLE and VIEW_TYPE_FORM, and
 * the third is StandingsFixtureFragment; each gets this fragment's "league" argument. The three
 * buttons move the pager, and the page-change listener restyles them. The button for the current
 * page shows as active whether that page was reached by a button or by a swipe.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.StandingItem;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;

public class StandingsTabFragment extends StandingsFragment {

    private static final String DEBUG_TAG = "BetsWall" + StandingsTabFragment.class.getSimpleName();
    private static final String TRACKER_NAME = "Standings Detail Tabs Fragment";

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    /**
     * Reads the league handed in under "league" and passes it unchanged to every page.
     */
    private StandingItem getLeauge() {
        return (StandingItem) getArguments().getSerializable("league");
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    private Button buttonPoint;
    private Button buttonForm;
    private Button buttonFixture;
    private ViewPager viewPager;

    /**
     * When the page actually changes, the pager fires onPageSelected, which restyles the buttons.
     */
    private void setFragment(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_standings_tab_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment as the active one and sets its page index before any views are
        // bound.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.STANDINGS_TAB_FRAGMENT);
        buttonPoint = (Button) view.findViewById(R.id.layout_standings_tab_fragment_point_button);
        buttonForm = (Button) view.findViewById(R.id.layout_standings_tab_fragment_form_button);
        buttonFixture = (Button) view.findViewById(R.id.layout_standings_tab_fragment_fixture_button);
        viewPager = (ViewPager) view.findViewById(R.id.layout_standings_tab_fragment_pager);
        // The child fragment manager nests the pages inside this fragment.
        // FragmentStatePagerAdapter may destroy off-screen pages and call getItem again, which
        // builds a new instance with a new arguments Bundle.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Must agree with the getItem branches and with button indexes 0 to 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    StandingsPointTableFragment standingsPointTableFragment = new StandingsPointTableFragment();
                    bundle.putInt("viewType", StandingsPointTableFragment.VIEW_TYPE_TABLE);
                    bundle.putSerializable("league", getLeauge());
                    standingsPointTableFragment.setArguments(bundle);

                    return standingsPointTableFragment;
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    StandingsPointTableFragment standingsPointTableFragment = new StandingsPointTableFragment();
                    bundle.putInt("viewType", StandingsPointTableFragment.VIEW_TYPE_FORM);
                    bundle.putSerializable("league", getLeauge());
                    standingsPointTableFragment.setArguments(bundle);

                    return standingsPointTableFragment;
                }  else {
                    Bundle bundle = new Bundle();
                    StandingsFixtureFragment standingsFixtureFragment = new StandingsFixtureFragment();
                    bundle.putSerializable("league", getLeauge());
                    standingsFixtureFragment.setArguments(bundle);

                    return standingsFixtureFragment;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                buttonPoint.setTextColor(getResources().getColor(R.color.lightGreenColor));
                buttonForm.setTextColor(getResources().getColor(R.color.lightGreenColor));
                buttonFixture.setTextColor(getResources().getColor(R.color.lightGreenColor));

                buttonPoint.setBackgroundResource(R.drawable.standings_tab_button_left_background);
                buttonForm.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
                buttonFixture.setBackgroundResource(R.drawable.standings_tab_button_right_background);

                // Positions 0, 1 and 2 map to the left, middle and right buttons, matching the
                // indexes passed to setFragment.
                if (position == 0) {
                    buttonPoint.setTextColor(getResources().getColor(R.color.white));
                    buttonPoint.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
                } else if (position == 1) {
                    buttonForm.setTextColor(getResources().getColor(R.color.white));
                    buttonForm.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
                } else {
                    buttonFixture.setTextColor(getResources().getColor(R.color.white));
                    buttonFixture.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        buttonPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(0);
            }
        });

        buttonForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(1);
            }
        });

        buttonFixture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(2);
            }
        });

        return view;
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Goes back to the previous page in the PageManager history with a from-left animation.
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }

    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
    }
}
