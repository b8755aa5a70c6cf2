/*
 * Shows one paged ranking list for a list type and a time period, both read from the arguments
 * that init stores. onCreateView requests the first page with index "0", and that response builds
 * a ListsAdapter wrapped in an EndlessAdapter. Each time the endless adapter calls onRequest, the
 * next page is requested starting from the rankNo of the last row received. The two response
 * listeners share indexFrom, the adapters and processTimeType: the first-page listener builds the
 * adapters, and the update listener only appends. Errors drop the pending row and stop further
 * paging.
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
import com.company.betswall.R;
import com.company.betswall.adapters.EndlessAdapter;
import com.company.betswall.adapters.ListsAdapter;
import com.company.betswall.beans.classes.Rank;
import com.company.betswall.beans.request.GetRanksrequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetRanksResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.interfaces.OnEndlessListener;
import com.company.betswall.interfaces.OnRankClickListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ListChildFragment extends BaseFragment implements OnEndlessListener
{
    private static final String TRACKER_NAME = "Rankings (Child) Fragment";
    private static final String DEBUG_TAG = "BetsWall" + ListChildFragment.class.getSimpleName();
    /**
     * Page size. A page shorter than this is taken to be the last, so appending stops.
     */
    private static final int rowCountPerPage = 20;
    private ListView listLV;
    private ProgressBar progressBar;
    private EndlessAdapter endlessListAdapter;
    private ListsAdapter listsAdapter;
    /**
     * Paging cursor: the rankNo of the last row received, sent as indexFrom on the next request.
     * It stays unset until a non-empty first page arrives.
     */
    private String indexFrom;
    private String listType;
    private String processTimeType;
    private int totalCount;
    private GetRanksResponse getRanksResponse;

    /**
     * Handles only the first page. It shows the list and hides the progress bar even when the
     * response is null or empty; in that case no adapter is created and indexFrom stays unset.
     */
    private Response.Listener<GetRanksResponse> RanksResponseListener = new Response.Listener<GetRanksResponse>()
    {
        @Override
        public void onResponse(GetRanksResponse getRanksResponse)
        {
            listLV.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            ListChildFragment.this.getRanksResponse = getRanksResponse;
            if(getRanksResponse != null)
            {
                List<Rank> rankers = getRanksByTpe(getRanksResponse);
                if (rankers != null && rankers.size()>0)
                {
                    setListAdapter(rankers);
                    indexFrom = rankers.get(rankers.size() - 1).rankNo;
                }
            }
        }
    };

    private Response.Listener<GetRanksResponse> RanksUpdateResponseListener = new Response.Listener<GetRanksResponse>()
    {
        @Override
        public void onResponse(GetRanksResponse getRanksResponse)
        {
            if(getRanksResponse != null)
            {
                // A later page cannot be appended before the first page has built the adapters, so
                // such a response is ignored.
                if(endlessListAdapter == null)
                {
                    return;
                }
                endlessListAdapter.pendingView = null;
                List<Rank> rankers = getRanksByTpe(getRanksResponse);
                // Example: a page of 20 rows keeps appending on, while a page of 12 rows or a
                // missing list ends paging.
                if(rankers == null || rankers.size() < rowCountPerPage) {
                    endlessListAdapter.setKeepOnAppending(false);
                }
                else {
                    endlessListAdapter.setKeepOnAppending(true);
                }

                // Rows are appended and the cursor moved only for a non-empty page. The cast
                // requires getRanksByTpe to have returned an ArrayList.
                if (rankers != null && rankers.size()>0)
                {
                    indexFrom = rankers.get(rankers.size() - 1).rankNo;
                    listsAdapter.addData((ArrayList<Rank>) rankers);
                }
            }
        }
    };


    /**
     * Gets the ranks for the selected time period.
     * @param getRanksResponse
     */
    private List<Rank> getRanksByTpe(GetRanksResponse getRanksResponse)
    {
        // Maps processTimeType "1" to "4" onto today, week, month and year. The cases have no
        // break, so a null block falls through to the next period: with "2" and ranksWeek null, it
        // returns ranksMonth's ranks if present, else ranksYear's. Any other value, or null blocks
        // all the way down, returns null. A null processTimeType throws NullPointerException at
        // the switch.
        switch (processTimeType)
        {
            case "1":
                if (getRanksResponse.ranksToday!=null)
                    return  getRanksResponse.ranksToday.ranks;

            case "2":
                if (getRanksResponse.ranksWeek!=null)
                    return  getRanksResponse.ranksWeek.ranks;

            case "3":
                if (getRanksResponse.ranksMonth!=null)
                    return  getRanksResponse.ranksMonth.ranks;

            case "4":
                if (getRanksResponse.ranksYear!=null)
                    return  getRanksResponse.ranksYear.ranks;

            default:
                break;
        }

        return null;
    }

    /**
     * Creates a new instance of this fragment for the given list type
     * and time period.
     */
    public static ListChildFragment init(String ranktype,String processtimeType)
    {
        // Both values are stored in the arguments Bundle, which onCreateView reads back.
        ListChildFragment fragment = new ListChildFragment();
        Bundle args = new Bundle();
        args.putString("listType", ranktype);
        args.putString("processTimeType", processtimeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.ranking_tabvle_pager_item;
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
    public boolean isBackButtonActive() {
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }


    @Override
    public void setABSFeatures()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, listType and processTimeType stay null.
        if (bundle != null)
        {
            listType = bundle.getString("listType");
            processTimeType = bundle.getString("processTimeType");
        }
        setViews();
        // "0" marks the first page and selects the first-page listener in makeRanksRequest.
        makeRanksRequest("0");
        return fragmentContent;
    }

    @Override
    public void onRequest()
    {
        // Called through OnEndlessListener, since this fragment is passed to the EndlessAdapter.
        // It continues from the last rankNo received.
        makeRanksRequest(indexFrom);
    }

    private void makeRanksRequest(String indexFrom)
    {
        GetRanksrequest getRanksRequest= new GetRanksrequest();
        getRanksRequest.userId = getUserId();
        getRanksRequest.countryId = getCountryId();
        getRanksRequest.frequency = processTimeType;
        getRanksRequest.type = listType;
        getRanksRequest.indexFrom = indexFrom;

        ServiceUrls serviceUrls = ServiceUrls.GETRANKSBYTYPE;
        try
        {
            Response.Listener responseListener;

            // The index decides the listener: "0" builds a new list and any other value appends.
            // indexFrom must be non-null here.
            if (indexFrom.equals("0"))
            {
                responseListener = RanksResponseListener;
            } else
            {
                responseListener = RanksUpdateResponseListener;
            }
            GsonRequest<GetRanksResponse> request;
            request = new GsonRequest<GetRanksResponse>(serviceUrls, getRanksRequest, GetRanksResponse.class, responseListener,
                    new ErrorListener(getActivity()));
            postNetworkRequest(request);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
        }
    }


    private void setEndlessFollowersAdapter(List<Rank> rankers)
    {
        // Endless appending starts on only when the first page is full: 20 or more rows turn it
        // on, 19 or fewer leave it off. cacheInBackground and appendCachedData do nothing here,
        // because pages arrive through onRequest and the update listener instead.
        endlessListAdapter = new EndlessAdapter(getActivity(), listsAdapter, -1, rankers.size()>=rowCountPerPage, "lists", null, null,this)
        {

            @Override
            protected boolean cacheInBackground() throws Exception
            {
                return false;
            }

            @Override
            protected void appendCachedData()
            {

            }
        };

        listLV.setAdapter(endlessListAdapter);
    }

    private void setListAdapter(List<Rank> rankers)
    {
        // A new ListsAdapter replaces any earlier one, and the endless wrapper is rebuilt around
        // it.
        listsAdapter = new ListsAdapter(listLV,getActivity(),rankers,onUserClickListener);
        setEndlessFollowersAdapter(rankers);
    }

    private void setViews()
    {
        listLV = (ListView) fragmentContent.findViewById(R.id.rankingTableListview);
        progressBar = (ProgressBar) fragmentContent.findViewById(R.id.progress);

    }

    private OnRankClickListener onUserClickListener = new OnRankClickListener() {

        @Override
        public void onClicked(Rank object) {
            openProfilePage(object.fuserId);
        }
    };

    /**
     * Used for both first-page and later-page requests.
     */
    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context context)
        {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            // Hides the loading dialog after the base class has handled the error.
            dismissLoadingDialog();
            // A failed later page removes the pending row instead of leaving it spinning.
            if (endlessListAdapter != null)
            {
                endlessListAdapter.pendingView = null;
                endlessListAdapter.setKeepOnAppending(false);
            }
        }

        @Override
        public void processError(VolleyError error, int code, BaseResponse errorResponse)
        {
            super.processError(error, code, errorResponse);
            // Shows the server's detail text only when an error body was parsed.
            if (errorResponse != null)
                InstantAlerts.showToast(getActivity(), errorResponse.detail,true).show();
        }
    }

}
