/*
 * Binds a list screen inflated from fragment_bank_account_list and rooted at a CoordinatorLayout.
 * It exposes the add-account button, the content frame with its swipe-to-refresh list, and four
 * included state layouts, each wrapped in its own binding. inflate builds the view tree and
 * delegates to bind. bind finds each child by id, and for each include it passes the found view to
 * that binding's bind, so the whole tree is resolved in one call. Any view that cannot be found
 * ends in a NullPointerException naming its id, so callers get either a fully populated binding or
 * none.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BankAccountListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton addAccountFab;

  /**
   * Held as a binding rather than a bare View, so the included layout's own children are already
   * resolved when this object exists.
   */
  @NonNull
  public final NoInternetBinding includeNoInternetConnection;

  @NonNull
  public final EmptyStateBinding includeViewEmpty;

  @NonNull
  public final ErrorStateBinding includeViewError;

  @NonNull
  public final FrameBinding includeViewLoading;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private BankAccountListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton addAccountFab,
      @NonNull NoInternetBinding includeNoInternetConnection,
      @NonNull EmptyStateBinding includeViewEmpty, @NonNull ErrorStateBinding includeViewError,
      @NonNull FrameBinding includeViewLoading, @NonNull FrameLayout layoutContent,
      @NonNull RecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.addAccountFab = addAccountFab;
    this.includeNoInternetConnection = includeNoInternetConnection;
    this.includeViewEmpty = includeViewEmpty;
    this.includeViewError = includeViewError;
    this.includeViewLoading = includeViewLoading;
    this.layoutContent = layoutContent;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static BankAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without attaching the view. Attaching happens below only when requested, so attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_bank_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fabAddAccount;
      ExtendedFloatingActionButton addAccountFab = ViewBindings.findChildViewById(rootView, id);
      if (addAccountFab == null) {
        break missingId;
      }

      id = R.id.includeNoInternetConnection;
      View includeNoInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (includeNoInternetConnection == null) {
        break missingId;
      }
      // The include is resolved through its own binding's bind before the remaining lookups here,
      // so any failure raised in that call surfaces before the later ids are checked.
      NoInternetBinding binding_includeNoInternetConnection = NoInternetBinding.bind(includeNoInternetConnection);

      id = R.id.includeViewEmpty;
      View includeViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeViewEmpty == null) {
        break missingId;
      }
      EmptyStateBinding binding_includeViewEmpty = EmptyStateBinding.bind(includeViewEmpty);

      id = R.id.includeViewError;
      View includeViewError = ViewBindings.findChildViewById(rootView, id);
      if (includeViewError == null) {
        break missingId;
      }
      ErrorStateBinding binding_includeViewError = ErrorStateBinding.bind(includeViewError);

      id = R.id.includeViewLoading;
      View includeViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (includeViewLoading == null) {
        break missingId;
      }
      FrameBinding binding_includeViewLoading = FrameBinding.bind(includeViewLoading);

      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new BankAccountListBinding((CoordinatorLayout) rootView, addAccountFab,
          binding_includeNoInternetConnection, binding_includeViewEmpty, binding_includeViewError,
          binding_includeViewLoading, layoutContent, recyclerView, swipeRefreshLayout);
    }
    // Reached only through a break, with id holding the first missing id in lookup order. For
    // example, a layout lacking both the FAB and the RecyclerView reports fabAddAccount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
