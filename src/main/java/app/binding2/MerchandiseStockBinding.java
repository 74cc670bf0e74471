/*
 * Binds a stock row whose LinearLayout root holds a quantity text and a MaterialButton. bind
 * checks the text first and then the button, throwing a NullPointerException with the resource
 * name of the first absent one. Otherwise it casts the root and stores both references.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;

public final class MerchandiseStockBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView reservedQuantityText;

  @NonNull
  public final MaterialButton reservedStatusButton;

  private MerchandiseStockBinding(@NonNull LinearLayout root,
      @NonNull TextView reservedQuantityText, @NonNull MaterialButton reservedStatusButton) {
    this.root = root;
    this.reservedQuantityText = reservedQuantityText;
    this.reservedStatusButton = reservedStatusButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MerchandiseStockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.textview_merchandise_stock_reserved_quantity;
      TextView reservedQuantityText = ViewBindings.findChildViewById(rootView, R.id.textview_merchandise_stock_reserved_quantity);
      if (reservedQuantityText == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_stock_reserved_status;
      // The view under this id must be a MaterialButton; a view of any other class throws
      // ClassCastException at this assignment instead of the missing-view error.
      MaterialButton reservedStatusButton = ViewBindings.findChildViewById(rootView, R.id.textview_merchandise_stock_reserved_status);
      if (reservedStatusButton == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MerchandiseStockBinding((LinearLayout) rootView, reservedQuantityText,
          reservedStatusButton);
    }
    // With both ids absent, the message names the quantity id, whose check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
