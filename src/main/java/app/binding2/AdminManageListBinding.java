/*
 * Wraps an already inflated swipe-refresh root and its recycler view so callers reach both through
 * typed fields instead of repeated lookups. The static bind method is the only way to build an
 * instance: it finds the recycler view by ID, reuses the root itself as the swipe layout, and
 * throws with the resource name if the recycler view is absent.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdminManageListBinding implements ViewBinding {
  @NonNull
  private final CustomSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewAdminManage;

  /**
   * Holds the same object as rootView; bind casts the root a second time rather than looking it up
   * by ID, so this field can never be reported missing.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swipeRoot;

  private AdminManageListBinding(@NonNull CustomSwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerviewAdminManage,
      @NonNull CustomSwipeRefreshLayout swipeRoot) {
    this.rootView = rootView;
    this.recyclerviewAdminManage = recyclerviewAdminManage;
    this.swipeRoot = swipeRoot;
  }

  @Override
  @NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminManageListBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.recyclerview_admin_manage;
      RecyclerView recyclerviewAdminManage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewAdminManage == null) {
        break missingId;
      }

      CustomSwipeRefreshLayout swipeRoot = (CustomSwipeRefreshLayout) rootView;

      return new AdminManageListBinding((CustomSwipeRefreshLayout) rootView,
          recyclerviewAdminManage, swipeRoot);
    }
    // The id variable still holds the ID whose lookup returned null, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
