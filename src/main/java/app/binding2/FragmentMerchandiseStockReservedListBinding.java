/*
 * Binds five required children of the fragment_merchandise_stock_reserved_list layout under a
 * ConstraintLayout root: a Group, an image, a list, a swipe-refresh container and a text view.
 * Only the three-argument inflate exists; it builds the tree and calls bind. bind looks up each id
 * in turn and constructs the binding only when all five are found. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class FragmentMerchandiseStockReservedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references rather
   * than to one view.
   */
  @NonNull
  public final Group groupMerchandiseStockReservedListEmpty;

  @NonNull
  public final ImageView imageviewMerchandiseStockReservedListEmpty;

  @NonNull
  public final RecyclerView recyclerviewMerchandiseStockReservedList;

  @NonNull
  public final CustomSwipeRefreshLayout swiperefreshlayoutMerchandiseStockReservedList;

  @NonNull
  public final TextView textviewMerchandiseStockReservedListEmpty;

  /**
   * Private; bind is the only caller, so each field is non-null whenever the object exists.
   */
  private FragmentMerchandiseStockReservedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupMerchandiseStockReservedListEmpty,
      @NonNull ImageView imageviewMerchandiseStockReservedListEmpty,
      @NonNull RecyclerView recyclerviewMerchandiseStockReservedList,
      @NonNull CustomSwipeRefreshLayout swiperefreshlayoutMerchandiseStockReservedList,
      @NonNull TextView textviewMerchandiseStockReservedListEmpty) {
    this.rootView = rootView;
    this.groupMerchandiseStockReservedListEmpty = groupMerchandiseStockReservedListEmpty;
    this.imageviewMerchandiseStockReservedListEmpty = imageviewMerchandiseStockReservedListEmpty;
    this.recyclerviewMerchandiseStockReservedList = recyclerviewMerchandiseStockReservedList;
    this.swiperefreshlayoutMerchandiseStockReservedList = swiperefreshlayoutMerchandiseStockReservedList;
    this.textviewMerchandiseStockReservedListEmpty = textviewMerchandiseStockReservedListEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiseStockReservedListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToParent true with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.fragment_merchandise_stock_reserved_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws even though the root was already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiseStockReservedListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // Check order decides the reported id. If both the group and the text view are missing, the
    // message names group_merchandise_stock_reserved_list_empty.
    missingId: {
      id = R.id.group_merchandise_stock_reserved_list_empty;
      // A child with this id but of another type throws ClassCastException on assignment, not the
      // missing-view error.
      Group groupMerchandiseStockReservedListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupMerchandiseStockReservedListEmpty == null) {
        break missingId;
      }

      id = R.id.imageview_merchandise_stock_reserved_list_empty;
      ImageView imageviewMerchandiseStockReservedListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageviewMerchandiseStockReservedListEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerview_merchandise_stock_reserved_list;
      RecyclerView recyclerviewMerchandiseStockReservedList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMerchandiseStockReservedList == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_merchandise_stock_reserved_list;
      CustomSwipeRefreshLayout swiperefreshlayoutMerchandiseStockReservedList = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshlayoutMerchandiseStockReservedList == null) {
        break missingId;
      }

      id = R.id.textview_merchandise_stock_reserved_list_empty;
      TextView textviewMerchandiseStockReservedListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textviewMerchandiseStockReservedListEmpty == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the inflated root is not a ConstraintLayout;
      // it runs only after all five lookups pass.
      return new FragmentMerchandiseStockReservedListBinding((ConstraintLayout) rootView,
          groupMerchandiseStockReservedListEmpty, imageviewMerchandiseStockReservedListEmpty,
          recyclerviewMerchandiseStockReservedList, swiperefreshlayoutMerchandiseStockReservedList,
          textviewMerchandiseStockReservedListEmpty);
    }
    // id still holds the id that failed, since each break comes right after that id is assigned;
    // getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
