/*
 * Hosts three ranking lists (world, country and followers), each a ViewPager of four
 * ListChildFragments for today, week, month and year. A spinner in the activity's toolbar switches
 * between them. onCreateView binds the views, fills the spinner, builds all twelve child fragments
 * and attaches the world pager, which is the only one visible at start. Selecting a spinner entry
 * shows that list's pager and tab strip, hides the other two lists, and creates the list's adapter
 * on first use. The spinner lives outside this fragment's view, so it is shown on resume, hidden
 * on pause and released on destroy.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.ListChildFragmentManagerAdapter;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ListsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener
{
    private static final String TRACKER_NAME = "Rankings Fragment";
    private static final String DEBUG_TAG = "BetsWall" + ListsFragment.class.getSimpleName();
    private ViewPager friendsPager;
    private SlidingTabLayout friendsPagerIndicator;
    private ViewPager countryPager;
    private SlidingTabLayout countryPagerIndicator;
    private Spinner toolbarSpinner;
    private ViewPager worldPager;
    private SlidingTabLayout worldPagerIndicator;
    private ListChildFragmentManagerAdapter friendListPageAdapter;
    private ListChildFragmentManagerAdapter countryListPageAdapter;
    private ListChildFragmentManagerAdapter worldListPageAdapter;
    private ArrayList<ListChildFragment> friendsListChildFragments;
    private ArrayList<ListChildFragment> countryListChildFragments;
    private ArrayList<ListChildFragment> worldListChildFragments;
    /**
     * Tab titles. Their count sets how many child fragments each list gets and each pager's
     * offscreen limit.
     */
    private static final int[] titles =
            {R.string.today, R.string.week, R.string.month, R.string.year};

    /**
     * Creates a new instance of this fragment.
     */
    public static ListsFragment newInstance()
    {
        return new ListsFragment();
    }

    /**
     * Recreates all three lists on each call, so any fragments from a previous view are replaced.
     */
    private void setListChildFragments()
    {
        friendsListChildFragments = new ArrayList<>();
        countryListChildFragments = new ArrayList<>();
        worldListChildFragments = new ArrayList<>();

        // The outer index picks the list and its type code: 0 is world with "0", 1 is country with
        // "2", 2 is followers with "1". The inner index maps tabs 0 to 3 to period codes "1" to
        // "4", which ListChildFragment uses to pick today, week, month or year ranks. Example:
        // i=1, j=2 adds a country fragment with type "2" and period "3".
        for(int i = 0; i < 3; i++)
        {
            for(int j = 0; j < titles.length; j++)
            {
                String processTimeType=null;
                switch (j)
                {
                    case 0:
                        processTimeType= "1";
                        break;
                    case 1:
                        processTimeType= "2";
                        break;
                    case 2:
                        processTimeType= "3";
                        break;
                    case 3:
                        processTimeType= "4";
                        break;
                    default:
                        break;
                }
                switch (i)
                {
                    case 0:
                        worldListChildFragments.add(ListChildFragment.init("0",processTimeType));
                        break;
                    case 1:
                        countryListChildFragments.add(ListChildFragment.init("2",processTimeType));
                        break;
                    case 2:
                        friendsListChildFragments.add(ListChildFragment.init("1",processTimeType));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setListSpinner() {
        // Entry order must match the positions onItemSelected tests: 0 world, 1 country, 2
        // followers.
        String[] filterArray= new String[]{getActivity().getString(R.string.world),
                getActivity().getString(R.string.country),getActivity().getString(R.string.followers)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.explore_spinner_item_actionbar, filterArray);
        adapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
        toolbarSpinner.setAdapter(adapter);
    }

    private void setViewPager()
    {
        // Only the world adapter is built here; the other two are created when first selected.
        // Using the child fragment manager makes the page fragments belong to this fragment.
        worldListPageAdapter = new ListChildFragmentManagerAdapter(getActivity(), getChildFragmentManager(), worldListChildFragments,titles);

        // The friends and country strips get their tab view and colour here, but they are bound to
        // their pagers only in onItemSelected.
        friendsPagerIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        friendsPagerIndicator.setSelectedIndicatorColors(getActivity()
                .getResources().getColor(R.color.primaryGreenColor));
        friendsPagerIndicator.setDistributeEvenly(true);

        worldPager.setAdapter(worldListPageAdapter);
        worldPagerIndicator.setViewPager(worldPager);

        countryPagerIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        countryPagerIndicator.setSelectedIndicatorColors(getActivity()
                .getResources().getColor(R.color.primaryGreenColor));
        countryPagerIndicator.setDistributeEvenly(true);

        worldPagerIndicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        worldPagerIndicator.setSelectedIndicatorColors(getActivity()
                .getResources().getColor(R.color.primaryGreenColor));
        worldPagerIndicator.setDistributeEvenly(true);
    }

    private void setViews()
    {
        // The spinner is looked up in the activity rather than in fragmentContent, so it outlives
        // this view and needs its listener removed in onDestroyView.
        toolbarSpinner = (Spinner) getActivity().findViewById(R.id.toolbarSpinner);
        toolbarSpinner.setOnItemSelectedListener(this);

        friendsPager = (ViewPager) fragmentContent.findViewById(R.id.friendsPager);
        friendsPager.setVisibility(View.GONE);
        // An offscreen limit equal to the tab count keeps every page of the pager attached once
        // created.
        friendsPager.setOffscreenPageLimit(titles.length);
        friendsPagerIndicator = (SlidingTabLayout) fragmentContent.findViewById(R.id.friendsPagerIndicator);
        friendsPagerIndicator.setVisibility(View.GONE);

        countryPager = (ViewPager) fragmentContent.findViewById(R.id.countryPager);
        countryPager.setVisibility(View.GONE);
        countryPager.setOffscreenPageLimit(titles.length);
        countryPagerIndicator = (SlidingTabLayout) fragmentContent.findViewById(R.id.countryPagerIndicator);
        countryPagerIndicator.setVisibility(View.GONE);

        worldPager = (ViewPager) fragmentContent.findViewById(R.id.worldPager);
        // World is the list shown at start, matching spinner position 0.
        worldPager.setVisibility(View.VISIBLE);
        worldPager.setOffscreenPageLimit(titles.length);
        worldPagerIndicator = (SlidingTabLayout) fragmentContent.findViewById(R.id.worldPagerIndicator);
        worldPagerIndicator.setVisibility(View.VISIBLE);

    }

    @Override
    public int getLayoutID()
    {
        return R.layout.lists_fragment;
    }

    @Override
    public String getName()
    {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName()
    {
        return TRACKER_NAME;
    }

    @Override
    public boolean isBackButtonActive()
    {
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        // Cuts history back to the home page, then steps back with a slide from the left.
        // Returning true reports the press as consumed.
        PageManager.clearHistoryExceptHomePage();
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT,ListsFragment.this);
        return true;
    }

    /**
     * Casts the host to BetsWallHomeActivity and sets an empty title; the spinner made visible in
     * onResume sits in the same toolbar.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void setABSFeatures()
    {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        PageManager.getActivity().setActiveFragment(ListsFragment.this);
        setPageIndex(PageManagerFragment.LIST_TABLE_PAGE);

        setViews();
        setListSpinner();

        // The child fragments must exist before setViewPager, which hands the world list to its
        // adapter.
        setListChildFragments();

        setViewPager();
        return fragmentContent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Each branch shows one pager and its tab strip and hides the other four views. The
        // adapter is kept in a field so reselecting reuses it, but setAdapter and setViewPager run
        // again on every selection.
        if (position==2)
        {
            worldPager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.VISIBLE);
            friendsPagerIndicator.setVisibility(View.VISIBLE);

            worldPagerIndicator.setVisibility(View.GONE);

            countryPager.setVisibility(View.GONE);
            countryPagerIndicator.setVisibility(View.GONE);
            // Created on first selection, and again after onDestroyView has cleared it.
            if(friendListPageAdapter == null)
            {
                friendListPageAdapter = new ListChildFragmentManagerAdapter(getActivity(), getChildFragmentManager(), friendsListChildFragments,titles);
            }
            friendsPager.setAdapter(friendListPageAdapter);
            friendsPagerIndicator.setViewPager(friendsPager);


        }
        else if(position==1)
        {
            worldPager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.GONE);
            friendsPagerIndicator.setVisibility(View.GONE);

            worldPagerIndicator.setVisibility(View.GONE);

            countryPager.setVisibility(View.VISIBLE);
            countryPagerIndicator.setVisibility(View.VISIBLE);
            // Created on first selection, and again after onDestroyView has cleared it.
            if(countryListPageAdapter == null)
            {
                countryListPageAdapter = new ListChildFragmentManagerAdapter(getActivity(), getChildFragmentManager(), countryListChildFragments,titles);
            }
            countryPager.setAdapter(countryListPageAdapter);
            countryPagerIndicator.setViewPager(countryPager);

        }
        else if (position==0)
        {
            worldPager.setVisibility(View.VISIBLE);
            friendsPager.setVisibility(View.GONE);
            friendsPagerIndicator.setVisibility(View.GONE);

            worldPagerIndicator.setVisibility(View.VISIBLE);

            countryPager.setVisibility(View.GONE);
            countryPagerIndicator.setVisibility(View.GONE);
            // Normally already set by setViewPager; this check covers the case where it is null.
            if(worldListPageAdapter == null)
            {
                worldListPageAdapter = new ListChildFragmentManagerAdapter(getActivity(), getChildFragmentManager(), worldListChildFragments,titles);
            }
            worldPager.setAdapter(worldListPageAdapter);
            worldPagerIndicator.setViewPager(worldPager);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // The spinner belongs to the activity toolbar, so it is hidden while this fragment is
        // paused and shown again in onResume.
        if (toolbarSpinner!=null)
            toolbarSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (toolbarSpinner!=null)
            toolbarSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment as the spinner's listener and clears the friends and country
        // adapters so a new view builds them again. The world adapter is rebuilt by setViewPager
        // in any case.
        if (toolbarSpinner!=null)
            toolbarSpinner.setOnItemSelectedListener(null);
        toolbarSpinner = null;
        friendListPageAdapter = null;
        countryListPageAdapter = null;
    }
}
