/*
 * Binds an already inflated view whose root is a ConstraintLayout, resolving a button and a text
 * label by id and wrapping them with the root. There is no inflate method here, so the caller must
 * supply the view.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ManageStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button manageStockButton;

  @NonNull
  public final TextView label;

  private ManageStockBinding(@NonNull ConstraintLayout rootView, @NonNull Button manageStockButton,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.manageStockButton = manageStockButton;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageStockBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, so when both views are absent the message names
    // buttonManageStock, not textView1.
    missingId: {
      id = R.id.buttonManageStock;
      Button manageStockButton = ViewBindings.findChildViewById(rootView, id);
      if (manageStockButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A root other than ConstraintLayout fails here with ClassCastException rather than the
      // missing-view message.
      return new ManageStockBinding((ConstraintLayout) rootView, manageStockButton, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
