/*
 * Binds a LinearLayout holding a RecyclerView and a CustomSwipeRefreshLayout, exposed as list and
 * refresher. bind finds both by ID, throws naming the first one not found, and casts the root to
 * LinearLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class ShortkeyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CustomSwipeRefreshLayout refresher;

  private ShortkeyListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull CustomSwipeRefreshLayout refresher) {
    this.rootView = rootView;
    this.list = list;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortkeyListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerview_settings_shortkey;
      // The search covers the whole tree under the root, so the list may sit inside the refresh
      // layout rather than directly under the root.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_settings_shortkey;
      CustomSwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // Both references are stored as found. Linking the refresher to the list is left to the
      // caller.
      return new ShortkeyListBinding((LinearLayout) rootView, list, refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
