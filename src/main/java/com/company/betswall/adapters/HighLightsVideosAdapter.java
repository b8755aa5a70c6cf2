/*
 * Shows a list of highlight videos, with one WebView per row that loads the row's URL with
 * JavaScript enabled. Each holder installs its own clients. Its WebViewClient shows the row's
 * progress bar while a page loads and hides it when loading ends. Its WebChromeClient handles
 * fullscreen video by hiding the WebView and handing the video view and its callback to the
 * adapter's WebChromeClientListener, which hosts the view until the page asks to hide it. The
 * listener is read only when those events arrive, so it can be set after the adapter is built.
 */
package com.company.betswall.adapters;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;

import java.util.List;

public class HighLightsVideosAdapter extends RecyclerView.Adapter<HighLightsVideosAdapter.ItemViewHolder> {

    private List<String> videoUrls;

    private OnVideoItemClickListener videoItemClickListener;

    private WebChromeClientListener webChromeClientListener;

    /**
     * Keeps the list by reference; its size alone drives getItemCount.
     */
    public HighLightsVideosAdapter(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    @Override
    public int getItemCount() {
        return videoUrls.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        String videoUrl = videoUrls.get(position);
        holder.bind(videoUrl);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_highlights_video, parent, false);
        return new ItemViewHolder(v);
    }

    public void setVideoItemClickListener(OnVideoItemClickListener videoItemClickListener) {
        this.videoItemClickListener = videoItemClickListener;
    }

    public void setWebChromeClientListener(WebChromeClientListener webChromeClientListener) {
        this.webChromeClientListener = webChromeClientListener;
    }

    public interface OnVideoItemClickListener {
        void onVideoItemClick(Match match);
    }

    /**
     * Lets the host place the fullscreen view a WebView provides and take it away again;
     * onHideCustomView receives the same view that was shown.
     */
    public interface WebChromeClientListener {
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView(View view);
    }

    /**
     * An inner, non-static class, so its clients can read the adapter's webChromeClientListener at
     * event time.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fullscreen view this row currently shows, or null; while it is set, a second show
         * request is refused.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback customViewCallback;
        private final CustomWebViewClient mWebViewClient;
        private final CustomWebChromeClient mWebChromeClient;

        WebView webView;
        ProgressBar progressBar;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public ItemViewHolder(View itemView) {
            super(itemView);

            webView = (WebView) itemView.findViewById(R.id.webViewHighLightsVideoItem);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            mWebViewClient = new CustomWebViewClient();
            webView.setWebViewClient(mWebViewClient);

            mWebChromeClient = new CustomWebChromeClient();
            webView.setWebChromeClient(mWebChromeClient);

            // Settings are applied once per holder, so they hold for every URL the recycled
            // WebView later loads.
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setSaveFormData(true);
        }

        /**
         * Loads the URL straight into the recycled WebView, replacing whatever page it showed
         * before.
         */
        public void bind(final String videoUrl) {
            final String html = itemView.getResources().getString(R.string.highlight_video_html, videoUrl);
            webView.loadUrl(videoUrl);
        }

        private class CustomWebViewClient extends WebViewClient {

            /**
             * Hides the row's spinner once the page has loaded.
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }

            /**
             * Shows the spinner again whenever a new page starts loading, including on rebinding.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        class CustomWebChromeClient extends WebChromeClient {

            private Bitmap mDefaultVideoPoster;
            private View mVideoProgressView;

            public CustomWebChromeClient() {
            }

            /**
             * Inflated on the first request and reused for later videos in this row.
             */
            @Override
            public View getVideoLoadingProgressView() {

                if (mVideoProgressView == null) {
                    LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                    mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
                }
                return mVideoProgressView;
            }

            /**
             * Returns early when nothing is shown. Otherwise it restores the WebView, lets the
             * host remove the view, tells the WebView through the stored callback that the view is
             * gone, and clears the state so a later show is accepted.
             */
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mCustomView == null) {
                    return;
                }

                webView.setVisibility(View.VISIBLE);

                if (webChromeClientListener != null) {
                    webChromeClientListener.onHideCustomView(mCustomView);
                }

                mCustomView.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                mCustomView = null;
            }

            /**
             * The overload with a requested orientation ignores the orientation and forwards to
             * the two-argument form.
             */
            @Override
            public void onShowCustomView(View paramView, int paramInt, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
                onShowCustomView(paramView, paramCustomViewCallback);
            }

            /**
             * Allows one fullscreen view per row: a second request is refused at once by reporting
             * it hidden. The callback is stored so onHideCustomView can complete the exchange.
             */
            @Override
            public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {

                if (mCustomView != null) {
                    paramCustomViewCallback.onCustomViewHidden();
                    return;
                }

                mCustomView = paramView;
                webView.setVisibility(View.GONE);

                if (webChromeClientListener != null) {
                    webChromeClientListener.onShowCustomView(paramView, paramCustomViewCallback);
                }

                customViewCallback = paramCustomViewCallback;
            }
        }
    }
}
