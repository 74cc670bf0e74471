/*
 * Hosts a full-screen web view that opens one page of the web app for the page id in its
 * arguments, signed in through a session cookie. newInstance packs the page id, an action name and
 * the toolbar flag into arguments, and onCreate reads them back. onCreateView inflates and binds
 * the views, and onViewCreated sets the cookie, picks the URL from the action, and configures the
 * web view and toolbar. A nested WebViewClient shows the loading overlay when a page starts and
 * hides it when the page finishes or fails. Back presses step through web history before the
 * dialog may close.
 */
package com.dralevia.page365.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.dralevia.page365.R;

import app.dialog.BaseDialogFragment;
import app.di7.NetworkModule;
import app.product.graphql.PreferenceUtil;

import logging.Logger;

public class FragmentWebViewChat extends BaseDialogFragment {

    /**
     * Each template is the base URL followed by a page-id slot. For pageId 42, ordersUrl formats
     * to the base URL plus 42/orders.
     */
    private final String conversationsUrl = NetworkModule.INSTANCE.getBaseUrl() + "%s/conversations";
    private final String ordersUrl = NetworkModule.INSTANCE.getBaseUrl() + "%s/orders";
    private final String customersUrl = NetworkModule.INSTANCE.getBaseUrl() + "%s/customers";
    private final String analyticsUrl = NetworkModule.INSTANCE.getBaseUrl() + "%s/analytics";
    private final String settingsUrl = NetworkModule.INSTANCE.getBaseUrl() + "%s/settings";
    private final String printPageSettingsUrl = NetworkModule.INSTANCE.getBaseUrl() + "%s/storefront/page_setting";

    @BindView(R.id.myWebView)
    WebView mWebView;

    @BindView(R.id.framelayout_webview_loading_progress)
    FrameLayout mLayoutLoadingProgress;

    @BindView(R.id.appbarlayout_main)
    AppBarLayout mAppBar;

    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    private String pageAction = null;
    private String pageId;
    private boolean viewCreated;
    private boolean showToolbar;

    /**
     * The retained instance keeps its fields across configuration changes, so onCreateView may
     * find an older web view that it must destroy.
     */
    public FragmentWebViewChat() {
        // Required empty public constructor
        setRetainInstance(true);
    }

    private boolean canGoBackInWebView() {
        return mWebView != null && mWebView.canGoBack();
    }

    private void goBackInWebView() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    private void hideLoading2() {
        if (mLayoutLoadingProgress != null && mLayoutLoadingProgress.getVisibility() == View.VISIBLE) {
            mLayoutLoadingProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Tapping the overlay hides it, which lets the user reach a page that is slow to report it has
     * finished.
     */
    private void onLoadingClick(View v) {
        hideLoading2();
    }

    /**
     * Closes the dialog only when isBackBlocked returns false. When web history is present, that
     * call steps back one page instead.
     */
    private void onToolbarNavigationClick(View v) {
        if (!isBackBlocked()) {
            dismiss();
        }
    }

    private void setupLoadingClick() {
        mLayoutLoadingProgress.setOnClickListener(this::onLoadingClick);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // Setting the session cookie for the base URL lets the pages load as the signed-in user.
        // The cookie is set before loadUrl below, so the first request already carries it.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setCookie(NetworkModule.INSTANCE.getBaseUrl(), "_page365_session=" + PreferenceUtil.getSessionName(getActivity()));

        // An empty action opens the customers page, the same as getPageCustomers(). An action that
        // matches none of these names loads nothing.
        if (pageId != null) {
            if (TextUtils.isEmpty(pageAction)) {
                mWebView.loadUrl(String.format(customersUrl, pageId));

            } else if (TextUtils.equals("getPageConversations()", pageAction)) {
                mWebView.loadUrl(String.format(conversationsUrl, pageId), null);

            } else if (TextUtils.equals("getPageOrders()", pageAction)) {
                mWebView.loadUrl(String.format(ordersUrl, pageId), null);

            } else if (TextUtils.equals("getPageSettings()", pageAction)) {
                mWebView.loadUrl(String.format(settingsUrl, pageId), null);

            } else if (TextUtils.equals("getPageCustomers()", pageAction)) {
                mWebView.loadUrl(String.format(customersUrl, pageId), null);

            }else if (TextUtils.equals("getPrintPageSettings()", pageAction)) {
                mWebView.loadUrl(String.format(printPageSettingsUrl, pageId));

            }

        }

        // The custom client drives the loading overlay, so page events show and hide it.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new ChatWebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the web app's pages, and the fixed user
        // agent string is sent with each request.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.2.2; ZTE 975 Build/JDQ39) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.14 Mobile Crosswalk/3.32.53.0 Mobile Safari/537.36 Page365/1.0 (Android)");

    }

    private void setupToolbar() {
        // Without the toolbar the whole app bar is hidden, so the view has no close control of its
        // own.
        if (showToolbar) {
            mToolbar.setTitle(R.string.setting);
            setToolbarNavigation(mToolbar, this::onToolbarNavigationClick);
        } else {
            mAppBar.setVisibility(View.GONE);

        }
    }

    private void showLoading3() {
        if (mLayoutLoadingProgress != null && mLayoutLoadingProgress.getVisibility() != View.VISIBLE) {
            mLayoutLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These keys must match the ones onCreate reads. urlToLoad carries an action name such as
     * getPageOrders(), not a URL.
     */
    public static FragmentWebViewChat newInstance(String pageId, String urlToLoad, boolean showToolbar) {
        Bundle args = new Bundle();
        args.putString("PAGE_ID", pageId);
        args.putString("URL_TO_LOAD", urlToLoad);
        args.putBoolean("SHOW_TOOLBAR", showToolbar);
        FragmentWebViewChat fragment = new FragmentWebViewChat();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The defaults keep all three fields usable when a key is absent: an empty action, an
        // empty page id and a hidden toolbar.
        pageAction = getArguments().getString("URL_TO_LOAD", "");
        pageId = getArguments().getString("PAGE_ID", "");
        showToolbar = getArguments().getBoolean("SHOW_TOOLBAR", false);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the instance is retained, a web view left from an earlier view creation is torn
        // down here before the new layout replaces it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        View view = inflater.inflate(R.layout.fragment_webview, container, false);


        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    private class ChatWebViewClient extends WebViewClient {

        ChatWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            FragmentWebViewChat.this.hideLoading2();

            Logger.logInfo("onPageFinished : %s", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Logger.logInfo("onPageStarted  : %s", url);
            FragmentWebViewChat.this.showLoading3();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Logger.logError("onReceivedError  : %s", failingUrl);
            FragmentWebViewChat.this.hideLoading2();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is released when the fragment itself is destroyed. removeAllViews runs
        // before destroy, and nulling the field makes the later null checks skip it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        viewCreated = false;

        super.onDestroyView();
    }

    /**
     * The web view is paused after the fragment and resumed before it, so its own processing stops
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupWebView runs first, so the page starts loading before the overlay click and the
        // toolbar are wired.
        setupWebView();
        setupLoadingClick();
        setupToolbar();
    }

    @Override
    public boolean isBackBlocked() {
        // Returning true tells the caller that the back press was used for web history, so the
        // dialog stays open.
        if (canGoBackInWebView()) {
            goBackInWebView();
            return true;
        }

        return super.isBackBlocked();
    }
}
