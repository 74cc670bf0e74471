/*
 * Binds a ConstraintLayout screen that holds a list, a pull-to-refresh container, an add button,
 * an empty-state group, a create button and two texts. bind is the only entry point. The caller
 * inflates the layout and passes its root, and bind resolves all seven children by id before
 * building the instance, or throws for the first one it cannot find.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CouponListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton createCouponButton;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private CouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton createCouponButton, @NonNull ConstraintLayout emptyLayout,
      @NonNull FloatingActionButton addButton, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.createCouponButton = createCouponButton;
    this.emptyLayout = emptyLayout;
    this.addButton = addButton;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and id is reassigned before each one, so the break leaves id
    // at the view that failed. If fabAdd is missing while the three earlier views exist, the
    // exception names fabAdd and the later four views are never searched.
    missingId: {
      id = R.id.buttonCreateCoupon;
      // findChildViewById returns its result as the declared variable type. A view of an unrelated
      // class under this id therefore throws ClassCastException instead of reaching the null
      // check.
      AppCompatButton createCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (createCouponButton == null) {
        break missingId;
      }

      id = R.id.empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast requires the inflated
      // layout's root to be a ConstraintLayout.
      return new CouponListBinding((ConstraintLayout) rootView, createCouponButton, emptyLayout,
          addButton, recyclerView, swipeRefreshLayout, firstText, secondText);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name so the message
    // can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
