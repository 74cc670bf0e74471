/*
 * Wraps an expandable item's indicator layout whose root may be any View type, exposing its single
 * indicator image. bind checks that the image exists under the given root and, if it does, pairs
 * the two. Otherwise it throws a NullPointerException naming the missing id.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpandableItemIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView indicator;

  private ExpandableItemIndicatorBinding(@NonNull View rootView,
      @NonNull AppCompatImageView indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableItemIndicatorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.imageview_expandable_item_indicator;
      AppCompatImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // Unlike bindings with a typed root, there is no cast here, so a rootView of any class is
      // accepted.
      return new ExpandableItemIndicatorBinding(rootView, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
