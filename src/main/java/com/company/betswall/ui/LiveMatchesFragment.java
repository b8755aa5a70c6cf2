/*
 * Shows a day's football or basketball matches in a sticky-header list, sortable by league, by
 * date or filtered to the user's favourites. onCreateView first asks for the user's favourite
 * match ids, and either outcome of that request starts the full match-list request. The full list
 * arrives as league groups, is flattened, stored in the fragment arguments and handed to a new
 * adapter. Every five seconds while resumed, a lighter request returns minute, score, red-card and
 * status values, which are merged by match id into the stored list. Favourite toggles go to the
 * server, and a successful reply updates tempFavs, the shared favourites list and the star
 * counter.
 */
package com.company.betswall.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.LiveMatchesStickyAdapter;
import com.company.betswall.beans.classes.League;
import com.company.betswall.beans.classes.LiveMatch;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchOdd;
import com.company.betswall.beans.enums.SportType;
import com.company.betswall.beans.request.GetFavouriteMatchOfUserRequest;
import com.company.betswall.beans.request.GetLiveMatchListReuqest;
import com.company.betswall.beans.request.GetMatchListOfDaySimpleRequest;
import com.company.betswall.beans.request.UpdateFavRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetFavoriteMatchsOfUserResponse;
import com.company.betswall.beans.response.GetLiveMatchListResponse;
import com.company.betswall.beans.response.GetMatchListOfDaySimpleResponse;
import com.company.betswall.beans.response.GetStandingsLeagueListResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.fcm.FCMUtil;
import com.company.betswall.interfaces.OnLeagueClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own listener for sticky-header clicks, clicks on the sport, sort, calendar and star
 * views, and the date picker's result.
 */
