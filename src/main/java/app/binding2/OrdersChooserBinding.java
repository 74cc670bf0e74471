/*
 * Wraps an orders chooser: a LinearLayout root with an open-order button and a RecyclerView. bind
 * finds the button and then the list by ID. It either builds the binding or throws a
 * NullPointerException naming the first ID not found.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class OrdersChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton openOrderButton;

  @NonNull
  public final RecyclerView recyclerView;

  private OrdersChooserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton openOrderButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.openOrderButton = openOrderButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersChooserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The button is checked first, so if both views are missing, only its ID is reported.
      id = R.id.button_orders_chooser_open_order;
      AppCompatButton openOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (openOrderButton == null) {
        break missingId;
      }
      id = R.id.recyclerview_orders_chooser;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new OrdersChooserBinding((LinearLayout) rootView, openOrderButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
