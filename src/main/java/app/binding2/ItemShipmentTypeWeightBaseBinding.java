/*
 * Binds seven text views of the item_shipment_type_weight_base layout under a ConstraintLayout
 * root. inflate builds the tree, attaches it if asked, then calls bind. bind resolves each id in
 * order and constructs the binding only when all seven are present. Otherwise it throws a
 * NullPointerException with the first missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ItemShipmentTypeWeightBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from the ids they are bound to: defaultText comes from textViewDefault, and
   * the rest from tv-prefixed ids, e.g. endPriceText from tvEndPrice and endPriceLabel from
   * tvEndPriceLabel.
   */
  @NonNull
  public final TextView defaultText;

  @NonNull
  public final TextView endPriceText;

  @NonNull
  public final TextView endPriceLabel;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView startPriceText;

  @NonNull
  public final TextView startPriceLabel;

  @NonNull
  public final TextView typeText;

  private ItemShipmentTypeWeightBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defaultText, @NonNull TextView endPriceText,
      @NonNull TextView endPriceLabel, @NonNull TextView nameText,
      @NonNull TextView startPriceText, @NonNull TextView startPriceLabel,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.defaultText = defaultText;
    this.endPriceText = endPriceText;
    this.endPriceLabel = endPriceLabel;
    this.nameText = nameText;
    this.startPriceText = startPriceText;
    this.startPriceLabel = startPriceLabel;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShipmentTypeWeightBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shipment_type_weight_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemShipmentTypeWeightBaseBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // Lookups follow the order below. If tvName and tvType are both missing, the message names
    // tvName.
    missingId: {
      id = R.id.textViewDefault;
      // A child with this id that is not a TextView throws ClassCastException here rather than
      // being reported as missing.
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.tvEndPrice;
      TextView endPriceText = ViewBindings.findChildViewById(rootView, id);
      if (endPriceText == null) {
        break missingId;
      }

      id = R.id.tvEndPriceLabel;
      TextView endPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (endPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvStartPrice;
      TextView startPriceText = ViewBindings.findChildViewById(rootView, id);
      if (startPriceText == null) {
        break missingId;
      }

      id = R.id.tvStartPriceLabel;
      TextView startPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (startPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. All seven are TextViews, so
      // swapping two still compiles but binds the wrong views.
      return new ItemShipmentTypeWeightBaseBinding((ConstraintLayout) rootView, defaultText,
          endPriceText, endPriceLabel, nameText, startPriceText, startPriceLabel, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
