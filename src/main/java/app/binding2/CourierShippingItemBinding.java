/*
 * Binds the item_courier_shipping_list row layout to eleven typed child views under a
 * ConstraintLayout root: a Barrier, a Group, two ImageViews and seven TextViews. inflate creates
 * the row without letting the inflater attach it and passes it to bind. bind looks up every child
 * in a fixed order and stops at the first one that is absent. Several field names differ from
 * their ids, such as image for imageView1 and thumbnail for imageViewThumbnail. The id beside each
 * lookup, not the field name, tells which layout view a field holds.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class CourierShippingItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final Barrier barrier;

  @androidx.annotation.NonNull
  public final TextView defaultText;

  @androidx.annotation.NonNull
  public final ImageView image;

  @androidx.annotation.NonNull
  public final TextView nameText;

  @androidx.annotation.NonNull
  public final TextView priceLabel;

  @androidx.annotation.NonNull
  public final TextView priceText;

  @androidx.annotation.NonNull
  public final TextView priceTypeText;

  @androidx.annotation.NonNull
  public final ImageView thumbnail;

  @androidx.annotation.NonNull
  public final Group stepPriceGroup;

  @androidx.annotation.NonNull
  public final TextView stepPriceLabel;

  @androidx.annotation.NonNull
  public final TextView stepPriceText;

  /**
   * Seven parameters share the TextView type and two share ImageView. Swapping arguments in the
   * call from bind would still compile but fill the wrong fields, so that call must follow this
   * parameter order, not the lookup order.
   */
  private CourierShippingItemBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final Barrier barrier,
      @androidx.annotation.NonNull final TextView defaultText,
      @androidx.annotation.NonNull final ImageView image,
      @androidx.annotation.NonNull final TextView nameText,
      @androidx.annotation.NonNull final TextView priceLabel,
      @androidx.annotation.NonNull final TextView priceText,
      @androidx.annotation.NonNull final TextView priceTypeText,
      @androidx.annotation.NonNull final ImageView thumbnail,
      @androidx.annotation.NonNull final Group stepPriceGroup,
      @androidx.annotation.NonNull final TextView stepPriceLabel,
      @androidx.annotation.NonNull final TextView stepPriceText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.defaultText = defaultText;
    this.image = image;
    this.nameText = nameText;
    this.priceLabel = priceLabel;
    this.priceText = priceText;
    this.priceTypeText = priceTypeText;
    this.thumbnail = thumbnail;
    this.stepPriceGroup = stepPriceGroup;
    this.stepPriceLabel = stepPriceLabel;
    this.stepPriceText = stepPriceText;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CourierShippingItemBinding inflate(
      @androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching, so the parent only lends layout params. With attachToParent
    // true, the parent must be non-null for addView.
    final View root = inflater.inflate(com.dralevia.page365.R.layout.item_courier_shipping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CourierShippingItemBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      // Lookups run in this order, and the first one that returns null ends the block. For
      // example, if the thumbnail is absent, the group and text lookups are never made and the
      // thumbnail id is reported.
      id = R.id.barrier;
      final Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The image field is filled from imageView1, the first of the two image lookups.
      id = com.dralevia.page365.R.id.imageView1;
      final ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.imageViewThumbnail;
      final ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // A ConstraintLayout Group is a helper that refers to other views by id. It must still exist
      // here as a child with this id, or bind fails.
      id = com.dralevia.page365.R.id.stepPriceGroup;
      final Group stepPriceGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (stepPriceGroup == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewDefault;
      final TextView defaultText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewName;
      final TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewPrice;
      final TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewPriceLabel;
      final TextView priceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewPriceType;
      final TextView priceTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceTypeText == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewStepPrice;
      final TextView stepPriceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepPriceText == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.textViewStepPriceLabel;
      final TextView stepPriceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepPriceLabel == null) {
        break missingId;
      }

      // Arguments follow constructor order, which differs from the lookup order above. The root
      // must be a ConstraintLayout, or this cast fails.
      return new CourierShippingItemBinding((ConstraintLayout) rootView, barrier, defaultText, image, nameText, priceLabel, priceText, priceTypeText, thumbnail, stepPriceGroup, stepPriceLabel, stepPriceText);
    }
    // Only reached by a break, with id left at the lookup that failed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
