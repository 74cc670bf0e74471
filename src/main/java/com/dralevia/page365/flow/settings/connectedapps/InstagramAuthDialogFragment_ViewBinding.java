/*
 * Binds the Instagram auth dialog's WebView and toolbar from its inflated layout into the
 * fragment's fields, and clears both on unbind, which throws if called a second time.
 */
package com.dralevia.page365.flow.settings.connectedapps;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class InstagramAuthDialogFragment_ViewBinding implements Unbinder {
  private InstagramAuthDialogFragment target;

  @UiThread
  public InstagramAuthDialogFragment_ViewBinding(InstagramAuthDialogFragment target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type makes findRequiredViewAsType
    // throw, and the message uses the quoted field name.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_instagram_auth_dialog, "field 'mWebView'", WebView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final InstagramAuthDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWebView = null;
    target.mToolbar = null;
  }
}
