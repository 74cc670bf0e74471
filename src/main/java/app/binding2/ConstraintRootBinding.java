/*
 * Wraps a view known only as a ConstraintLayout, with no child lookups; bind rejects a null view
 * with a NullPointerException whose message is just the parameter name, and otherwise casts it.
 */
package app.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  private ConstraintRootBinding(@androidx.annotation.NonNull final ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ConstraintRootBinding bind(@androidx.annotation.NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    final ConstraintLayout view0 = (ConstraintLayout) rootView;
    return new ConstraintRootBinding(view0);
  }
}
