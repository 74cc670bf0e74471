/*
 * Binds a customer-list layout whose root is a ConstraintLayout by looking up four children by
 * resource ID: an empty-state view, a floating action button, a RecyclerView and a
 * SwipeRefreshLayout. The constructor is private, so bind is the only way to build an instance. It
 * resolves each child in turn and either returns a binding that holds all of them or throws an
 * exception naming the first ID it could not find.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;

public final class CustomerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built over the child view with ID empty, not the view itself.
   */
  @NonNull
  public final CourierProfileBinding emptyState;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private CustomerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CourierProfileBinding emptyState, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.fab = fab;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so the code after the block can report it. Reaching the return inside the block
    // means all four lookups succeeded.
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The found empty view is wrapped in its own binding before the remaining lookups run.
      CourierProfileBinding emptyState = CourierProfileBinding.bind(empty);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; any other view type raises
      // ClassCastException here.
      return new CustomerListBinding((ConstraintLayout) rootView, emptyState, fab, recyclerView,
          swipeRefreshLayout);
    }
    // Converts the numeric ID that failed into its resource name, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
