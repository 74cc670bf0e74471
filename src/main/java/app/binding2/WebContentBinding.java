/*
 * Binds a LinearLayout that holds a WebView and a FrameLayout. bind finds the FrameLayout and then
 * the web view, and returns the binding or throws naming whichever ID was missing first.
 */
package app.binding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutLoadingProgress;

  @NonNull
  public final WebView webView;

  private WebContentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutLoadingProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutLoadingProgress = layoutLoadingProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.layoutLoadingProgress;
      FrameLayout layoutLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingProgress == null) {
        break missingId;
      }

      // The ID in the layout differs from the field name: the view is looked up as mWebView but
      // exposed as webView.
      id = R.id.mWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebContentBinding((LinearLayout) rootView, layoutLoadingProgress, webView);
    }
    // id still holds the ID of the failed lookup, either the loading layout's or the web view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
