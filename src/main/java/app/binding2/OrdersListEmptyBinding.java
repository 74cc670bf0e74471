/*
 * Binds an empty-state view with a ConstraintLayout root holding a button, an image and two texts.
 * OrdersListFragmentBinding calls bind on its emptyContainer child, so that child must be a
 * ConstraintLayout holding these ids. bind looks up each child in turn and throws with the first
 * id not found.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class OrdersListEmptyBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so container and getRoot() refer to one view.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout container;

  @androidx.annotation.NonNull
  public final TextView billDetailText;

  @androidx.annotation.NonNull
  public final ImageView emptyImage;

  @androidx.annotation.NonNull
  public final TextView billTitleText;

  @androidx.annotation.NonNull
  public final AppCompatButton openOrdersButton;

  private OrdersListEmptyBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final ConstraintLayout container,
      @androidx.annotation.NonNull final TextView billDetailText,
      @androidx.annotation.NonNull final ImageView emptyImage,
      @androidx.annotation.NonNull final TextView billTitleText,
      @androidx.annotation.NonNull final AppCompatButton openOrdersButton) {
    this.rootView = rootView;
    this.container = container;
    this.billDetailText = billDetailText;
    this.emptyImage = emptyImage;
    this.billTitleText = billTitleText;
    this.openOrdersButton = openOrdersButton;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static OrdersListEmptyBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.ftb_orders_list_open_orders;
      // The view under this id must be an AppCompatButton, or the cast fails.
      final AppCompatButton openOrdersButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (openOrdersButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      final ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // No lookup is made for container: the root itself is cast. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the two text lookups.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.textViewNoBillDetail;
      final TextView billDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billDetailText == null) {
        break missingId;
      }

      id = R.id.textViewNoBillTitle;
      final TextView billTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billTitleText == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both fields receive the same
      // reference.
      return new OrdersListEmptyBinding((ConstraintLayout) rootView, container, billDetailText, emptyImage, billTitleText, openOrdersButton);
    }
    // id names the last lookup attempted before the break; container can never cause it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
