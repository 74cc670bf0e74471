/*
 * Binds the chat fragment's app bar, toolbar, web view and loading overlay by id, failing through
 * Utils if any of them is missing or has another type; unbind clears them again.
 */
package com.dralevia.page365.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class FragmentWebViewChat_ViewBinding implements Unbinder {
  private FragmentWebViewChat target;

  public FragmentWebViewChat_ViewBinding(FragmentWebViewChat target, View source) {
    this.target = target;

    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbarlayout_main, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.myWebView, "field 'mWebView'", WebView.class);
    target.mLayoutLoadingProgress = Utils.findRequiredViewAsType(source, R.id.framelayout_webview_loading_progress, "field 'mLayoutLoadingProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is nulled last. Only the fragment's fields are set to
    // null here, and the views themselves are not destroyed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAppBar = null;
    target.mToolbar = null;
    target.mWebView = null;
    target.mLayoutLoadingProgress = null;
    target = null;
  }
}
