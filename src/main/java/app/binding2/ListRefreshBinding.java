/*
 * Binds a FrameLayout screen that holds a connected container, an included unconnected layout, a
 * progress bar, a recycler view and a swipe-refresh layout. bind searches the five IDs in order,
 * wraps the unconnected layout in ItemLinkBinding as soon as it is found, and builds the binding
 * only when all are present; otherwise it throws with the first missing resource name.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A second FrameLayout under the root, distinct from rootView and found by its own ID.
   */
  @NonNull
  public final FrameLayout layoutConnected;

  @NonNull
  public final ItemLinkBinding layoutUnConnect;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ListRefreshBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutConnected, @NonNull ItemLinkBinding layoutUnConnect,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.layoutConnected = layoutConnected;
    this.layoutUnConnect = layoutUnConnect;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRefreshBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.layoutConnected;
      FrameLayout layoutConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnected == null) {
        break missingId;
      }

      id = R.id.layoutUnConnect;
      View layoutUnConnect = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnConnect == null) {
        break missingId;
      }
      // The included view becomes an ItemLinkBinding before the progress bar is searched, so an
      // exception from that nested bind leaves this method first.
      ItemLinkBinding binding_layoutUnConnect = ItemLinkBinding.bind(layoutUnConnect);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If both the recycler view and the swipe layout were absent, only the recycler view ID
      // would be named, because its break comes first.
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

      // The root cast happens last, so a root that is not a FrameLayout surfaces as a
      // ClassCastException only once all five children were found.
      return new ListRefreshBinding((FrameLayout) rootView, layoutConnected,
          binding_layoutUnConnect, progressBar, recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
