/*
 * Binds one album item view. bind takes a view that is already inflated, finds six required
 * children by resource id under it, and returns an object whose public final fields hold them next
 * to the FrameLayout root. The lookups run once, so callers read the fields instead of searching
 * the tree again, and the binding keeps no other state.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SafeCheckBox;

public final class AlbumItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; it stays private and is reached only through
   * getRoot.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final SafeCheckBox checkbox;

  @NonNull
  public final FrameLayout grayOverlay;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView imageName;

  @NonNull
  public final TextView stockActual;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has returned a non-null view.
   */
  private AlbumItemBinding(@NonNull FrameLayout root, @NonNull SafeCheckBox checkbox,
      @NonNull FrameLayout grayOverlay, @NonNull ImageView itemImage,
      @NonNull LinearLayout itemRoot, @NonNull TextView imageName,
      @NonNull TextView stockActual) {
    this.root = root;
    this.checkbox = checkbox;
    this.grayOverlay = grayOverlay;
    this.itemImage = itemImage;
    this.itemRoot = itemRoot;
    this.imageName = imageName;
    this.stockActual = stockActual;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    // The labelled block lets any failed lookup break out past the constructor call; id is set
    // just before each lookup, so on a break it holds the id of the first child that was not
    // found.
    missingId: {
      id = R.id.checkbox_album_item;
      SafeCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.framelayout_orders_album_item_gray_overlay;
      FrameLayout grayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (grayOverlay == null) {
        break missingId;
      }

      id = R.id.imageview_album_item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.relativelayout_album_item_root;
      LinearLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      id = R.id.textview_album_item_image_name;
      TextView imageName = ViewBindings.findChildViewById(rootView, id);
      if (imageName == null) {
        break missingId;
      }

      id = R.id.textview_orders_album_item_stock_actual;
      TextView stockActual = ViewBindings.findChildViewById(rootView, id);
      if (stockActual == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a FrameLayout; a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new AlbumItemBinding((FrameLayout) rootView, checkbox, grayOverlay, itemImage,
          itemRoot, imageName, stockActual);
    }
    // getResourceName turns the integer id into its full name: if the gray overlay is missing, the
    // message ends in "id/framelayout_orders_album_item_gray_overlay" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
