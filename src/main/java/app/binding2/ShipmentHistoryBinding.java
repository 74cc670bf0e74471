/*
 * Holds eleven views of a shipment history screen under a CoordinatorLayout root: an app bar, a
 * header container, a divider, a RecyclerView, a SwipeRefreshLayout and six TextViews for title,
 * description, summary label, sum amount, credit and a no-data message. Only bind is offered, so
 * the screen is inflated elsewhere. bind resolves the eleven views in a fixed order, each by an ID
 * that often differs from the field name. It either returns a binding with every field set or
 * throws naming the first absent ID.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dralevia.page365.R;

public final class ShipmentHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as plain View, so a view of any type with R.id.divider satisfies bind.
   */
  @NonNull
  public final View dividerView;

  /**
   * Found by R.id.gridlayout_shipment_history_header_container; the view with that ID must be a
   * ConstraintLayout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Found by R.id.recyclerview_shipment_history_list; refreshLayout comes from
   * R.id.swipeRefreshLayout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The TextView fields map to IDs in two naming styles: descView, summaryLabelView and titleView
   * to textViewShipmentHistoryDesc, textViewShipmentHistorySummaryLabel and
   * textViewShipmentHistoryTitle; creditFreeView, noDataView and sumAmountView to the
   * textview_shipment_history_ IDs.
   */
  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView summaryLabelView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView creditFreeView;

  @NonNull
  public final TextView noDataView;

  @NonNull
  public final TextView sumAmountView;

  private ShipmentHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View dividerView,
      @NonNull ConstraintLayout headerContainer, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView descView,
      @NonNull TextView summaryLabelView, @NonNull TextView titleView,
      @NonNull TextView creditFreeView, @NonNull TextView noDataView,
      @NonNull TextView sumAmountView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dividerView = dividerView;
    this.headerContainer = headerContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.descView = descView;
    this.summaryLabelView = summaryLabelView;
    this.titleView = titleView;
    this.creditFreeView = creditFreeView;
    this.noDataView = noDataView;
    this.sumAmountView = sumAmountView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipmentHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go app bar, divider, header container, list, refresh layout, then the six
      // TextViews; for example, with only noDataView and sumAmountView absent, bind gets through
      // nine lookups and the exception names textview_shipment_history_no_data.
      id = R.id.appbarlayout_shipment_history;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.gridlayout_shipment_history_header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview_shipment_history_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewShipmentHistoryDesc;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.textViewShipmentHistorySummaryLabel;
      TextView summaryLabelView = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabelView == null) {
        break missingId;
      }

      id = R.id.textViewShipmentHistoryTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.textview_shipment_history_credit_free;
      TextView creditFreeView = ViewBindings.findChildViewById(rootView, id);
      if (creditFreeView == null) {
        break missingId;
      }

      id = R.id.textview_shipment_history_no_data;
      TextView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.textview_shipment_history_sum_amount;
      TextView sumAmountView = ViewBindings.findChildViewById(rootView, id);
      if (sumAmountView == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root and is reached only after all eleven lookups
      // succeed.
      return new ShipmentHistoryBinding((CoordinatorLayout) rootView, appBarLayout, dividerView,
          headerContainer, recyclerView, refreshLayout, descView, summaryLabelView, titleView,
          creditFreeView, noDataView, sumAmountView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
