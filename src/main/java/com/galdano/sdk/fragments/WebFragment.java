package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.responses.AboutResponse;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

/**
 * Shows a web page: the url given in "com.galdano.sdk.ARG_URL", or, for the about section
 * ("com.galdano.sdk.ARG_SECTION" = RequestManager.ENDPOINT_ABOUT), the content the backend returns
 * for it, which is a url or an HTML text. Links open inside the same web view, and the back button
 * goes back in its history first.
 */
public class WebFragment extends BaseFragment {

    private WebView webView;
    private String url;
    private String pageTitle;
    private String section;

    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();

        if (args != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * Asks the backend for the content of the section; it arrives in onEventMainThread.
     */
    private void performSectionRequest() {
        if (RequestManager.ENDPOINT_ABOUT.equals(section)) {
            showLoader(true);

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            RequestManager.getInstance(getActivity().getApplicationContext()).about(RequestManager.ENDPOINT_ABOUT);
        } else {
            CLog.w("Axeso5", "WebFragment: unknown section " + section);
        }
    }

    /**
     * Loads a url, or an HTML text when the content is not a url.
     */
    private void loadContent(String content) {
        if (URLUtil.isNetworkUrl(content)) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            url = getArguments().getString("com.galdano.sdk.ARG_URL");
            pageTitle = getArguments().getString("com.galdano.sdk.ARG_PAGE_TITLE");
            section = getArguments().getString("com.galdano.sdk.ARG_SECTION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this web view instead of the browser
        webView.setWebViewClient(new WebViewClient());
        rootView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (url != null && !url.isEmpty()) {
            loadContent(url);
        } else if (section != null) {
            performSectionRequest();
        }

        return rootView;
    }

    /**
     * The section content: a url or an HTML text.
     */
    public void onEventMainThread(AboutResponse response) {
        CLog.i("Axeso5", "onEvent callback received: AboutResponse");

        showLoader(false);

        if (BaseResponse.isOkAndWellFormed(response)) {
            if (webView != null) {
                loadContent(response.getMessage());
            }
        } else if (getActivity() != null) {
            String errorMessage = response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.error_request_failed);
            DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
        }
    }

    /**
     * Goes back in the web view history first. The fragment may have no view yet (a tab that was
     * not shown), then only the default handling applies.
     */
    @Override
    public boolean managedBackButton() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.managedBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Inner fragments (game detail tabs) leave the title to their parent
        if (!isInnerFragment && pageTitle != null) {
            FrameManager.getInstance().setToolbarTitle(pageTitle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (section != null) {
            EventBus.getDefault().unregister(this);
            RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_ABOUT);
            showLoader(false);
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
