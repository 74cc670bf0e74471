/*
 * Binds a layout made of a LinearLayout root that holds one required RecyclerView; bind finds that
 * list and returns it together with the root, or throws a NullPointerException naming the missing
 * id.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class OrderListBatchSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView batchSelectList;

  private OrderListBatchSelectBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView batchSelectList) {
    this.root = root;
    this.batchSelectList = batchSelectList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderListBatchSelectBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, control jumps to the error below.
    int id;
    missingId: {
      id = R.id.recyclerview_order_list_batch_select;
      RecyclerView batchSelectList = ViewBindings.findChildViewById(rootView, id);
      if (batchSelectList == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new OrderListBatchSelectBinding((LinearLayout) rootView, batchSelectList);
    }
    // With only one lookup, a failure here always names R.id.recyclerview_order_list_batch_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
