/*
 * Binds a screen area made of a swipe-refresh layout, a recycler view, a floating add button and
 * an included empty-state layout. bind resolves the four children in order, wraps the empty-state
 * view in EmptyStateBinding as soon as it is found, and constructs the binding only when every
 * lookup returns a view; otherwise it throws with the first missing ID.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyListFabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed wrapper over the included empty-state layout, built by EmptyStateBinding.bind during
   * this class's bind.
   */
  @NonNull
  public final EmptyStateBinding empty;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private EmptyListFabBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyStateBinding empty,
      @NonNull FloatingActionButton fabAdd, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.fabAdd = fabAdd;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListFabBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // Binding the included layout before the remaining lookups means an exception from it
      // propagates before fabAdd, recyclerView and swipeRefreshLayout are searched.
      EmptyStateBinding binding_empty = EmptyStateBinding.bind(empty);

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The search covers every descendant of the root, so the recycler view and swipe layout are
      // found whether they are siblings or nested inside each other.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new EmptyListFabBinding((ConstraintLayout) rootView, binding_empty, fabAdd,
          recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
