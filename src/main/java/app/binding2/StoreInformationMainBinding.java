/*
 * Binds a store-information screen rooted at a LinearLayout. It holds an included app bar wrapped
 * in its own binding, plus a swipe-to-refresh container and a RecyclerView. There is no inflate
 * here, so the view tree must be inflated elsewhere and passed to bind. bind finds each child by
 * id and throws a NullPointerException naming the first missing one.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreInformationMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainAppBarBinding includeAppbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private StoreInformationMainBinding(@NonNull LinearLayout rootView,
      @NonNull MainAppBarBinding includeAppbar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.includeAppbar = includeAppbar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreInformationMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.include_store_information_main_appbar;
      View includeAppbar = ViewBindings.findChildViewById(rootView, id);
      if (includeAppbar == null) {
        break missingId;
      }
      // The include is bound through MainAppBarBinding.bind before the list and refresh lookups,
      // so an error from that call is raised ahead of any missing id checked later here.
      MainAppBarBinding binding_includeAppbar = MainAppBarBinding.bind(includeAppbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // BankAccountListBinding types this same id as CustomSwipeRefreshLayout. Here the plain
      // androidx SwipeRefreshLayout is the cast target.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new StoreInformationMainBinding((LinearLayout) rootView, binding_includeAppbar,
          recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
