/*
 * Wraps the customers list screen: a ConstraintLayout root holding an app bar, a cancel-filter
 * button, a could-not-access placeholder, a RecyclerView and a swipe-refresh layout. The app bar
 * and the placeholder are wrapped in their own MainAppBarBinding and ImageTitleItemBinding rather
 * than held as raw views. Lookups run in a fixed order and stop at the first null, which is
 * reported by resource name in a NullPointerException. When all five succeed, the private
 * constructor receives them.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class CustomersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MainAppBarBinding appbar;

  @NonNull
  public final AppCompatButton cancelFilterButton;

  @NonNull
  public final ImageTitleItemBinding couldNotAccess;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private CustomersListBinding(@NonNull ConstraintLayout rootView, @NonNull MainAppBarBinding appbar,
      @NonNull AppCompatButton cancelFilterButton, @NonNull ImageTitleItemBinding couldNotAccess,
      @NonNull RecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cancelFilterButton = cancelFilterButton;
    this.couldNotAccess = couldNotAccess;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomersListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in this order: app bar, button, placeholder, list, refresh layout. If, say, only
    // the RecyclerView is absent, id is R.id.recyclerview_customers_list when control breaks out,
    // and the three views already found are discarded.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Each nested binding is built right after its host view is found, so a failure inside one
      // is thrown from that call before any later view is checked.
      MainAppBarBinding binding_appbar = MainAppBarBinding.bind(appbar);
      id = R.id.button_customers_list_cancel_filter;
      AppCompatButton cancelFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelFilterButton == null) {
        break missingId;
      }
      id = R.id.couldNotAccess;
      View couldNotAccess = ViewBindings.findChildViewById(rootView, id);
      if (couldNotAccess == null) {
        break missingId;
      }
      // couldNotAccess is kept only through this nested binding; the raw view is not stored as a
      // field.
      ImageTitleItemBinding binding_couldNotAccess = ImageTitleItemBinding.bind(couldNotAccess);
      id = R.id.recyclerview_customers_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.swiperefreshlayout_customers_list;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      // The cast to ConstraintLayout runs only after all five lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new CustomersListBinding((ConstraintLayout) rootView, binding_appbar,
          cancelFilterButton, binding_couldNotAccess, recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
