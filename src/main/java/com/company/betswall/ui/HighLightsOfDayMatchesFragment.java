/*
 * Lists matches that have highlight videos for one day, grouped under sticky league headers, and
 * lets the user pick today, yesterday or any calendar date. Each choice turns a local midnight
 * into an epoch-seconds string and sends it through makeMatchListRequest. That method shows the
 * spinner until the success listener or ErrorListener switches the view. selectedSort and the
 * button tags record the active choice, so repeated taps on the same button do not reload. On the
 * first load an empty result for today falls back once to yesterday, and tapping a match opens a
 * video screen with that match's URLs.
 */
package com.company.betswall.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.HighLightsVideosActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.HighLightsOfDayMatchesAdapter;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.request.HighLightsOfDayMatchesRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetLiveMatchListResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HighLightsOfDayMatchesFragment extends BaseFragment implements View.OnClickListener, StickyListHeadersListView.OnHeaderClickListener, DatePickerDialog.OnDateSetListener,HighLightsOfDayMatchesAdapter.OnHighLightMatchClickListener {

    private static final String TAG = "HighLightsOfDayMatchesFragment";

    /**
     * Values of selectedSort. SORT_BY_DATE means a day chosen in the picker, which leaves both
     * buttons unselected.
     */
    private static final int SORT_BY_TODAY = 0;
    private static final int SORT_BY_YESTERDAY = 1;
    private static final int SORT_BY_DATE = 2;

    /**
     * setSelectedSortButtons stores these as button tags, and onClick compares them to skip
     * reloading the choice already shown.
     */
    private static final String SELECTED_TAG = "1";
    private static final String UNSELECTED_TAG = "0";

    private int selectedSort = SORT_BY_TODAY;

    private Button sortYesterdayBtn;
    private Button sortTodayBtn;
    private StickyListHeadersListView leaguesLV;
    private ImageView calendarImg;
    private ProgressBar progressBar;
    private TextView emptyContentTextView;

    private HighLightsOfDayMatchesAdapter leaguesStickyAdapter;

    /**
     * Arms the one-time fallback to yesterday; onCreateView sets it again for each new view.
     */
    private boolean isFirstLoad = true;
    /**
     * Seconds since the epoch for the day to request, written by getTodayDateEpoch and
     * getYesterdayDateEpoch.
     */
    private String selectedDateEpochString;

    /**
     * Holds the last date picked or seeded by setCurrentDate, with a zero-based month as Calendar
     * uses, and is used to open the picker on that date.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;

    private int position;
    private DatePickerDialog datePickerDialog;

    private Response.Listener<GetLiveMatchListResponse> highLightsMatchListResponse = new Response.Listener<GetLiveMatchListResponse>() {

        @Override
        public void onResponse(GetLiveMatchListResponse response) {
            // A non-empty league list is shown; a null response, a null list or an empty list
            // takes the else branch.
            if (response != null && response.leagueMatchs != null && response.leagueMatchs.size() > 0) {
                showContent();
                ArrayList<Match> matchesArray = LiveMatchesFragment.convertToMatchArray(response.leagueMatchs);
                setLiveMatchesAdapter(matchesArray);
            } else {
                // Only an empty first load of today retries. The sort switches to yesterday, the
                // buttons follow, and isFirstLoad is cleared, so an empty result for yesterday
                // shows the message instead of looping. The epoch must be computed before the
                // request, because the request reads selectedDateEpochString.
                if(selectedSort == SORT_BY_TODAY && isFirstLoad){
                    selectedSort = SORT_BY_YESTERDAY;
                    setSelectedSortButtons();
                    getYesterdayDateEpoch();
                    isFirstLoad = false;
                    makeMatchListRequest(selectedDateEpochString);
                }else{
                    showEmptyContent(getString(R.string.no_highlights_message));
                }

            }
        }

    };

    /**
     * Sets selectedDateEpochString to today's local midnight in seconds. The millisecond value is
     * turned into text and its last three digits are cut, so 86400000 becomes "86400".
     */
    private void getTodayDateEpoch() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date_0 = calendar.getTime();
        String epoch_0 = String.valueOf(date_0.getTime());
        epoch_0 = epoch_0.substring(0, epoch_0.length() - 3);
        selectedDateEpochString = epoch_0;
    }

    /**
     * Works like getTodayDateEpoch but steps back one day first. Calendar.add carries across month
     * and year boundaries, so on the first of a month this yields the last day of the previous
     * month.
     */
    private void getYesterdayDateEpoch() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date_1 = calendar.getTime();
        String epoch_1 = String.valueOf(date_1.getTime());
        epoch_1 = epoch_1.substring(0, epoch_1.length() - 3);
        selectedDateEpochString = epoch_1;
    }


    /**
     * Shows the spinner first, so the list stays hidden until a listener responds. Each call posts
     * a new request with an empty requestId.
     */
    private void makeMatchListRequest(String dateEpoch) {
        showProgress();
        HighLightsOfDayMatchesRequest request = new HighLightsOfDayMatchesRequest();
        request.userId = getUserId();
        request.matchdate = dateEpoch;
        request.requestId = "";
        ServiceUrls urls = ServiceUrls.GET_HIGHLIGHTS_OF_DAY_MATCHES;
        try {
            GsonRequest<GetLiveMatchListResponse> req = new GsonRequest<GetLiveMatchListResponse>(urls, request,
                    GetLiveMatchListResponse.class, highLightsMatchListResponse, new ErrorListener(getActivity()));
            postNetworkRequest(req);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {}
    }
    
    /**
     * Seeds the picker's starting date with today's day, zero-based month and year.
     */
    private void setCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
    }

    private void setLiveMatchesAdapter(@NonNull ArrayList<Match> matches) {

        if (BetsWallApplication.sDefSystemLanguage.equalsIgnoreCase("tr")) {// for Turkish, move league "3" matches to the top
            // The loop runs over a copy, so removing and reinserting items in matches does not
            // disturb the indices. Walking backwards and inserting each hit at index 0 keeps the
            // league "3" matches in their original order. For example, [A, B3, C, D3] becomes [D3,
            // A, B3, C] and then [B3, D3, A, C].
            ArrayList<Match> temp = new ArrayList<Match>(matches.size());
            temp.addAll(matches);
            for (int i = temp.size() - 1; i >= 0; i--) {
                Match currentMatch = temp.get(i);
                if ("3".equalsIgnoreCase(currentMatch.leagueId)) {
                    matches.remove(currentMatch);
                    matches.add(0, currentMatch);
                }
            }
        }

        // An adapter is created only when the current list view has none, as after a fresh
        // onCreateView. Later loads hand the new matches to the existing adapter.
        if (leaguesLV.getAdapter() == null) {
            leaguesStickyAdapter = new HighLightsOfDayMatchesAdapter(getActivity(), matches, this,null);
            // Remember the scroll position of the list view
            int index = leaguesLV.getFirstVisiblePosition(); // gives the topmost visible list view item
            // use this to transform the index into a top offset
            View v = leaguesLV.getChildAt(0); // get the view for the top most item
            int top = (v == null) ? 0 : v.getTop(); // get its top coordinate
            // restore scroll position to what was saved earlier
            leaguesLV.setAdapter(leaguesStickyAdapter);
            leaguesLV.setSelectionFromTop(index, top);
        } else {
            leaguesStickyAdapter.setData(matches);
        }
    }


    /**
     * The three visual states follow selectedSort. The active button gets white text and a
     * background, and the other gets light green text and no background. For a picker date both
     * buttons look unselected and are tagged unselected, so a tap on either one then triggers a
     * reload.
     */
    private void setSelectedSortButtons() {
        if (selectedSort == SORT_BY_YESTERDAY) {
            sortTodayBtn.setTag(UNSELECTED_TAG);
            sortYesterdayBtn.setTag(SELECTED_TAG);
            sortTodayBtn.setBackgroundResource(0);
            sortYesterdayBtn.setTextColor(getResources().getColor(R.color.whiteColor));
            sortTodayBtn.setTextColor(getResources().getColor(R.color.lightGreenColor));
            sortYesterdayBtn.setBackgroundResource(R.drawable.league_selected_button_bg);
        } else if (selectedSort == SORT_BY_TODAY) {
            sortTodayBtn.setTag(SELECTED_TAG);
            sortYesterdayBtn.setTag(UNSELECTED_TAG);
            sortYesterdayBtn.setBackgroundResource(0);
            sortYesterdayBtn.setTextColor(getResources().getColor(R.color.lightGreenColor));
            sortTodayBtn.setTextColor(getResources().getColor(R.color.whiteColor));
            sortTodayBtn.setBackgroundResource(R.drawable.date_selected_button_bg);
        } else {
            sortTodayBtn.setTag(UNSELECTED_TAG);
            sortYesterdayBtn.setTag(UNSELECTED_TAG);
            sortYesterdayBtn.setBackgroundResource(0);
            sortYesterdayBtn.setTextColor(getResources().getColor(R.color.lightGreenColor));
            sortTodayBtn.setTextColor(getResources().getColor(R.color.lightGreenColor));
            sortTodayBtn.setBackgroundResource(0);
        }
    }

    /**
     * Must run before setSelectedSortButtons and before any request, since both use the views
     * found here.
     */
    private void setViews() {
        sortYesterdayBtn = (Button) fragmentContent.findViewById(R.id.sortYesterdayBtn);
        sortYesterdayBtn.setOnClickListener(this);
        sortTodayBtn = (Button) fragmentContent.findViewById(R.id.sortTodayBtn);
        sortTodayBtn.setOnClickListener(this);
        leaguesLV = (StickyListHeadersListView) fragmentContent.findViewById(R.id.leaguesLV);
        leaguesLV.setOnHeaderClickListener(this);
        leaguesLV.setAreHeadersSticky(true);
        calendarImg = (ImageView) fragmentContent.findViewById(R.id.highLightsCalendarImg);
        calendarImg.setOnClickListener(this);
        progressBar = (ProgressBar) fragmentContent.findViewById(R.id.progress);
        emptyContentTextView = (TextView) fragmentContent.findViewById(R.id.highlightsOfMatchesEmptyContent);
    }

    /**
     * showContent, showEmptyContent and showProgress each set all three views, so exactly one of
     * the list, the message or the spinner is visible.
     */
    private void showContent() {
        progressBar.setVisibility(View.GONE);
        leaguesLV.setVisibility(View.VISIBLE);
        emptyContentTextView.setVisibility(View.GONE);
    }

    private void showEmptyContent(String msg) {
        leaguesLV.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyContentTextView.setVisibility(View.VISIBLE);
        emptyContentTextView.setText(msg);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        leaguesLV.setVisibility(View.GONE);
        emptyContentTextView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutID() {
        return R.layout.highlights_of_day_matches_fragment;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected String getTrackerName() {
        return TAG;
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    /**
     * Returns true after asking PageManager to show the previous page, which marks the back press
     * as handled here.
     */
    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }

    /**
     * Enables the up arrow and sets the title. It casts the host to BetsWallHomeActivity, so this
     * fragment must be shown inside that activity.
     */
    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.highLightsOfDayMatches));
    }


    @Override
    public void onClick(View v) {
        // Each button reloads only when its tag is not already SELECTED_TAG. The epoch is
        // refreshed before makeMatchListRequest reads it.
        if (v.getId() == sortTodayBtn.getId()) {
            if (!sortTodayBtn.getTag().toString().equals(SELECTED_TAG)) {
                selectedSort = SORT_BY_TODAY;
                getTodayDateEpoch();
                setSelectedSortButtons();
                makeMatchListRequest(selectedDateEpochString);
            }
        } else if (v.getId() == sortYesterdayBtn.getId()) {
            if (!sortYesterdayBtn.getTag().toString().equals(SELECTED_TAG)) {
                selectedSort = SORT_BY_YESTERDAY;
                setSelectedSortButtons();
                getYesterdayDateEpoch();
                makeMatchListRequest(selectedDateEpochString);
            }
        } else if (v.getId() == calendarImg.getId()) {
            // The dialog is built once and reused, and it is moved to the stored date each time it
            // opens.
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(getActivity(), this, selectedYear, selectedMonth, selectedDay);
            } else {
                datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
            }
            datePickerDialog.show();
        }
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    /**
     * Resets the sort and the fallback flag so every new view starts from today. Views are looked
     * up before the buttons are styled and before today's epoch is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.HIGHLIGHTS_OF_DAY_MATCHES);
        selectedSort = SORT_BY_TODAY;
        isFirstLoad = true;
        setViews();
        setCurrentDate();
        setSelectedSortButtons();
        getTodayDateEpoch();
        makeMatchListRequest(selectedDateEpochString);
        return fragmentContent;
    }


    /**
     * On a network error the spinner is swapped for the list view. When a response object is
     * given, its detail text is shown as a toast.
     */
    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            showContent();
        }

        @Override
        public void processError(VolleyError error, int errorCode, BaseResponse response) {
            super.processError(error, errorCode, response);
            if (response != null) {
                InstantAlerts.showToast(getActivity(), response.detail, true).show();
            }
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        selectedDay = dayOfMonth;
        selectedMonth = monthOfYear;
        selectedYear = year;
        datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date_1 = calendar.getTime();

        String epoch_1 = String.valueOf(date_1.getTime());
        epoch_1 = epoch_1.substring(0, epoch_1.length() - 3);

        selectedSort = SORT_BY_DATE;
        setSelectedSortButtons();
        makeMatchListRequest(epoch_1);
    }

    /**
     * Passes the match's video URL list to HighLightsVideosActivity under the "urls" key.
     */
    @Override
    public void onHighLightMatchClick(Match match) {
        Bundle b = new Bundle();
        b.putStringArrayList("urls", match.videoUrls);
        Intent intent = new Intent(getActivity(), HighLightsVideosActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }
}
