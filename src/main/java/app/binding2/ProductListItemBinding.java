/*
 * Binds a product list row: a ConstraintLayout with a product image and four TextViews for title,
 * reserved, ready-for-sale and not-stockable values. inflate creates the row against a parent and
 * hands it to bind. bind looks up the five children in a fixed order, throws a
 * NullPointerException naming the first missing ID, and otherwise stores them.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ProductListItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * The fields are declared alphabetically, but the constructor takes them in lookup order.
   */
  @NonNull
  public final TextView notStockable;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView readyForSale;

  @NonNull
  public final TextView reserved;

  @NonNull
  public final TextView title;

  /**
   * Four parameters share the TextView type, so their positions must match the assignments; a swap
   * would compile and put text in the wrong view.
   */
  private ProductListItemBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView productImage, @NonNull final TextView notStockable,
      @NonNull final TextView readyForSale, @NonNull final TextView reserved,
      @NonNull final TextView title) {
    this.root = root;
    this.productImage = productImage;
    this.notStockable = notStockable;
    this.readyForSale = readyForSale;
    this.reserved = reserved;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductListItemBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // Lookups start with the image and then go through the text views. For example, if only
      // textview_product_list_reserved is missing, the first three checks pass and id is left at
      // that ID.
      id = R.id.imageview_product_list_product;
      final ImageView productImage = ViewBindings.findChildViewById(rootView, R.id.imageview_product_list_product);
      if (productImage != null) {
        id = R.id.textview_product_list_not_stockable;
        final TextView notStockable = ViewBindings.findChildViewById(rootView, R.id.textview_product_list_not_stockable);
        if (notStockable != null) {
          id = R.id.textview_product_list_ready_for_sale;
          final TextView readyForSale = ViewBindings.findChildViewById(rootView, R.id.textview_product_list_ready_for_sale);
          if (readyForSale != null) {
            id = R.id.textview_product_list_reserved;
            final TextView reserved = ViewBindings.findChildViewById(rootView, R.id.textview_product_list_reserved);
            if (reserved != null) {
              id = R.id.textview_product_list_title;
              final TextView title = ViewBindings.findChildViewById(rootView, R.id.textview_product_list_title);
              if (title != null) {
                // Reached only after all five lookups succeed; the cast throws if the row root is
                // not a ConstraintLayout.
                return new ProductListItemBinding((ConstraintLayout) rootView, productImage, notStockable, readyForSale, reserved, title);
              }
            }
          }
        }
      }
      break missingId;
    }
    // Only one ID is ever reported, even when several views are missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProductListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching so that parent only supplies layout parameters; attachment
    // follows only when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child in the inflated row fails here with the NullPointerException from bind.
    return bind(root);
  }
}
