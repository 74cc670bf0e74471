/*
 * Binds a no-internet view whose root is a RelativeLayout, resolving only the retry control by id
 * and exposing the root a second time as container.
 */
package app.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView retryButton;

  @NonNull
  public final RelativeLayout container;

  private NoInternetBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView retryButton, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNoInternetRetry;
      AppCompatTextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root layout doubles as the container view
      RelativeLayout container = (RelativeLayout) rootView;

      // container and rootView are the same object, so getRoot() and container refer to one view.
      // The container cast runs first, so a root that is not a RelativeLayout throws
      // ClassCastException there. Only the retry id is looked up, so the error path can only ever
      // name btnNoInternetRetry.
      return new NoInternetBinding((RelativeLayout) rootView, retryButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
