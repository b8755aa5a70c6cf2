/*
 * Shows the best-tipsters ranking from the GETRANKSBYBWPOINT service as a list that grows page by
 * page. makeRanksRequest("0") routes the reply to RanksResponseListener, which builds a
 * ListsAdapter wrapped in an EndlessAdapter. Any other index routes the reply to
 * RanksUpdateResponseListener, which appends to that ListsAdapter. Between pages, indexFrom holds
 * the rankNo of the last rank received, and onRequest sends it as the next start. A page shorter
 * than rowCountPerPage turns appending off, and so does a network error.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.EndlessAdapter;
import com.company.betswall.adapters.ListsAdapter;
import com.company.betswall.beans.classes.Rank;
import com.company.betswall.beans.request.GetBestTipstersRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetBestTipstersResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.interfaces.OnEndlessListener;
import com.company.betswall.interfaces.OnRankClickListener;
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
import java.util.List;

public class BestTipstersFragment extends BaseFragment implements OnEndlessListener {

    /**
     * Null until a non-empty page arrives. After that it holds the rankNo of the last row shown,
     * which onRequest passes on as the next page's start.
     */
    private String indexFrom;

    private ListView listViewRanking;

    /**
     * Page-size threshold: a reply with at least this many rows keeps the endless adapter
     * appending. For example, 20 rows keep it going, while 13 rows stop it.
     */
    private static final int rowCountPerPage = 20;

    private EndlessAdapter endlessListAdapter;

    private ListsAdapter listsAdapter;

    private ProgressBar progressBar;

    private View viewInfo;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_best_tipsters;
    }

    @Override
    public String getName() {
        return getString(R.string.bestTipsters);
    }

    @Override
    protected String getTrackerName() {
        return "Best Tipsters";
    }

    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflator, container, savedInstanceState);
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.BEST_TIPSTERS);
        setViews();
        // The literal "0" makes makeRanksRequest pick the first-page listener, which builds the
        // adapters.
        makeRanksRequest("0");
        return fragmentContent;
    }

    private void setViews() {
        listViewRanking = (ListView) fragmentContent.findViewById(R.id.fragment_best_tipsters_list_view);
        progressBar = (ProgressBar) fragmentContent.findViewById(R.id.fragment_best_tipsters_progress);
        viewInfo = (View) fragmentContent.findViewById(R.id.fragment_best_tipsters_info_view);
        viewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showInfoDialog(getActivity(), getString(R.string.how_to_calculate_bw_point_text));
            }
        });
    }

    private void makeRanksRequest(String indexFrom) {
        GetBestTipstersRequest getRanksRequest = new GetBestTipstersRequest();
        getRanksRequest.userId = getUserId();
        getRanksRequest.indexFrom = indexFrom;

        try {
            // "0" requests the first page, anything else appends to the list
            postNetworkRequest(new GsonRequest<>(ServiceUrls.GETRANKSBYBWPOINT, getRanksRequest, GetBestTipstersResponse.class,
                    indexFrom.equals("0") ? RanksResponseListener : RanksUpdateResponseListener, new
                    ErrorListener(getActivity())));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Response.Listener<GetBestTipstersResponse> RanksResponseListener = new Response.Listener<GetBestTipstersResponse>() {
        @Override
        public void onResponse(final GetBestTipstersResponse ranksResponse) {			
            // The list is shown and the progress bar hidden even for a null or empty reply.
            // ranksToday is read without a null check, so every non-null reply has to carry it.
            listViewRanking.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);			
            if (ranksResponse != null) {
                List<Rank> ranks = ranksResponse.ranksToday.ranks;
                if (ranks != null && ranks.size() > 0) {
                    setListAdapter(ranks);
                    // Remembering the last rankNo lets onRequest ask for the rows that follow it.
                    indexFrom = ranks.get(ranks.size() - 1).rankNo;
                }
            }
        }
    };

    private Response.Listener<GetBestTipstersResponse> RanksUpdateResponseListener = new Response.Listener<GetBestTipstersResponse>() {
        @Override
        public void onResponse(GetBestTipstersResponse ranksResponse) {
            if (ranksResponse != null) {
                // A follow-up page that arrives before the first page has built the endless
                // adapter is dropped.
                if(endlessListAdapter==null)
                	return;
            	endlessListAdapter.pendingView=null;
                List<Rank> ranks = ranksResponse.ranksToday.ranks;
                // Null or short pages end appending. For example, 20 rows keep it on, while 7 rows
                // or a null list turn it off.
                if (ranks == null || ranks.size() < rowCountPerPage) {
                    endlessListAdapter.setKeepOnAppending(false);
                } else {
                    endlessListAdapter.setKeepOnAppending(true);
                }
                if (ranks != null && ranks.size() > 0) {
                    indexFrom = ranks.get(ranks.size() - 1).rankNo;
                    // The cast relies on Gson turning a List field into an ArrayList; indexFrom
                    // moves forward before the rows are added.
                    listsAdapter.addData((ArrayList<Rank>) ranks);
                }
            }
        }
    };

    private void setListAdapter(List<Rank> ranks) {
        listsAdapter = new ListsAdapter(listViewRanking, getActivity(), ranks, onUserClickListener);
        setEndlessFollowersAdapter(ranks);
    }

    private void setEndlessFollowersAdapter(List<Rank> ranks) {
        // The first page's size sets the initial appending flag. Because cacheInBackground returns
        // false and appendCachedData is empty, the adapter loads nothing itself. Further pages
        // come through this fragment, passed as the last argument, via onRequest and
        // RanksUpdateResponseListener.
        endlessListAdapter = new EndlessAdapter(getActivity(), listsAdapter, -1, ranks.size() >= rowCountPerPage, "lists", null, null, this) {
            @Override
            protected boolean cacheInBackground() throws Exception {
                return false;
            }

            @Override
            protected void appendCachedData() {
            }
        };
        listViewRanking.setAdapter(endlessListAdapter);
    }

    private OnRankClickListener onUserClickListener = new OnRankClickListener() {
        @Override
        public void onClicked(Rank rank) {
        	// Tapping a rank opens that user's profile using the rank's fuserId.
        	openProfilePage(rank.fuserId);
        }
    };

    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.bestTipsters));
    }

    @Override
    public void onRequest() {
        // Continues from the last rankNo received. An index other than "0" sends the reply to the
        // append listener.
        makeRanksRequest(indexFrom);
    }

    @Override
	public boolean isBackButtonActive() {
		return true;
	}

    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context cntxt) {
            super(cntxt);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Restores the list view and stops the endless adapter from asking for more pages, so
            // a failed load ends paging. The adapter is only touched if the first page built it.
            dismissLoadingDialog();
            listViewRanking.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (endlessListAdapter != null) {
                endlessListAdapter.pendingView = null;
                endlessListAdapter.setKeepOnAppending(false);
            }
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse baseResponse) {
            super.processError(error, statusCode, baseResponse);
            // The server's detail message is shown as a toast only when the error body was parsed
            // into a BaseResponse.
            if (baseResponse != null) {
                InstantAlerts.showToast(BestTipstersFragment.this.getActivity(),
                        baseResponse.detail, true).show();
            }
        }
    }
}
