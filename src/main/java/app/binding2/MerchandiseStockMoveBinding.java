/*
 * Wraps a stock-move row: a ConstraintLayout root holding a Flow helper, an icon and five text
 * views. The text views hold the bill description, the move description, the title, the move time
 * and the note. bind looks all seven up by ID in declaration order and builds the binding only if
 * each is found. On the first null lookup it stops, resolves the held ID to its resource name and
 * throws a NullPointerException with it.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class MerchandiseStockMoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper, yet it is found by ID like any other child and must exist
   * for binding to succeed.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView billDescription;

  @NonNull
  public final TextView stockMoveDescription;

  @NonNull
  public final TextView stockMoveTitle;

  @NonNull
  public final TextView stockMovedAt;

  @NonNull
  public final TextView stockNote;

  private MerchandiseStockMoveBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull ImageView icon, @NonNull TextView billDescription,
      @NonNull TextView stockMoveDescription, @NonNull TextView stockMoveTitle,
      @NonNull TextView stockMovedAt, @NonNull TextView stockNote) {
    this.rootView = rootView;
    this.flow = flow;
    this.icon = icon;
    this.billDescription = billDescription;
    this.stockMoveDescription = stockMoveDescription;
    this.stockMoveTitle = stockMoveTitle;
    this.stockMovedAt = stockMovedAt;
    this.stockNote = stockNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchandiseStockMoveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Every lookup assigns id first, so when a check breaks out, id names exactly the missing
    // view. A row lacking only the note view passes six checks and then reports textViewStockNote.
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }
      id = R.id.imageview_merchandise_variant_detail_stockmove_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.textViewBillDescription;
      TextView billDescription = ViewBindings.findChildViewById(rootView, id);
      if (billDescription == null) {
        break missingId;
      }
      id = R.id.textViewStockMoveDescription;
      TextView stockMoveDescription = ViewBindings.findChildViewById(rootView, id);
      if (stockMoveDescription == null) {
        break missingId;
      }
      id = R.id.textViewStockMoveTitle;
      TextView stockMoveTitle = ViewBindings.findChildViewById(rootView, id);
      if (stockMoveTitle == null) {
        break missingId;
      }
      id = R.id.textViewStockMovedAt;
      TextView stockMovedAt = ViewBindings.findChildViewById(rootView, id);
      if (stockMovedAt == null) {
        break missingId;
      }
      id = R.id.textViewStockNote;
      TextView stockNote = ViewBindings.findChildViewById(rootView, id);
      if (stockNote == null) {
        break missingId;
      }
      // Five TextView arguments share one type, so their order must follow the constructor's
      // parameters; swapped arguments would still compile.
      return new MerchandiseStockMoveBinding((ConstraintLayout) rootView, flow, icon,
          billDescription, stockMoveDescription, stockMoveTitle, stockMovedAt, stockNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
