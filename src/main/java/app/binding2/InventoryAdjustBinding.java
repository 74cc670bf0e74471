/*
 * Binds a screen made of an included app bar and a wrap-content view pager. The no-parent inflate
 * forwards to the full inflate, which builds the view tree, attaches it to parent if asked, and
 * passes it to bind; bind wraps the app bar view in MainAppBarBinding, finds the pager, and
 * returns the binding or throws naming the first missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.viewpager.WrapContentViewpager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InventoryAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included app bar rather than the raw view, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final MainAppBarBinding appbar;

  @NonNull
  public final WrapContentViewpager viewpagerInventoryAdjustContent;

  private InventoryAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainAppBarBinding appbar,
      @NonNull WrapContentViewpager viewpagerInventoryAdjustContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.viewpagerInventoryAdjustContent = viewpagerInventoryAdjustContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: the root is neither attached nor given a parent's
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inventory_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryAdjustBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      MainAppBarBinding binding_appbar = MainAppBarBinding.bind(appbar);

      id = R.id.viewpager_inventory_adjust_content;
      // The declared type is the custom WrapContentViewpager, so a plain pager at this ID in the
      // layout would fail the cast here instead of being reported as missing.
      WrapContentViewpager viewpagerInventoryAdjustContent = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerInventoryAdjustContent == null) {
        break missingId;
      }

      return new InventoryAdjustBinding((ConstraintLayout) rootView, binding_appbar,
          viewpagerInventoryAdjustContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
