/*
 * Binds a LinearLayout whose one required child is a ViewPager2, giving callers a typed pager
 * field. bind looks the pager up by ID and throws a NullPointerException naming that ID if it is
 * missing. It then casts the root to LinearLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dralevia.page365.R;

public final class ProductShipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  private ProductShipmentBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductShipmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewpager_product_shipment;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ProductShipmentBinding((LinearLayout) rootView, pager);
    }
    // With a single lookup, id can only hold the pager ID when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
