/*
 * Shows highlight videos from a list of URLs passed in the intent, one per RecyclerView row, and
 * lets a row's web video play full screen. The activity acts as the adapter's WebChromeClient
 * listener. When a player asks for full screen, the list is hidden and the player's view is shown
 * alone in landscape with the fullscreen window flag. When the player leaves full screen, each of
 * those steps is undone. Starting without the URL list fails at once.
 */
package com.company.betswall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.company.betswall.adapters.HighLightsVideosAdapter;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.BetsWallUtils;

import java.util.List;

public class HighLightsVideosActivity extends BaseActionBarActivity implements HighLightsVideosAdapter.OnVideoItemClickListener, HighLightsVideosAdapter.WebChromeClientListener {

    /**
     * Uses another class's simple name as the tag, and getName and getTrackerName both return it.
     */
    private final static String TAG = HighLightsOfDayMatchesFragment.class.getSimpleName();

    public final static String ARG_VIDEOS_URL = "urls";

    private RecyclerView recyclerView;
    private FrameLayout customViewContainer;
    private LinearLayout rootView;
    private List<String> videoUrls;

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected String getTrackerName() {
        return TAG;
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.highLightsOfDayMatches));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching without the "urls" extra throws here, before any layout is set.
        if(getIntent().getExtras() == null || !getIntent().getExtras().containsKey(ARG_VIDEOS_URL)){
            throw new NullPointerException("Video urls must be set to bundle");
        }

        setContentView(R.layout.highlighs_videos_fragment);
        setToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.highlights_fragment_recyclerview);
        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        rootView = (LinearLayout) findViewById(R.id.rootViewHighLights);
        recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
        // The same list is passed to the adapter, so its rows follow the order of the extra.
        videoUrls =  getIntent().getExtras().getStringArrayList(ARG_VIDEOS_URL);
        HighLightsVideosAdapter adapter = new HighLightsVideosAdapter(videoUrls);
        adapter.setWebChromeClientListener(this);
        adapter.setVideoItemClickListener(this);
        recyclerView.setAdapter(adapter);
        BetsWallUtils.showInterstitialAds(getActivity(), false);
    }



    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        rootView.setVisibility(View.GONE);
        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onHideCustomView(View view) {
        rootView.setVisibility(View.VISIBLE);
        customViewContainer.setVisibility(View.GONE);
        customViewContainer.removeView(view);
        // Always returns to portrait, whatever the orientation was before full screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public void onVideoItemClick(Match match) {

    }
}
