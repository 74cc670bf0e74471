/*
 * Wraps a FrameLayout root with no child lookups and exposes the same view through both getRoot
 * and content.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout content;

  private FrameBinding(@NonNull FrameLayout root, @NonNull FrameLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // Needed because there is no child lookup to fail first: without it, a null root would pass
    // the cast without error and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here; content and root then share this one
    // view.
    FrameLayout root = (FrameLayout) rootView;

    return new FrameBinding((FrameLayout) rootView, root);
  }

}
