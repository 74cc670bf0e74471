/*
 * Shows a dialog whose WebView loads an authorization link passed in the arguments, and closes
 * itself when a background event reports the outcome. onCreate reads the link and dismisses at
 * once if it is empty. onCreateView inflates and binds the views, and onViewCreated titles the
 * toolbar and starts loading the page. Between onStart and onStop the fragment observes
 * BackgroundEventHub, and update reacts to event ids 15 and 12 that carry an Instagram profile.
 * The WebView is paused and resumed with the fragment and destroyed in onDestroy.
 */
package com.dralevia.page365.flow.settings.connectedapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.service.account.model.InstagramProfileGson;

import callback.ResultCallback;
import app.dialog.BaseDialogFragment;

import java.util.Observable;

public class InstagramAuthDialogFragment extends BaseDialogFragment {
  /**
   * Optional receiver for the profile's connected flag; update checks it for null before calling
   * it.
   */
  private ResultCallback<Boolean> authCallback;
  @BindView(R.id.toolbar_main)
  Toolbar mToolbar;
  @BindView(R.id.webview_instagram_auth_dialog)
  WebView mWebView;
  /**
   * Link read from the AUTH_LINK argument; a null or empty value makes onCreate dismiss the
   * dialog.
   */
  private String authLink;

  private void initToolbar() {
    mToolbar.setTitle(R.string.settings_instagram_header);
    setupToolbar(mToolbar);
  }

  /**
   * Must run after binding, because mWebView comes from the layout, and after onCreate has set
   * authLink. Plain WebChromeClient and WebViewClient instances keep navigation inside this
   * WebView instead of handing links to an external browser.
   */
  @SuppressLint ("SetJavaScriptEnabled")
  private void setupWebView() {
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebView.setWebViewClient(new WebViewClient());
    final WebSettings webSettings = mWebView.getSettings();
    if (webSettings != null) {
      webSettings.setJavaScriptEnabled(true);
      webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.2.2; ZTE 975 Build/JDQ39) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.14 Mobile Crosswalk/3.32.53.0 Mobile Safari/537.36 ShopDesk/1.0 (Android)");
    }
    mWebView.loadUrl(authLink);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      authLink = getArguments().getString("AUTH_LINK", "");
    }
    // TextUtils.isEmpty covers both a missing argument bundle, where authLink stays null, and a
    // blank value.
    if (TextUtils.isEmpty(authLink)) {
      dismiss();
    }
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    // If a WebView from an earlier view is still referenced, it is torn down before a new layout
    // is inflated and bound.
    if (mWebView != null) {
      mWebView.removeAllViews();
      mWebView.destroy();
    }
    final View view = inflater.inflate(R.layout.fragment_instagram_auth_dialog, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    // Destroying the WebView releases its resources; the field is then nulled so no later call
    // reaches a destroyed instance.
    if (mWebView != null) {
      mWebView.removeAllViews();
      mWebView.destroy();
      mWebView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    mWebView.onPause();
  }

  @Override
  public void onResume() {
    // The WebView resumes before the superclass, the mirror of onPause, where it pauses after the
    // superclass.
    mWebView.onResume();
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Stretches the dialog window to fill the screen; the dialog or its window may be absent,
    // hence the checks.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    // Observation is tied to onStart and onStop, so events that arrive while the dialog is stopped
    // are not seen.
    BackgroundEventHub.getInstance().addObserver(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    BackgroundEventHub.getInstance().deleteObserver(this);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initToolbar();
    setupWebView();
  }

  @Override
  public void update(final Observable observable, final Object data) {
    // The superclass handles every event first, before the id checks below.
    super.update(observable, data);

    if (data instanceof BackgroundEventHub.BackgroundEvent) {
      final BackgroundEventHub.BackgroundEvent event = (BackgroundEventHub.BackgroundEvent) data;
      final int eventId = event.getEventId();

      // Event 15 with a profile that has an account passes its connected flag to the callback, if
      // one is set, and closes the dialog.
      if (eventId == 15 && event.getPayload() instanceof InstagramProfileGson) {
        final InstagramProfileGson profile = (InstagramProfileGson) event.getPayload();
        if (profile != null && profile.getAccount() != null) {
          if (authCallback != null) {
            try {
              authCallback.onResult(profile.getAccount().isConnected());
            } catch (final Exception e) {
              e.printStackTrace();
            }
          }
          dismiss();
        }
      }

      // Event 12 with a profile payload closes the dialog without calling the callback.
      if (eventId == 12 && event.getPayload() instanceof InstagramProfileGson) {
        dismiss();
      }
    }
  }

  @Override
  public boolean isFullScreenDialog() {
    return false;
  }
}
