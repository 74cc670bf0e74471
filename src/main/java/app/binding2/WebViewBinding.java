/*
 * Binds a screen holding a WebView and an included loading layout under a ConstraintLayout root;
 * bind finds both by id and wraps the loading include in its own nested binding object.
 */
package app.binding2;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ConstraintRootBinding loadingView;

  private WebViewBinding(@NonNull ConstraintLayout root, @NonNull WebView webView,
      @NonNull ConstraintRootBinding loadingView) {
    this.root = root;
    this.webView = webView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewLoading;
      // The include's root is fetched as a plain View and null-checked before the nested bind, so
      // a missing include is reported with its id here.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      ConstraintRootBinding binding_loadingView = ConstraintRootBinding.bind(loadingView);

      // Requires rootView to be a ConstraintLayout; any other root type throws ClassCastException.
      return new WebViewBinding((ConstraintLayout) rootView, webView, binding_loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
