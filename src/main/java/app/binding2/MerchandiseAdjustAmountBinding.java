/*
 * Wraps an adjust-amount layout whose root is a FlexboxLayout and whose one required child is an
 * add-amount MaterialButton. bind finds the button by ID and wraps both. When no such child
 * exists, it throws a NullPointerException naming the ID.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;

public final class MerchandiseAdjustAmountBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final MaterialButton addAmountButton;

  private MerchandiseAdjustAmountBinding(@NonNull FlexboxLayout rootView,
      @NonNull MaterialButton addAmountButton) {
    this.rootView = rootView;
    this.addAmountButton = addAmountButton;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchandiseAdjustAmountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.textview_merchandise_variant_detail_adjust_amount_add;
      // The child with this ID must be a MaterialButton. Any other type makes this assignment
      // throw ClassCastException rather than the missing-view exception.
      MaterialButton addAmountButton = ViewBindings.findChildViewById(rootView, id);
      if (addAmountButton == null) {
        break missingId;
      }
      // The root must be a FlexboxLayout for this cast to succeed.
      return new MerchandiseAdjustAmountBinding((FlexboxLayout) rootView, addAmountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
