/*
 * Wraps a LinearLayout root that must contain one MaterialButton. bind resolves the button by id
 * and builds the binding, or throws if it is absent.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MerchandiseAddVariantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addVariantButton;

  private MerchandiseAddVariantBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addVariantButton) {
    this.rootView = rootView;
    this.addVariantButton = addVariantButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchandiseAddVariantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any failure leaves id on this button, so the exception message names
      // it.
      id = R.id.button_merchandise_detail_add_more_variant;
      MaterialButton addVariantButton = ViewBindings.findChildViewById(rootView, id);
      if (addVariantButton == null) {
        break missingId;
      }

      // The root cast requires the bound view itself to be a LinearLayout; otherwise
      // ClassCastException is thrown here.
      return new MerchandiseAddVariantBinding((LinearLayout) rootView, addVariantButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
