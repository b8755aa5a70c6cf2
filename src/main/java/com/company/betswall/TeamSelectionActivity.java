package com.company.betswall;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.TeamSelectionAdapter;
import com.company.betswall.beans.classes.Team2;
import com.company.betswall.beans.request.TeamSelectionRequest;
import com.company.betswall.beans.response.TeamListResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Lets the user pick a favourite team from the server list. The choice is returned through
 * setResult under the "team" extra.
 */
public class TeamSelectionActivity extends BaseActionBarActivity {

    private static final String DEBUG_TAG = "BetsWall" + TeamSelectionActivity.class.getSimpleName();
    private static final String TRACKER_NAME = "Team Selection Activity";

    private TeamSelectionAdapter teamSelectionAdapter;

    private ListView searchListView;

    private LinearLayout loadingLL;
    private MenuItem searchItem;


    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection);
        setToolBar();
        setViews();
        // The list request starts before the options menu exists. The adapter stays null until a
        // non-empty response arrives.
        getTeamListRequest();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setViews() {
        searchListView = (ListView) findViewById(R.id.searchListView);
        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);
        // The loading view starts hidden; showLoading() swaps it in while the request runs.
        loadingLL.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        searchItem = menu.findItem(R.id.action_search);
        // Search opens already expanded. Collapsing it closes the activity, so collapse acts as
        // back.
        MenuItemCompat.expandActionView(searchItem);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                finish();
                return true;
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getString(R.string.searchTeamHint));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit and text change filter identically. Input passes through
                // replaceTurkishCharsToEnglishChars first. Queries typed before the adapter exists
                // are dropped.
                if (teamSelectionAdapter != null)
                    teamSelectionAdapter.getFilter().filter(StringUtil.replaceTurkishCharsToEnglishChars(s));

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (teamSelectionAdapter != null)
                    teamSelectionAdapter.getFilter().filter(StringUtil.replaceTurkishCharsToEnglishChars(s));
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The search item is consumed here so it gets no default handling.
        if (id != R.id.action_search)
            return super.onOptionsItemSelected(item);


        return true;
    }

    private void getTeamListRequest() {
        showLoading();
        ServiceUrls getTeamListURL = ServiceUrls.GETTEAMLIST;
        try {
            GsonRequest<TeamListResponse> getTeamListRequest = new GsonRequest<>(getTeamListURL, new TeamSelectionRequest(), TeamListResponse.class, getTeamListResponseListener, new GetTeamListErrorListener(this));
            postNetworkRequest(getTeamListRequest);
        } catch (NoSuchAlgorithmException e) {
            // request could not be built; nothing is sent
        } catch (UnsupportedEncodingException e) {
            // request could not be built; nothing is sent
        }
    }

    private Response.Listener<TeamListResponse> getTeamListResponseListener = new Response.Listener<TeamListResponse>() {
        @Override
        public void onResponse(TeamListResponse teamListResponse) {

            dismissLoading();

            // A null or empty list leaves the adapter unset. The list view is still shown, just
            // with no rows.
            if (teamListResponse != null && teamListResponse.teams != null && teamListResponse.teams.size() > 0) {
                setTeamSelectionAdapter(teamListResponse.teams);
            }
        }
    };

    private TeamSelectionAdapter.OnSelectedTeamClickListener onSelectedTeamClickListener = new TeamSelectionAdapter.OnSelectedTeamClickListener() {
        @Override
        public void onClicked(Team2 team) {

            Intent intent = new Intent();

            // A team with no teamId is treated as a cancel and returns an intent without the extra.
            if (team == null || team.teamId == null) {
                setResult(RESULT_CANCELED, intent);
                finish();
            } else {
                intent.putExtra("team", team);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private void setTeamSelectionAdapter(ArrayList<Team2> teams) {
        // Each call replaces any previous adapter, and with it the filter the query listener uses.
        teamSelectionAdapter = new TeamSelectionAdapter(this, teams, onSelectedTeamClickListener);
        searchListView.setAdapter(teamSelectionAdapter);
    }

    private void showLoading() {
        searchListView.setVisibility(View.GONE);
        loadingLL.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        searchListView.setVisibility(View.VISIBLE);
        loadingLL.setVisibility(View.GONE);
    }

    private class GetTeamListErrorListener extends TGenericErrorListener {
        public GetTeamListErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

            super.onErrorResponse(volleyError);
            // Exceptions from dismissLoading() are logged instead of escaping the error callback.
            try {
                dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set, so the caller receives the default RESULT_CANCELED.
        hideKeyboard();
        finish();
    }
}
