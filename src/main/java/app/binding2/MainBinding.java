/*
 * Collects the views of a screen with an app bar and toolbar, tabs, a paging container, an album
 * selector field, a create button with its own frame, and a selected-total text. bind resolves the
 * eight children under the root in a fixed order and returns a holder only when every one is
 * found. Otherwise it throws a NullPointerException naming the first absent ID. The root is cast
 * to ConstraintLayout, so this holder only fits layouts whose top view is that type.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button createButton;

  @NonNull
  public final FrameLayout createLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextInputLayout albumSelector;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView selectedTotal;

  @NonNull
  public final ViewPager2 pager;

  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button createButton, @NonNull FrameLayout createLayout, @NonNull TabLayout tabs,
      @NonNull TextInputLayout albumSelector, @NonNull MaterialToolbar toolbar,
      @NonNull AppCompatTextView selectedTotal, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.createButton = createButton;
    this.createLayout = createLayout;
    this.tabs = tabs;
    this.albumSelector = albumSelector;
    this.toolbar = toolbar;
    this.selectedTotal = selectedTotal;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbarlayout_main;
      // findChildViewById searches every view below the root, not only its direct children, and
      // never matches the root itself. Nested views, such as a toolbar inside the app bar, can
      // therefore still be found.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // The create button and this frame are looked up separately, so each must carry its own ID
      // in the layout.
      id = R.id.layoutCreateProduct;
      FrameLayout createLayout = ViewBindings.findChildViewById(rootView, id);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textInputLayoutAlbumSelector;
      TextInputLayout albumSelector = ViewBindings.findChildViewById(rootView, id);
      if (albumSelector == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSelectedTotal;
      AppCompatTextView selectedTotal = ViewBindings.findChildViewById(rootView, id);
      if (selectedTotal == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // All eight lookups returned non-null by this point. Nothing here configures the views: the
      // holder only stores references, so adapters, tab links or listeners must be set by whoever
      // calls bind.
      return new MainBinding((ConstraintLayout) rootView, appBar, createButton, createLayout, tabs,
          albumSelector, toolbar, selectedTotal, pager);
    }
    // For example, if the tabs are missing, id holds the tab layout ID and the message names it.
    // The album selector, toolbar, total and pager are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
