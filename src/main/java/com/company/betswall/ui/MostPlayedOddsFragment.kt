/*
 * Shows the most played odds as a vertical list. onCreateView finds the recycler view, gives it a
 * linear layout manager and posts the request right away. The fragment is both the success and the
 * error listener: onResponse builds the adapter, and onErrorResponse shows a toast. recyclerView
 * is lateinit and is set before the request is posted, so the response callback finds it ready.
 * onStart shows an interstitial ad each time the fragment starts.
 */
package com.company.betswall.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.R
import com.company.betswall.adapters.MostPlayedOddsAdapter
import com.company.betswall.beans.request.GetMostPlayedBetsRequest
import com.company.betswall.beans.response.MostPlayedBetsResponse
import com.company.betswall.network.ServiceUrls
import com.company.betswall.ui.base.BaseFragment
import com.company.betswall.utils.AdViewHelper
import com.company.betswall.utils.BetsWallUtils
import com.company.betswall.utils.GsonHelper

class MostPlayedOddsFragment : BaseFragment(), Response.Listener<MostPlayedBetsResponse>, Response.ErrorListener {

    companion object {
        const val DEBUG_TAG ="BetsWall"
        const val TRACKER_NAME = "Most Played Odds Fragment"
        private val TAG = MostPlayedOddsFragment::class.java.getSimpleName()

        fun newInstance(): MostPlayedOddsFragment {
            return MostPlayedOddsFragment()
        }
    }

    private lateinit var recyclerView:RecyclerView


    override fun getName(): String  = DEBUG_TAG

    /**
     * Returns the class simple name held in TAG.
     */
    override fun getTrackerName(): String = TAG

    override fun isBackButtonActive(): Boolean  = true

    override fun onBackPressed(): Boolean =false

    override fun getLayoutID(): Int =R.layout.fragment_most_played_odds

    /**
     * Needs a BetsWallHomeActivity host with a non-null support action bar; any other host fails
     * the cast.
     */
    override fun setABSFeatures() {
        (activity as BetsWallHomeActivity).supportActionBar!!.title = getString(R.string.mostPlayedOdds)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call runs first because fragmentContent, read on the next lines, comes from
        // BaseFragment.
        super.onCreateView(inflater, container, savedInstanceState)
        recyclerView = fragmentContent.findViewById(R.id.mostPlayedOdds_fragment_recycler)
        recyclerView.layoutManager =LinearLayoutManager(fragmentContent.context)
        getMostPlayedOdds()
        return fragmentContent
    }

    private fun getMostPlayedOdds() {
        val request = GetMostPlayedBetsRequest()
        // The fragment is passed twice, once as the success listener and once as the error
        // listener.
        val netRequest = GsonHelper.networkRequest<MostPlayedBetsResponse>(request, ServiceUrls.GETMOSTPLAYEDODDS, MostPlayedBetsResponse::class.java,this,this)
        postNetworkRequest(netRequest)
    }

    override fun onResponse(response: MostPlayedBetsResponse) {
        // Adapter gets the raw coupon lines plus the list with ad views inserted
        recyclerView.adapter = MostPlayedOddsAdapter(response.couponLines,
                AdViewHelper.addAdViewToRecyclerView(recyclerView,
                        response.couponLines.toList()) as List<Any>)
    }

    override fun onErrorResponse(error: VolleyError?) {
        // The context is null once the fragment is detached, and then the error is dropped without
        // a toast.
        val ctx = context ?: return
        Toast.makeText(ctx, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first creation.
        BetsWallUtils.showInterstitialAds(activity)
    }

}
