/*
 * Binds a screen whose root is a CustomSwipeRefreshLayout. The root holds a state-change button, a
 * filter chip, a speed-dial menu, a filter indicator and label, and the orders RecyclerView. It
 * also holds two children wrapped in nested bindings, couldNotAccess and emptyContainer. bind
 * looks up each child in a fixed order and wraps each nested child in ImageTitleItemBinding or
 * OrdersListEmptyBinding as soon as it is found. It throws with the first id not found.
 * refreshLayout is the root itself, so it and getRoot() return the same view.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;
import com.dralevia.page365.custom.view.FloatingTextButton;

import io.github.yavski.fabspeeddial.FabSpeedDial;

public final class OrdersListFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final CustomSwipeRefreshLayout rootView;

  @androidx.annotation.NonNull
  public final FloatingTextButton changeStateButton;

  @androidx.annotation.NonNull
  public final Chip currentFilterChip;

  @androidx.annotation.NonNull
  public final ImageTitleItemBinding couldNotAccess;

  @androidx.annotation.NonNull
  public final OrdersListEmptyBinding emptyContainer;

  @androidx.annotation.NonNull
  public final FabSpeedDial menuFab;

  @androidx.annotation.NonNull
  public final ConstraintLayout filterIndicator;

  @androidx.annotation.NonNull
  public final TextView filterByText;

  @androidx.annotation.NonNull
  public final RecyclerView ordersList;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by finding it by id.
   */
  @androidx.annotation.NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  /**
   * Parameter order puts refreshLayout before filterByText, unlike the field declarations, and
   * bind's call must match this order.
   */
  private OrdersListFragmentBinding(
      @androidx.annotation.NonNull final CustomSwipeRefreshLayout rootView,
      @androidx.annotation.NonNull final FloatingTextButton changeStateButton,
      @androidx.annotation.NonNull final Chip currentFilterChip,
      @androidx.annotation.NonNull final ImageTitleItemBinding couldNotAccess,
      @androidx.annotation.NonNull final OrdersListEmptyBinding emptyContainer,
      @androidx.annotation.NonNull final FabSpeedDial menuFab,
      @androidx.annotation.NonNull final ConstraintLayout filterIndicator,
      @androidx.annotation.NonNull final RecyclerView ordersList,
      @androidx.annotation.NonNull final CustomSwipeRefreshLayout refreshLayout,
      @androidx.annotation.NonNull final TextView filterByText) {
    this.rootView = rootView;
    this.changeStateButton = changeStateButton;
    this.currentFilterChip = currentFilterChip;
    this.couldNotAccess = couldNotAccess;
    this.emptyContainer = emptyContainer;
    this.menuFab = menuFab;
    this.filterIndicator = filterIndicator;
    this.ordersList = ordersList;
    this.refreshLayout = refreshLayout;
    this.filterByText = filterByText;
  }

  @Override
  @androidx.annotation.NonNull
  public CustomSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static OrdersListFragmentBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    final CustomSwipeRefreshLayout refreshLayout;
    int id;
    // refreshLayout is declared before this labeled block but assigned inside it. It is read only
    // on the return path inside the block, so the break path never uses it unassigned.
    missingId: {
      id = R.id.btnOrdersListChangeState;
      final FloatingTextButton changeStateButton = (FloatingTextButton) ViewBindings.findChildViewById(rootView, id);
      if (changeStateButton == null) {
        break missingId;
      }

      id = R.id.chipCurrentFilter;
      final Chip currentFilterChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (currentFilterChip == null) {
        break missingId;
      }

      id = R.id.couldNotAccess;
      final View couldNotAccess = ViewBindings.findChildViewById(rootView, id);
      if (couldNotAccess == null) {
        break missingId;
      }
      // The nested binding is built before the next lookup, so the couldNotAccess child is bound
      // ahead of the emptyContainer lookup.
      final ImageTitleItemBinding binding_couldNotAccess = ImageTitleItemBinding.bind(couldNotAccess);

      id = R.id.emptyContainer;
      final View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      // OrdersListEmptyBinding.bind casts this child to ConstraintLayout and looks up its button,
      // image and two texts. If one of those is absent, it throws with that inner id, not with
      // emptyContainer.
      final OrdersListEmptyBinding binding_emptyContainer = OrdersListEmptyBinding.bind(emptyContainer);

      id = R.id.fabOrdersListMenu;
      final FabSpeedDial menuFab = (FabSpeedDial) ViewBindings.findChildViewById(rootView, id);
      if (menuFab == null) {
        break missingId;
      }

      id = R.id.filterIndicator;
      final ConstraintLayout filterIndicator = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterIndicator == null) {
        break missingId;
      }

      id = R.id.rvOrdersList;
      final RecyclerView ordersList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      // The root is cast here, after seven successful lookups. A root of another type fails with
      // ClassCastException before filterByText is looked up.
      refreshLayout = (CustomSwipeRefreshLayout) rootView;

      id = R.id.textViewFilterBy;
      final TextView filterByText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filterByText == null) {
        break missingId;
      }

      // rootView and refreshLayout carry the same reference into the binding.
      return new OrdersListFragmentBinding((CustomSwipeRefreshLayout) rootView, changeStateButton, currentFilterChip, binding_couldNotAccess, binding_emptyContainer, menuFab, filterIndicator, ordersList, refreshLayout, filterByText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
