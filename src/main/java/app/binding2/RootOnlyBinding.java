/*
 * Wraps a layout whose only referenced view is its ConstraintLayout root, so bind has no children
 * to look up.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private RootOnlyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootOnlyBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so null is rejected explicitly before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootOnlyBinding((ConstraintLayout) rootView);
  }
}
