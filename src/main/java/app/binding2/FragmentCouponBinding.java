/*
 * Binds the create-coupon screen: a LinearLayout holding an included discount form and a submit
 * button. bind finds both, then hands the form's root to DiscountFormBinding.bind so its inner
 * fields are reachable through form.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.DiscountFormBinding;
import com.dralevia.page365.R;

/**
 * Binds fragment_create_coupon: the coupon form ({@link DiscountFormBinding}) and its create button.
 */
public final class FragmentCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscountFormBinding form;

  @NonNull
  public final Button buttonSubmit;

  private FragmentCouponBinding(@NonNull LinearLayout rootView, @NonNull DiscountFormBinding form, @NonNull Button buttonSubmit) {
    this.rootView = rootView;
    this.form = form;
    this.buttonSubmit = buttonSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_create_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the shared throw below names R.id.form when the include
    // is missing and R.id.buttonSubmit when only the button is.
    int id = R.id.form;
    View form = ViewBindings.findChildViewById(rootView, id);
    if (form != null) {
      id = R.id.buttonSubmit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit != null) {
        // DiscountFormBinding.bind runs only after both lookups succeed; any check on the form's
        // own children happens inside it, not here.
        return new FragmentCouponBinding((LinearLayout) rootView, DiscountFormBinding.bind(form), buttonSubmit);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
