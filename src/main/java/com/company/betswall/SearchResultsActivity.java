/*
 * Runs a search as the user types in a toolbar SearchView and lists the results, loading further
 * pages on demand. Every query goes through makeSearchRequest, which posts a GsonRequest and
 * routes the reply to one of two listeners. A fresh search replaces the list adapter, while a
 * paging request appends to the existing SearchAdapter. The keyword field carries the current
 * query from the text listener to both the background task and onRequest. Paging continues only
 * while a page returns at least rowCountPerPage rows, and errors restore the list view and stop
 * paging.
 */
package com.company.betswall;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.EndlessAdapter;
import com.company.betswall.adapters.SearchAdapter;
import com.company.betswall.beans.request.GetSearchResultsRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetSearchResultResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.interfaces.OnEndlessListener;
import com.company.betswall.interfaces.OnUserClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class SearchResultsActivity extends BaseActionBarActivity implements OnEndlessListener {

    private static final String TRACKER_NAME = "Search Result Activity";
    private final static String DEBUG_TAG = "BetsWall" + SearchResultsActivity.class.getSimpleName();
    /**
     * Page size: a first page of 20 or more rows turns on endless loading, and any later page
     * under 20 turns it off.
     */
    private static final int rowCountPerPage = 20;

    private SearchAdapter searchAdapter;
    private ListView searchListView;
    private LinearLayout loadingLL;

    private EndlessAdapter endlessSearchAdapter;
    /**
     * Last trimmed query longer than two characters. onRequest reuses it, so paged results stay on
     * the same search.
     */
    private String keyword = "";

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before closing, without calling super.onBackPressed.
        hideKeyboard();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        setToolBar();
        setViews();
        hideKeyboard();
        // First request with an empty search string and IdFrom "0", handled by
        // searchResponseListener like a fresh search.
        makeSearchRequest("", "0", false);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_search:
            // Tapping the search item expands its action view. Collapsing it finishes the
            // activity, so closing the search box leaves this screen.
            MenuItemCompat.expandActionView(item);
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true; // Return true to allow the action view to
                                 // expand
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    finish();
                    return true; // Return true to allow the action view to
                                 // collapse
                }
            });
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setQueryHint(getString(R.string.search_user_or_team));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting does nothing extra, since searches are already started from text
                    // changes.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Cancelling a task that is still running skips its onPostExecute, so its
                    // loading view is not shown. A request it already posted is not withdrawn.
                    if (waitForUserInputAsyncTask != null
                            && waitForUserInputAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
                        waitForUserInputAsyncTask.cancel(true);
                    // Empty text clears the list, while one or two non-blank characters do
                    // nothing. For example, " ab " trims to length 2 and is ignored, while "abc"
                    // starts a search.
                    if (newText.length() == 0) {
                        if (endlessSearchAdapter != null)
                            searchListView.setAdapter(null);
                    } else if (newText.trim().length() > 2) {
                        keyword = newText.trim();
                        waitForUserInputAsyncTask = new WaitForUserInputAsyncTask();
                        waitForUserInputAsyncTask.execute();
                    }
                    return true;
                }
            });
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequest() {
        // The next page starts from the rowno of the last loaded row, so searchAdapter must
        // already hold at least one row.
        makeSearchRequest(keyword, searchAdapter.getItem(searchAdapter.getCount() - 1).rowno, true);
    }

    private WaitForUserInputAsyncTask waitForUserInputAsyncTask;

    /**
     * Posts the fresh-search request from a background thread, then swaps the list for the loading
     * view on the main thread.
     */
    private class WaitForUserInputAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            makeSearchRequest(keyword, "0", false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            searchListView.setVisibility(View.GONE);
            loadingLL.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }
    }

    /**
     * IdFrom is "0" for a fresh search or the last row's rowno when paging, and isEndless picks
     * the listener. If building the GsonRequest throws either caught exception, nothing is posted
     * and no listener runs.
     */
    private void makeSearchRequest(String searchString, String idFrom, boolean isEndless) {
        final GetSearchResultsRequest getSearchResultsRequest = new GetSearchResultsRequest();
        getSearchResultsRequest.userId = getUserId_2();
        getSearchResultsRequest.IdFrom = idFrom;
        getSearchResultsRequest.searchString = searchString;

        final ServiceUrls s = ServiceUrls.GETSEARCH_RESULT;
        try {
            final Response.Listener<GetSearchResultResponse> listener = isEndless ? searchEndlessResponseListener
                    : searchResponseListener;
            postNetworkRequest(new GsonRequest<GetSearchResultResponse>(s, getSearchResultsRequest,
                    GetSearchResultResponse.class, listener, new ErrorListener(getActivity())));
        } catch (final NoSuchAlgorithmException e) {
        } catch (final UnsupportedEncodingException e) {
        }
    }

    /**
     * Handles fresh searches: the loading view is hidden and the list shown before results are
     * applied.
     */
    private Response.Listener<GetSearchResultResponse> searchResponseListener = new Response.Listener<GetSearchResultResponse>() {
        @Override
        public void onResponse(GetSearchResultResponse response) {
            loadingLL.setVisibility(View.INVISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            // An empty or missing result set clears whatever list is already showing.
            if (response != null && response.searchResults != null && response.searchResults.size() > 0)
                setSearchAdapter(response);
            else
                searchListView.setAdapter(null);
        }
    };

    private Response.Listener<GetSearchResultResponse> searchEndlessResponseListener = new Response.Listener<GetSearchResultResponse>() {
        @Override
        public void onResponse(GetSearchResultResponse response) {
            loadingLL.setVisibility(View.INVISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            // After appending, the page size decides whether paging continues. For example, 13
            // rows stops it and 20 keeps it going; a null response or list also stops it.
            if (response != null && response.searchResults != null) {
                searchAdapter.addData(response.searchResults);
                if (response.searchResults.size() < rowCountPerPage)
                    endlessSearchAdapter.setKeepOnAppending(false);
                else
                    endlessSearchAdapter.setKeepOnAppending(true);
            } else
                endlessSearchAdapter.setKeepOnAppending(false);
            // Clears the endless adapter's pending view after every paging reply.
            endlessSearchAdapter.pendingView = null;
        }
    };

    /**
     * Restores the list, stops paging and shows the server's detail message when a request fails.
     */
    private class ErrorListener extends TGenericErrorListener {
        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError volleyError, int statusCode, BaseResponse response) {
            loadingLL.setVisibility(View.INVISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            // A null check is needed because an error can arrive before any fresh search has
            // created the endless adapter.
            if (endlessSearchAdapter != null) {
                endlessSearchAdapter.pendingView = null;
                endlessSearchAdapter.setKeepOnAppending(false);
            }
            super.processError(volleyError, statusCode, response);
            // The toast appears only when a response body was parsed, using its detail text.
            if (response != null)
                InstantAlerts.showToast(getActivity(), response.detail, true).show();
        }
    }

    private void setEndlessSearchAdapter() {
        // The initial keepOnAppending comes from the first page size. Both overrides do no
        // loading; later rows reach searchAdapter only through searchEndlessResponseListener.
        endlessSearchAdapter = new EndlessAdapter(getActivity(), searchAdapter, -1, searchAdapter.getCount() >= rowCountPerPage ? true
                : false, "search", null, null, null) {
            @Override
            protected boolean cacheInBackground() throws Exception {
                return false;
            }

            @Override
            protected void appendCachedData() {

            }

        };
        searchListView.setAdapter(endlessSearchAdapter);
    }

    private void setSearchAdapter(GetSearchResultResponse response) {
        // A new adapter for each fresh search replaces earlier results, and later paging appends
        // to this adapter.
        searchAdapter = new SearchAdapter(this, response.searchResults, onUserClickListener);
        setEndlessSearchAdapter();
    }

    /**
     * Choosing a user opens their profile, hides the keyboard and closes the search screen.
     */
    private OnUserClickListener onUserClickListener = new OnUserClickListener() {
        @Override
        public void onClicked(String userId) {
            openProfilePage(userId);
            hideKeyboard();
            finish();
        }
    };

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Unlike the XML toolbar default, the background is set to the primary green in code.
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setViews() {
        searchListView = (ListView) findViewById(R.id.searchListView);
        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }
}
