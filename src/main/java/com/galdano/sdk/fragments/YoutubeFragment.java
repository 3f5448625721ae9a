package com.galdano.sdk.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galdano.sdk.utils.CLog;

import java.util.List;

/**
 * Plays a YouTube video in a web view with the video's embed page. The video comes in
 * "com.galdano.sdk.ARG_YOUTUBE_ID", either as a video id or as a full video url.
 */
public class YoutubeFragment extends BaseFragment {

    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";

    private WebView webView;
    private String videoId;

    /**
     * Video id of a YouTube url (youtube.com/watch?v=ID, youtu.be/ID, youtube.com/embed/ID,
     * youtube.com/v/ID). Anything that is not a url is taken as the id itself.
     *
     * @param video a video id or url
     * @return the video id, null for a null value
     */
    private static String getVideoId(String video) {
        if (video == null) {
            return null;
        }

        String value = video.trim();
        if (!value.contains("/")) {
            return value;
        }

        Uri uri = Uri.parse(value.contains("://") ? value : "https://" + value);

        String v = uri.getQueryParameter("v");
        if (v != null && !v.isEmpty()) {
            return v;
        }

        // The id is the last path segment: youtu.be/ID, /embed/ID or /v/ID
        List<String> segments = uri.getPathSegments();
        if (!segments.isEmpty()) {
            return segments.get(segments.size() - 1);
        }

        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            videoId = getVideoId(getArguments().getString("com.galdano.sdk.ARG_YOUTUBE_ID"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.BLACK);

        webView = new WebView(getActivity());
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        rootView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (videoId != null && !videoId.isEmpty()) {
            webView.loadUrl(YOUTUBE_EMBED_URL + Uri.encode(videoId) + "?autoplay=1");
        } else {
            CLog.e("Axeso5", "YoutubeFragment: no video id");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the playback while the screen is not shown
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
