/*
 * Binds the store selection screen. inflate builds the layout and hands its root to bind, which
 * resolves six views and three included sub-layouts under a CoordinatorLayout root. For each
 * include, the include's root view is found by id first and then passed to that sub-layout's own
 * binding class. The returned object therefore holds nested binding objects, all built in the same
 * pass. Fields are final, and a missing view at this level aborts the bind with a
 * NullPointerException that names its id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.AppBarLayoutWithStateListener;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class SelectStoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayoutWithStateListener appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ExtendedFloatingActionButton addStoreFab;

  /**
   * Holds a nested binding object rather than a View; bind builds it from the included layout's
   * root.
   */
  @NonNull
  public final SelectStoreEnablePageBinding enablePageInclude;

  @NonNull
  public final RecyclerListBinding listInclude;

  @NonNull
  public final StoreProfileBinding profileInclude;

  @NonNull
  public final NestedScrollView listContainer;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private SelectStoreBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayoutWithStateListener appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ExtendedFloatingActionButton addStoreFab,
      @NonNull SelectStoreEnablePageBinding enablePageInclude,
      @NonNull RecyclerListBinding listInclude, @NonNull StoreProfileBinding profileInclude,
      @NonNull NestedScrollView listContainer,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.addStoreFab = addStoreFab;
    this.enablePageInclude = enablePageInclude;
    this.listInclude = listInclude;
    this.profileInclude = profileInclude;
    this.listContainer = listContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Overload with no parent: the root is inflated without parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static SelectStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater uses parent only for layout params; attaching
    // happens separately below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectStoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.appbarlayout_select_store;
      AppBarLayoutWithStateListener appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingtoolbar_select_store;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fab_select_store_add_store;
      ExtendedFloatingActionButton addStoreFab = ViewBindings.findChildViewById(rootView, id);
      if (addStoreFab == null) {
        break missingId;
      }

      id = R.id.include_select_store_enable_page;
      // An include is looked up as a plain View by the include's id and only then handed to the
      // nested binding; the null check comes first, so a missing include is reported here with its
      // own id.
      View enablePageInclude = ViewBindings.findChildViewById(rootView, id);
      if (enablePageInclude == null) {
        break missingId;
      }
      // The nested binding is built at once, before the next lookup; any exception it throws
      // propagates out of this method unchanged rather than going through the missingId path.
      SelectStoreEnablePageBinding binding_enablePageInclude = SelectStoreEnablePageBinding.bind(enablePageInclude);

      id = R.id.include_select_store_list;
      View listInclude = ViewBindings.findChildViewById(rootView, id);
      if (listInclude == null) {
        break missingId;
      }
      RecyclerListBinding binding_listInclude = RecyclerListBinding.bind(listInclude);

      id = R.id.include_select_store_profile;
      View profileInclude = ViewBindings.findChildViewById(rootView, id);
      if (profileInclude == null) {
        break missingId;
      }
      StoreProfileBinding binding_profileInclude = StoreProfileBinding.bind(profileInclude);

      id = R.id.nestedscrollview_select_store_list_container;
      NestedScrollView listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_select_store;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_select_store;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Passes the nested binding objects, not the include Views, so callers reach included
      // children through the include fields.
      return new SelectStoreBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
          addStoreFab, binding_enablePageInclude, binding_listInclude, binding_profileInclude,
          listContainer, swipeRefreshLayout, toolbar);
    }
    // For example, without the swipe refresh layout, id is R.id.swiperefreshlayout_select_store
    // and the message ends in "id/swiperefreshlayout_select_store"; later ids, such as the
    // toolbar's, are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
