/*
 * Binds a shipment-type row, item_shipment_type_flat, a ConstraintLayout with five text views.
 * inflate builds the row and passes it to bind. bind resolves the five views by id in a fixed
 * order and ends with a NullPointerException naming the first one it cannot find. Otherwise it
 * hands all five views to the private constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShipmentTypeFlatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defaultText;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView startPrice;

  @NonNull
  public final TextView type;

  private ShipmentTypeFlatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defaultText, @NonNull TextView name, @NonNull TextView priceLabel,
      @NonNull TextView startPrice, @NonNull TextView type) {
    this.rootView = rootView;
    this.defaultText = defaultText;
    this.name = name;
    this.priceLabel = priceLabel;
    this.startPrice = startPrice;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipmentTypeFlatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is wanted, then adds the root to
    // parent afterwards. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_shipment_type_flat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipmentTypeFlatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // For example, if tvPriceLabel and tvType are both absent, the break after the priceLabel
    // lookup fires first. The message names tvPriceLabel, and tvType is never looked up.
    missingId: {
      id = R.id.textViewDefault;
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.tvStartPrice;
      TextView startPrice = ViewBindings.findChildViewById(rootView, id);
      if (startPrice == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Besides the TextView casts at each lookup, the root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ShipmentTypeFlatBinding((ConstraintLayout) rootView, defaultText, name, priceLabel,
          startPrice, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