public class LiveMatchesFragment extends BaseFragment implements StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final int FAVORITES = 2;
    /**
     * Delay in milliseconds before the first periodic refresh and between later refreshes, so five
     * seconds.
     */
    public static final int REQUEST_TIME = 5 * 1000;
    public static final int SORT_BYLEAGUE = 0;
    public static final int SORT_BY_DATE = 1;
    /**
     * Bundle key under which setMatches stores the last full match list and getMatches reads it
     * back.
     */
    private static final String KEY_MATCHES = "key_matches";
    private static final String TRACKER_NAME = "Live Matches Fragment";
    /**
     * View tags on the two sort buttons: "1" marks the active sort, and onClick skips a new
     * request when the clicked button already carries it.
     */
    private static final String selectedTag = "1";
    private static final String unSelectedTag = "0";
    private static final String DEBUG_TAG = "BetsWall"
            + LiveMatchesFragment.class.getSimpleName();
    private Button sortDateBtn;
    private Button sortLeagueBtn;
    private ImageButton sortSoccerBtn;
    private ImageButton sortBasketBtn;
    private ProgressBar progressBar;
    private StickyListHeadersListView leaguesLV;
    private LiveMatchesStickyAdapter leaguesStickyAdapter;
    private ImageView calendarImg;
    private DatePickerDialog datePickerDialog;
    /**
     * The picked day, month and year; the month is 0-based, as Calendar.MONTH and DatePickerDialog
     * use it.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    /**
     * Start of the selected day at UTC midnight, as whole seconds since the epoch in decimal text;
     * it is sent as matchdate by both list requests.
     */
    private String selectedDateEpochString;
    /**
     * Holds SORT_BYLEAGUE (0), SORT_BY_DATE (1) or FAVORITES (2), which decides how the list is
     * ordered and which button looks active.
     */
    private int selectedSort = SORT_BYLEAGUE;
    private SportType sportType = SportType.FOOTBALL;
    private ImageView favoriteImg;
    private TextView favoriteMatchCountTV;
    /**
     * Match id and status of the last favourite update; they are set just before updateFavResponse
     * runs and read inside it.
     */
    private String matchIdForFav;
    private String statusForFav;
    /**
     * Favourite match ids from the server, plus or minus the ids changed by successful toggles; it
     * stays null if the favourites request fails and no toggle succeeds.
     */
    private List<String> tempFavs;
    /**
     * Last flattened full list, kept so favourites can be recomputed after a toggle without
     * fetching again.
     */
    private ArrayList<Match> tempMatches;
    /**
     * Cleared in onStop, which makes the runnable stop posting itself; onResume sets it again.
     */
    private boolean canHandlerRun = true;
    private Handler updateDataHandler = new Handler();
    /**
     * Refresh loop: each run posts a light list request on the UI thread and schedules itself
     * again after REQUEST_TIME, until canHandlerRun is false.
     */
    private Runnable updateDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateDataHandler != null && canHandlerRun) {
                if (!getActivity().isFinishing())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            makeLiveMatchListRequest(true);
                            BetsWallApplication.infoLog("LIVE_MATCH", "update request "
                            );
                        }
                    });
                // Rescheduling happens even when the activity is finishing; only the request
                // itself is skipped then.
                updateDataHandler.postDelayed(updateDataRunnable, REQUEST_TIME);
            }
        }
    };
    /**
     * Opens the match detail screen and passes the tapped match's id under the "matchId" extra.
     */
    private OnMatchClickListener onItemClickedListener = new OnMatchClickListener() {

        @Override
        public void onClicked(String matchId) {
            Bundle bundle = new Bundle();
            bundle.putString("matchId", matchId);
            Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Copies each league's name, image and country onto its own Match objects, changing the input
     * in place, then concatenates all groups in league order. For example, groups of 2 and 3
     * matches give 5 matches, the first two carrying the first league's name; an empty group adds
     * nothing.
     */
    public static ArrayList<Match> convertToMatchArray(ArrayList<LiveMatch> liveMatches) {

        ArrayList<Match> matches = new ArrayList<>();

        for (int i = 0; i < liveMatches.size(); i++) {
            for (int j = 0; j < liveMatches.get(i).matchs.size(); j++) {
                liveMatches.get(i).matchs.get(j).leagueName = liveMatches.get(i).league.leagueName;
                liveMatches.get(i).matchs.get(j).leagueImage = liveMatches.get(i).league.leagueImg;
                liveMatches.get(i).matchs.get(j).leagueCountry = liveMatches.get(i).league.leagueCountry;
                liveMatches.get(i).matchs.get(j).matchDateTime = liveMatches.get(i).matchs.get(j).matchDateTime;
            }

        }

        for (int i = 0; i < liveMatches.size(); i++)
            matches.addAll(liveMatches.get(i).matchs);
        return matches;
    }

    /**
     * Returns the list that setMatches stored in the arguments; before any full list has loaded
     * the key is absent and this returns null.
     */
    private ArrayList<Match> getMatches() {
        return (ArrayList<Match>) getArguments().getSerializable(
                LiveMatchesFragment.KEY_MATCHES);
    }

    /**
     * Takes the current instant in UTC and zeroes hour, minute and second, so it marks midnight of
     * today's UTC date with only the milliseconds left over. Cutting the last three digits off the
     * millisecond text turns it into whole seconds and drops those milliseconds, so 86400123
     * becomes "86400".
     */
    private void getTodayDateEpoch() {
        DateTime dateTime = new DateTime();
        dateTime = dateTime.withZone(DateTimeZone.UTC)
                .withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0);
        String tempDate = String.valueOf(dateTime.toDate().getTime());
        selectedDateEpochString = tempDate.substring(0,
                tempDate.length() - 3);

    }

    /**
     * isSimple false shows the spinner and fetches full league groups into liveMatchListResponse;
     * true fetches only changing fields for updateLiveMatchListResponse with no spinner. Both use
     * the same date, user, session and sport type. If building the request throws, nothing is
     * posted and the spinner, if shown, stays visible.
     */
    private void makeLiveMatchListRequest(boolean isSimple) {

        if (!isSimple) {
            showProgress();
            GetLiveMatchListReuqest request = new GetLiveMatchListReuqest();
            request.userId = getUserId();
            request.matchdate = selectedDateEpochString;
            request.requestId = getSessionId();
            try {
                this.postNetworkRequest(new GsonRequest<>(
                        ServiceUrls.GETLIVEMATCHLIST, request,
                        GetLiveMatchListResponse.class, this.liveMatchListResponse,
                        new LiveMatchErrorListener(this.getActivity()), this.sportType));
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            }
        } else {
            GetMatchListOfDaySimpleRequest request = new GetMatchListOfDaySimpleRequest();
            request.userId = getUserId();
            request.matchdate = selectedDateEpochString;
            request.requestId = getSessionId();

            try {
                this.postNetworkRequest(new GsonRequest<>(
                        ServiceUrls.GETLIVEMATCHLIST_SIMPLE, request,
                        GetMatchListOfDaySimpleResponse.class, this.updateLiveMatchListResponse,
                        new UpdateLiveMatchErrorListener(this.getActivity()), this.sportType));
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            }
        }

    }

    /**
     * Starts the load sequence: its reply and its failure both lead to
     * makeLiveMatchListRequest(false), so the list loads whether or not the favourites arrived.
     */
    private void makeUserFavRequest() {
        GetFavouriteMatchOfUserRequest request = new GetFavouriteMatchOfUserRequest();
        request.userId = getUserId();
        try {
            this.postNetworkRequest(new GsonRequest<>(
                    ServiceUrls.GETFAVORITEMATCHSOFUSER, request,
                    GetFavoriteMatchsOfUserResponse.class, this.userFavResponse,
                    new UserFavErrorListener(this.getActivity())));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    /**
     * Returns a plain instance with no arguments set.
     */
    public static LiveMatchesFragment newInstance() {
        return new LiveMatchesFragment();
    }

    /**
     * Keeps only matches that have a non-empty minute. If none do, the shared appData.matches list
     * is emptied and nothing else happens. Otherwise each kept match is compared with the entry of
     * the same id in appData.matches.
     */
    private void setChangedMatchStatus(List<Match> currentList) {
        List<Match> newList = new ArrayList<>();

        for (Match m : currentList) {
            if (!TextUtils.isEmpty(m.matchMinute)) {
                newList.add(m);
            }

        }

        // With no match in play there is nothing to compare, so the old snapshot is discarded.
        if (newList.size() == 0) {
            BetsWallApplication.appData.matches.clear();
            return;
        }

        for (Match m : newList) {

            for (Match mR : BetsWallApplication.appData.matches) {

                if (mR.matchId.equals(m.matchId)) {
                    // Both minutes must be digits only before they are parsed; a value like "HT"
                    // skips the comparison. For example, old 40 and new 43 give 3, which is under
                    // 5, so a changed score sets the mark; old 40 and new 46 give 6 and skip it. A
                    // smaller new minute also passes the check.
                    if (TextUtils.isDigitsOnly(mR.matchMinute) && TextUtils.isDigitsOnly(m.matchMinute)) {
                        int oldMinute = Integer.valueOf(mR.matchMinute);
                        int newMinute = Integer.valueOf(m.matchMinute);

                        // mark the match if score or red cards changed within five minutes
                        if (newMinute - oldMinute < 5) {
                            if (!(m.teamAwayScore.equals(mR.teamAwayScore) && m.teamHomeScore.equals(mR.teamHomeScore))) {
                                m.liveMatchStatus = "232";
                            } else if (!(m.homeRedCardCount.equals(mR.homeRedCardCount) && m.awayRedCardCount.equals(mR.awayRedCardCount))) {
                                m.liveMatchStatus = "232";
                            }

                        }
                    } else if (TextUtils.isDigitsOnly(mR.matchMinute)) {
                        m.matchMinute.equalsIgnoreCase("HT");
                    }
                }
            }
        }


    }

    /**
     * Starts the picker state at today's local date; the month stays 0-based.
     */
    private void setCurrentDate() {
        Calendar calendar = Calendar.getInstance();

        this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.selectedMonth = calendar.get(Calendar.MONTH);
        this.selectedYear = calendar.get(Calendar.YEAR);
    }

    /**
     * Sorts the shared favourites list in place by Match.dateIdComparator and shows it in a new
     * adapter; with no favourites the adapter already in the list view stays as it is.
     */
    private void setFavoriteData() {
        if (BetsWallApplication.favoriteMatches.size() > 0) {
            Collections.sort(BetsWallApplication.favoriteMatches, Match.dateIdComparator);

            this.leaguesStickyAdapter = new LiveMatchesStickyAdapter(this.getActivity(),
                    BetsWallApplication.favoriteMatches, this.selectedSort, this.onFavoriteClickedListener,
                    this.onItemClickedListener, this.onMatchOddClickedListener, this.onLeagueClickListener);


            this.leaguesLV.setAdapter(this.leaguesStickyAdapter);
        }
    }

    /**
     * Used for full loads: orders the list for the current sort and always builds a new adapter,
     * keeping the scroll position. The list is stored in the arguments before reordering, so the
     * periodic merge finds it under KEY_MATCHES.
     */
    private void setLiveMatchesAdapter(ArrayList<Match> matchList) {
        if (matchList == null || matchList.size() <= 0)
            return;
        this.setMatches(matchList);
        if (this.selectedSort == LiveMatchesFragment.SORT_BYLEAGUE) {
            // For Turkish locales, matches whose league name contains "Turkey" move to the front.
            // The loop walks a copy from the end and inserts each hit at index 0, which keeps
            // their relative order: [A,T1,B,T2] becomes [T2,A,T1,B] and then [T1,T2,A,B].
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                ArrayList<Match> tempMatches = new ArrayList<>(matchList.size());
                tempMatches.addAll(matchList);
                for (int i = tempMatches.size() - 1; i >= 0; i--) {
                    Match m = tempMatches.get(i);

                    if (m.leagueName.contains("Turkey")) {
                        matchList.remove(m);
                        matchList.add(0, m);
                    }
                }

            }

            // The comparator returns 0 for every pair, and Collections.sort is stable, so the
            // order produced above is left as it is.
            Collections.sort(matchList, new Comparator<Match>() {
                @Override
                public int compare(Match match, Match match2) {

                    return 0;
                }
            });
        } else if (this.selectedSort == LiveMatchesFragment.SORT_BY_DATE)
            Collections.sort(matchList, Match.dateIdComparator);
        else {
            // In favourites mode the new list is stored but not shown; the favourites list is
            // displayed instead.
            setFavoriteData();
            return;
        }


        this.leaguesStickyAdapter = new LiveMatchesStickyAdapter(this.getActivity(),
                matchList, this.selectedSort, this.onFavoriteClickedListener,
                this.onItemClickedListener, this.onMatchOddClickedListener, this.onLeagueClickListener);
        // Reads the first visible row and its pixel top before the adapter changes, so the view
        // can return there; for example, row 12 with its top at -40 is restored by
        // setSelectionFromTop(12, -40).
        int currentPosition = leaguesLV.getFirstVisiblePosition();
        View v = leaguesLV.getChildAt(0);
        int offset = (v == null) ? 0 : v.getTop();
        this.leaguesLV.setAdapter(this.leaguesStickyAdapter);

        leaguesLV.setSelectionFromTop(currentPosition, offset);

    }

    /**
     * Stores the list object itself in the fragment arguments, which is where getMatches and the
     * periodic merge look for it.
     */
    private void setMatches(ArrayList<Match> dataList) {
        this.getArguments().putSerializable(LiveMatchesFragment.KEY_MATCHES,
                dataList);
    }

    /**
     * For each match whose id is a key in matchsInCoupon, builds a new MatchOdd from that coupon
     * entry's id, probability, value and name and sets it as selectedOdd. It runs after the
     * adapter is built and changes the same Match objects the adapter was given.
     */
    private void setSelectedMatchOdds(ArrayList<Match> matchList) {
        if (BetsWallApplication.matchsInCoupon.size() > 0) {
            for (int i = 0; i < matchList.size(); i++) {
                for (int j = 0; j < BetsWallApplication.matchsInCoupon.size(); j++) {
                    if (BetsWallApplication.matchsInCoupon.containsKey(matchList
                            .get(i).matchId)) {
                        MatchOdd selectedMatchOdd = new MatchOdd();

                        selectedMatchOdd.oddId = BetsWallApplication.matchsInCoupon
                                .get(matchList.get(i).matchId).oddId;
                        selectedMatchOdd.bwProbability = BetsWallApplication.matchsInCoupon
                                .get(matchList.get(i).matchId).bwProbability;
                        selectedMatchOdd.value = BetsWallApplication.matchsInCoupon
                                .get(matchList.get(i).matchId).oddValue;
                        selectedMatchOdd.name = BetsWallApplication.matchsInCoupon
                                .get(matchList.get(i).matchId).oddName;

                        matchList.get(i).selectedOdd = selectedMatchOdd;
                    }
                }
            }

        }
    }

    /**
     * Updates both buttons' tag, text colour and background to match selectedSort; in favourites
     * mode both are tagged "0", so a later tap on either triggers a request.
     */
    private void setSelectedSortButtons() {
        if (this.selectedSort == LiveMatchesFragment.SORT_BYLEAGUE) {
            sortDateBtn.setTag(LiveMatchesFragment.unSelectedTag);
            this.sortLeagueBtn.setTag(LiveMatchesFragment.selectedTag);
            this.sortDateBtn.setBackgroundResource(0);
            this.sortLeagueBtn.setTextColor(this.getResources().getColor(
                    R.color.whiteColor));
            this.sortDateBtn.setTextColor(this.getResources().getColor(
                    R.color.lightGreenColor));
            this.sortLeagueBtn
                    .setBackgroundResource(R.drawable.league_selected_button_bg);
        } else if (this.selectedSort == LiveMatchesFragment.SORT_BY_DATE) {
            this.sortDateBtn.setTag(LiveMatchesFragment.selectedTag);
            this.sortLeagueBtn.setTag(LiveMatchesFragment.unSelectedTag);
            this.sortLeagueBtn.setBackgroundResource(0);
            this.sortLeagueBtn.setTextColor(this.getResources().getColor(
                    R.color.lightGreenColor));
            this.sortDateBtn.setTextColor(this.getResources().getColor(
                    R.color.whiteColor));
            this.sortDateBtn
                    .setBackgroundResource(R.drawable.date_selected_button_bg);
        } else {
            this.sortDateBtn.setTag(LiveMatchesFragment.unSelectedTag);
            this.sortLeagueBtn.setTag(LiveMatchesFragment.unSelectedTag);
            this.sortLeagueBtn.setBackgroundResource(0);
            this.sortLeagueBtn.setTextColor(this.getResources().getColor(
                    R.color.lightGreenColor));
            this.sortDateBtn.setTextColor(this.getResources().getColor(
                    R.color.lightGreenColor));
            this.sortDateBtn.setBackgroundResource(0);
        }
    }

    /**
     * Finds the views inside fragmentContent and wires clicks; soccer starts selected to match the
     * default FOOTBALL sport type.
     */
    private void setViews() {

        this.sortSoccerBtn = (ImageButton) this.fragmentContent
                .findViewById(R.id.sortSoccer);
        this.sortSoccerBtn.setOnClickListener(this);
        this.sortSoccerBtn.setSelected(true);

        this.sortBasketBtn = (ImageButton) this.fragmentContent
                .findViewById(R.id.sortBasket);
        this.sortBasketBtn.setOnClickListener(this);

        this.sortDateBtn = (Button) this.fragmentContent
                .findViewById(R.id.sortDateBtn);
        this.sortDateBtn.setOnClickListener(this);

        this.sortLeagueBtn = (Button) this.fragmentContent
                .findViewById(R.id.sortLeagueBtn);
        this.sortLeagueBtn.setOnClickListener(this);

        this.leaguesLV = (StickyListHeadersListView) this.fragmentContent
                .findViewById(R.id.leaguesLV);
        this.leaguesLV.setOnHeaderClickListener(this);
        this.leaguesLV.setAreHeadersSticky(true);

        this.calendarImg = (ImageView) this.fragmentContent
                .findViewById(R.id.calendarImg);
        this.calendarImg.setOnClickListener(this);

        this.favoriteImg = (ImageView) this.fragmentContent
                .findViewById(R.id.favoriteImg);
        this.favoriteImg.setOnClickListener(this);
        this.favoriteMatchCountTV = (TextView) this.fragmentContent.findViewById(R.id.favoriteMatchCountTV);

        this.progressBar = (ProgressBar) this.fragmentContent.findViewById(R.id.progress);
    }

    /**
     * Hides the spinner and shows the list; called on a full-list reply or error.
     */
    private void showContent() {
        this.progressBar.setVisibility(View.GONE);
        this.leaguesLV.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.leaguesLV.setVisibility(View.GONE);
    }

    /**
     * Sends the new favourite status for one match. Its success reply goes to updateFavResponse,
     * and its failure goes to UpdateLiveMatchErrorListener, which shows nothing.
     */
    private void updateFavMatchRequest(String status, String matchId) {

        UpdateFavRequest request = new UpdateFavRequest();
        request.userId = getUserId();
        request.deviceToken = BetsWallApplication.getAndroidID(getActivity());
        request.matchId = matchId;
        request.status = status;

        // These are set when the reply arrives, so updateFavResponse knows which match and
        // status the reply belongs to.
        final String favMatchId = matchId;
        final String favStatus = status;

        try {
            this.postNetworkRequest(new GsonRequest<>(
                    ServiceUrls.UPDATEMATCH_FAV_STATUS_FOR_USER, request,
                    BaseResponse.class, new Response.Listener<BaseResponse>() {
                        // The ids are copied from final locals here, so the shared fields describe
                        // the match whose reply is being handled.
                        @Override
                        public void onResponse(BaseResponse response) {
                            matchIdForFav = favMatchId;
                            statusForFav = favStatus;
                            updateFavResponse.onResponse(response);
                        }
                    },
                    new UpdateLiveMatchErrorListener(this.getActivity())));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }


    /**
     * Does the same ordering as setLiveMatchesAdapter, but moves matches with league id "3" to the
     * front without any locale check. It reuses the current adapter through setData instead of
     * building a new one, and it does not store the list in the arguments.
     */
    private void updateLiveMatchsAdapter(ArrayList<Match> matchList) {
        if (matchList == null || matchList.size() <= 0)
            return;

        if (selectedSort == SORT_BYLEAGUE) {
            ArrayList<Match> tempMatches = new ArrayList<>(matchList.size());
            tempMatches.addAll(matchList);
            for (int i = tempMatches.size() - 1; i >= 0; i--) {
                Match m = tempMatches.get(i);

                if (m.leagueId.equalsIgnoreCase("3")) {

                    matchList.remove(m);
                    matchList.add(0, m);

                }
            }

            // Every pair compares as equal, so the stable sort keeps the order from the loop.
            Collections.sort(matchList, new Comparator<Match>() {
                @Override
                public int compare(Match o1, Match o2) {
                    return 0;
                }
            });
        } else if (this.selectedSort == LiveMatchesFragment.SORT_BY_DATE)
            Collections.sort(matchList, Match.dateIdComparator);
        else {
            setFavoriteData();
            return;
        }

        // An adapter is built only the first time; after that setData swaps the rows and the list
        // keeps its scroll position.
        if (this.leaguesStickyAdapter == null) {
            this.leaguesStickyAdapter = new LiveMatchesStickyAdapter(this.getActivity(), matchList, this.selectedSort,
                    this.onFavoriteClickedListener, this.onItemClickedListener, this.onMatchOddClickedListener, this.onLeagueClickListener);
            this.leaguesLV.setAdapter(this.leaguesStickyAdapter);

        } else {
            leaguesStickyAdapter.setData(matchList, this.selectedSort);
        }


    }

    /**
     * The global favoriteMatches is rebuilt only when favList is present and matchList is
     * non-empty. Otherwise its previous contents stay and drive the star and count below. A
     * duplicated id in favList adds the match twice.
     */
    private void userHasFavoriteMatch(List<String> favList, List<Match> matchList) {

        // Matching walks every match against every id, so the work grows with the number of
        // matches times the number of favourites.
        if (favList != null && matchList != null && matchList.size() > 0) {
            BetsWallApplication.favoriteMatches.clear();
            for (Match currentMatch : matchList) {
                for (String favMatchId : favList) {
                    if (favMatchId.equals(currentMatch.matchId)) {
                        BetsWallApplication.favoriteMatches.add(currentMatch);
                    }
                }
            }
        }

        // The star is clickable only while at least one favourite exists, and the count shows as
        // plain text, for example "3".
        if (BetsWallApplication.favoriteMatches.size() > 0) {
            this.favoriteImg.setImageResource(R.drawable.header_yildiz_aktif);
            this.favoriteImg.setOnClickListener(this);
            this.favoriteMatchCountTV.setText("" + BetsWallApplication.favoriteMatches.size());
            this.favoriteMatchCountTV.setVisibility(View.VISIBLE);
        } else {
            this.favoriteImg.setImageResource(R.drawable.header_yildiz_pasif);
            this.favoriteImg.setOnClickListener(null);
            this.favoriteMatchCountTV.setVisibility(View.GONE);
            // When the last favourite goes away in favourites mode, clicking the league button
            // runs its handler; its tag is "0" in this mode, so it switches to league sort and
            // reloads.
            if (selectedSort == FAVORITES) {
                this.sortLeagueBtn.performClick();

            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.home_page_fragment;
    }

    @Override
    public String getName() {
        return LiveMatchesFragment.DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    /**
     * Public trigger for a full reload with the spinner, using the current date and sport.
     */
    public void notifyContent() {
        makeLiveMatchListRequest(false);

    }

    /**
     * Returns true to mark the back press as handled after clearing the page history and moving to
     * the history page.
     */
    @Override
    public boolean onBackPressed() {

        PageManager.clearHistory();
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }

    /**
     * Each branch is chosen by comparing the clicked view with the stored fields, so only the
     * wired views reach one of them.
     */
    @Override
    public void onClick(View view) {
        // Switching sport resets the sort to league, because the new list comes from a fresh full
        // request sent with the new sportType; a tap on the sport already selected does nothing.
        if (view == this.sortBasketBtn) {
            if (!view.isSelected()) {
                this.sportType = SportType.BASKETBALL;
                this.selectedSort = LiveMatchesFragment.SORT_BYLEAGUE;

                this.sortBasketBtn.setSelected(true);
                this.sortSoccerBtn.setSelected(false);

                setSelectedSortButtons();

                makeLiveMatchListRequest(false);

            }

        } else if (view == this.sortSoccerBtn) {
            if (!view.isSelected()) {
                this.sportType = SportType.FOOTBALL;
                this.selectedSort = LiveMatchesFragment.SORT_BYLEAGUE;

                this.sortBasketBtn.setSelected(false);
                this.sortSoccerBtn.setSelected(true);

                setSelectedSortButtons();
                makeLiveMatchListRequest(false);
            }
        } else if (view == this.sortDateBtn) {
            // The tag check stops a tap on the active sort from fetching the list again.
            if (!this.sortDateBtn.getTag().toString()
                    .equals(LiveMatchesFragment.selectedTag)) {
                this.selectedSort = LiveMatchesFragment.SORT_BY_DATE;
                setSelectedSortButtons();
                makeLiveMatchListRequest(false);
            }

        } else if (view == this.sortLeagueBtn) {
            if (!this.sortLeagueBtn.getTag().toString()
                    .equals(LiveMatchesFragment.selectedTag)) {
                this.selectedSort = LiveMatchesFragment.SORT_BYLEAGUE;
                setSelectedSortButtons();
                makeLiveMatchListRequest(false);
            }

        } else if (view == this.calendarImg) {
            // The dialog is created once with this fragment as its date listener and later reset
            // to the stored date before it is shown again.
            if (this.datePickerDialog == null) {
                this.datePickerDialog = new DatePickerDialog(this.getActivity(),
                        this, this.selectedYear, this.selectedMonth,
                        this.selectedDay);
            } else {
                this.datePickerDialog.updateDate(this.selectedYear,
                        this.selectedMonth, this.selectedDay);
            }
            this.datePickerDialog.show();

        } else if (view == this.favoriteImg) {

            // Favourites mode sends no request; it only redraws from the shared favourites list,
            // which stays unchanged when that list is empty.
            this.selectedSort = LiveMatchesFragment.FAVORITES;
            setSelectedSortButtons();

            setFavoriteData();

        }

    }

    /**
     * Order matters: setViews reads fragmentContent after the super call, setSelectedSortButtons
     * needs the buttons from setViews, and the epoch string must be set before the favourites
     * reply triggers the list request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        PageManager.getActivity().setActiveFragment(this);
        this.setPageIndex(PageManagerFragment.LIVE_MATCHES_PAGE);

        this.setViews();
        this.setCurrentDate();
        this.setSelectedSortButtons();
        this.getTodayDateEpoch();

        makeUserFavRequest();

        return this.fragmentContent;
    }

    /**
     * Stores the picked date, keeps the open dialog on it, and reloads the full list for that day.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        this.selectedDay = dayOfMonth;
        this.selectedMonth = monthOfYear;
        this.selectedYear = year;

        this.datePickerDialog.updateDate(this.selectedYear,
                this.selectedMonth, this.selectedDay);

        Calendar selectCal = Calendar.getInstance();
        selectCal.set(Calendar.DAY_OF_MONTH, this.selectedDay);
        selectCal.set(Calendar.MONTH, this.selectedMonth);
        selectCal.set(Calendar.YEAR, this.selectedYear);

        DateTime dateTimeForAllDay = new DateTime();
        // DatePicker months are 0-based and Joda months 1-based, hence the +1. The value is moved
        // to UTC before the date is set, so the UTC date is the picked one.
        dateTimeForAllDay = dateTimeForAllDay.withZone(DateTimeZone.UTC).withDate(this.selectedYear, this.selectedMonth + 1, this.selectedDay)
                .withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0);
        // Cutting off the last three digits of the millisecond value turns it into seconds, the
        // same form as in getTodayDateEpoch.
        String tempDate = String.valueOf(dateTimeForAllDay.toDate().getTime());
        tempDate = tempDate.substring(0,
                tempDate.length() - 3);

        this.selectedDateEpochString = tempDate;
        makeLiveMatchListRequest(false);

    }

    /**
     * Each header tap shows the same "available later" dialog, whatever header was tapped.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

        DialogUtils.showDialog(this.getActivity() , this.getString(R.string.will_be_available_later), this.getString(R.string.app_name));

    }

    /**
     * Restarts the refresh loop; the first light request runs REQUEST_TIME after resuming, not at
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        canHandlerRun = true;
        updateDataHandler.postDelayed(updateDataRunnable, REQUEST_TIME);
    }

    /**
     * Only clears the flag, so the next scheduled run neither sends a request nor posts itself
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        canHandlerRun = false;
    }

    /**
     * Casts the host to BetsWallHomeActivity to set up the action bar's up button and title, so it
     * needs that activity as host.
     */
    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity) this.getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) this.getActivity()).getSupportActionBar()
                .setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) this.getActivity()).getSupportActionBar()
                .setTitle(this.getString(R.string.onlineResults));

    }

    /**
     * Moves the instant to UTC before taking its date, so the result is the UTC calendar day and
     * not the device's local one.
     */
    public LocalDate toLocalDate(DateTime dateTime) {

        dateTime = dateTime.withZone(DateTimeZone.UTC);
        return dateTime.toLocalDate();
    }

    /**
     * Error handling for the full list request: it always hides the spinner so the screen does not
     * stay in the loading state.
     */
    private class LiveMatchErrorListener extends TGenericErrorListener {

        public LiveMatchErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            showContent();

        }

        @Override
        public void processError(VolleyError error, int statusCode,
                                 BaseResponse errorResponse) {
            // Generic handling is skipped for NoConnectionError; when the server sent an error
            // body, its detail is still shown as a toast.
            if (!(error instanceof NoConnectionError)) {
                super.processError(error, statusCode, errorResponse);
            }

            if (errorResponse != null)
                InstantAlerts.showToast(LiveMatchesFragment.this.getActivity(), errorResponse.detail, true).show();


        }

    }

    /**
     * Both overrides are empty and do not call super, so failures of light refreshes and favourite
     * updates show nothing and leave the screen unchanged.
     */
    private class UpdateLiveMatchErrorListener extends TGenericErrorListener {

        public UpdateLiveMatchErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void processError(VolleyError error, int statusCode,
                                 BaseResponse errorResponse) {
        }

    }

    /**
     * After an odd is picked in a row, asks the home activity to update its add-to-coupon button.
     */
    private LiveMatchesStickyAdapter.OnMatchOddClickedListener onMatchOddClickedListener = new LiveMatchesStickyAdapter.OnMatchOddClickedListener() {

        @Override
        public void onClicked() {
            ((BetsWallHomeActivity) LiveMatchesFragment.this.getActivity()).setAddCouponButton();
        }
    };

    /**
     * League taps open the ranking table with a leagueId bundle, or the standings tab with a
     * StandingLeague built from id, name and image; the League overload does nothing.
     */
    private OnLeagueClickListener onLeagueClickListener = new OnLeagueClickListener() {
        @Override
        public void onClicked(String leagueId) {
            Bundle bundle = new Bundle();
            bundle.putString("leagueId", leagueId);
            PageManager.openFragment(PageManagerFragment.RANKING_TABLE_PAGE, PageManager.ANIM_OPEN_FROM_RIGHT, true, bundle);

        }

        @Override
        public void onClicked(League league) {

        }

        @Override
        public void onClicked(String leagueId, String leagueName, String leagueImg) {

            GetStandingsLeagueListResponse.StandingLeague standingLeague = GetStandingsLeagueListResponse.StandingLeague.create(leagueId, leagueName, leagueImg);
            Bundle b = new Bundle();
            b.putSerializable("league", standingLeague);
            PageManager.openFragment(PageManagerFragment.STANDINGS_TAB_FRAGMENT, 0, true, b);
        }


    };

    /**
     * The adapter supplies the match and the new status, and the request carries that status to
     * the server.
     */
    private LiveMatchesStickyAdapter.OnFavoriteClickedListener onFavoriteClickedListener = new LiveMatchesStickyAdapter.OnFavoriteClickedListener() {

        @Override
        public void onFavoriteClicked(Match match, String status) {
            LiveMatchesFragment.this.updateFavMatchRequest(status, match.matchId);

        }

    };

    /**
     * A null reply keeps the previous tempFavs; either way the full list is requested next, which
     * later checks these ids against the loaded matches.
     */
    private Response.Listener<GetFavoriteMatchsOfUserResponse> userFavResponse = new Response.Listener<GetFavoriteMatchsOfUserResponse>() {

        @Override
        public void onResponse(GetFavoriteMatchsOfUserResponse response) {

            if (response != null) {
                tempFavs = response.matchIds;
            }

            makeLiveMatchListRequest(false);
        }
    };

    /**
     * Shows the list, flattens the league groups, then builds the adapter, copies coupon
     * selections and recomputes favourites, in that order.
     */
    private Response.Listener<GetLiveMatchListResponse> liveMatchListResponse = new Response.Listener<GetLiveMatchListResponse>() {

        @Override
        public void onResponse(GetLiveMatchListResponse response) {

            // Any exception in this handling is swallowed, so a bad reply leaves the screen as it
            // was with the spinner hidden.
            try {
                showContent();

                // An empty or missing league list changes nothing, so the previous matches stay
                // visible.
                if (response != null && response.leagueMatchs != null && response.leagueMatchs.size() > 0) {

                    tempMatches = LiveMatchesFragment.convertToMatchArray(response.leagueMatchs);

                    setLiveMatchesAdapter(tempMatches);
                    setSelectedMatchOdds(tempMatches);
                    userHasFavoriteMatch(tempFavs, tempMatches);


                }
            } catch (Exception ex) {
            }

        }
    };

    /**
     * Merges the light refresh into the stored full list by match id, changing minute, red cards,
     * scores and status in place, then asks the adapter to redraw.
     */
    private Response.Listener<GetMatchListOfDaySimpleResponse> updateLiveMatchListResponse = new Response.Listener<GetMatchListOfDaySimpleResponse>() {

        @Override
        public void onResponse(GetMatchListOfDaySimpleResponse response) {

            try {
                if (response != null && response.matchs != null && response.matchs.size() > 0) {
                    // Until a full list has been stored this is null; the loop then throws into
                    // the empty catch, and that refresh does nothing.
                    ArrayList<Match> currentMatchList = getMatches();

                    for (GetMatchListOfDaySimpleResponse.MatchSimple newMatch : response.matchs) {
                        for (Match m : currentMatchList) {
                            // Ids match case-insensitively and only the first hit is updated; ids
                            // with no loaded match are ignored.
                            if (m.matchId.equalsIgnoreCase(newMatch.mid)) {
                                m.matchMinute = newMatch.mm;
                                m.homeRedCardCount = newMatch.hrc;
                                m.awayRedCardCount = newMatch.arc;
                                m.teamHomeScore = newMatch.ths;
                                m.teamAwayScore = newMatch.tas;
                                m.status = newMatch.s;
                                break;

                            }
                        }

                    }

                    // The adapter is notified without being given a new list, so the new values
                    // reach the screen only when it shows the same Match objects that were changed
                    // above.
                    leaguesStickyAdapter.notifyDataSetChanged();
                }

            } catch (Exception ex) {

            }
        }
    };

    /**
     * Runs only after a successful server reply; on failure tempFavs and the star stay unchanged.
     */
    private Response.Listener<BaseResponse> updateFavResponse = new Response.Listener<BaseResponse>() {

        @Override
        public void onResponse(BaseResponse response) {
            if (response != null) {
                 if (response.success) {
                     // The list is created here when the initial favourites request failed or
                     // returned no reply.
                     if (tempFavs == null) {
                         tempFavs = new ArrayList<>();
                     }
                     // Status "1" subscribes to the match's push topic and adds its id; "0"
                     // unsubscribes and removes the first equal id. Any other status changes
                     // neither the topic nor tempFavs.
                     if (statusForFav.equals("1")) {
                         FCMUtil.registerToMatchTopic(matchIdForFav);
                         tempFavs.add(matchIdForFav);
                     } else if (statusForFav.equals("0")) {
                         FCMUtil.unRegisterFromMatchTopic(matchIdForFav);
                         tempFavs.remove(matchIdForFav);
                     }

                     // Favourites are recomputed against the last full list, which also updates
                     // the star, its count and, if none remain, the sort mode.
                     userHasFavoriteMatch(tempFavs, tempMatches);
                     leaguesStickyAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Error handling for the initial favourites request: after the generic handling it still loads
     * the full list, so the screen fills in without favourites.
     */
    private class UserFavErrorListener extends TGenericErrorListener {

        public UserFavErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            makeLiveMatchListRequest(false);

        }

        /**
         * Generic error handling runs for every failure except NoConnectionError.
         */
        @Override
        public void processError(VolleyError error, int statusCode,
                                 BaseResponse errorResponse) {
            if (!(error instanceof NoConnectionError)) {
                super.processError(error, statusCode, errorResponse);
            }
        }

    }

}
