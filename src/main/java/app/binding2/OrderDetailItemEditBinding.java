/*
 * Gives the order item edit screen typed access to its included app bar, its picture and five
 * MaterialEditText fields. The caller inflates the layout and calls bind with its root. bind
 * checks each required view in layout order and binds the included app bar through
 * MainAppBarBinding. It returns a binding only when every view was found, and otherwise throws
 * with the first missing id.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binds the order item editor (fragment_order_detail_item_edit): its app bar, the item's picture and
 * the name, variant, price, quantity and note fields.
 */
public final class OrderDetailItemEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View: the app bar comes from an included layout, so its own children
   * are reached through this object.
   */
  @NonNull
  public final MainAppBarBinding viewMainAppbar;

  @NonNull
  public final ImageView imageviewOrderDetailItemEditImage;

  @NonNull
  public final MaterialEditText edittextOrderDetailItemEditName;

  @NonNull
  public final MaterialEditText edittextOrderDetailItemEditVariant;

  @NonNull
  public final MaterialEditText edittextOrderDetailItemEditPrice;

  @NonNull
  public final MaterialEditText edittextOrderDetailItemEditQuantity;

  @NonNull
  public final MaterialEditText edittextOrderDetailItemEditNote;

  /**
   * The short parameter names map one for one onto the long field names, in the same order as the
   * lookups in bind.
   */
  private OrderDetailItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull MainAppBarBinding viewMainAppbar, @NonNull ImageView image,
      @NonNull MaterialEditText name, @NonNull MaterialEditText variant,
      @NonNull MaterialEditText price, @NonNull MaterialEditText quantity,
      @NonNull MaterialEditText note) {
    this.rootView = rootView;
    this.viewMainAppbar = viewMainAppbar;
    this.imageviewOrderDetailItemEditImage = image;
    this.edittextOrderDetailItemEditName = name;
    this.edittextOrderDetailItemEditVariant = variant;
    this.edittextOrderDetailItemEditPrice = price;
    this.edittextOrderDetailItemEditQuantity = quantity;
    this.edittextOrderDetailItemEditNote = note;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailItemEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_main_appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, before the later lookups, so anything
      // MainAppBarBinding.bind raises comes ahead of a missing image or field.
      MainAppBarBinding viewMainAppbar = MainAppBarBinding.bind(appbar);

      id = R.id.imageview_order_detail_item_edit_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_item_edit_name;
      MaterialEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_item_edit_variant;
      MaterialEditText variant = ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_item_edit_price;
      MaterialEditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_item_edit_quantity;
      MaterialEditText quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.edittext_order_detail_item_edit_note;
      MaterialEditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new OrderDetailItemEditBinding((LinearLayout) rootView, viewMainAppbar, image, name,
          variant, price, quantity, note);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. For example,
    // a layout without the quantity field yields a name ending in
    // id/edittext_order_detail_item_edit_quantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
