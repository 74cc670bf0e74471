/*
 * Inflates and binds fragment_edit_coupon. inflate never lets the inflater attach the view: it
 * adds the view to parent itself when asked, then calls bind. bind finds form and submitButton
 * under the root, wraps form in a DiscountFormBinding and casts the root to LinearLayout, so the
 * layout's root must be one. A required view that is not found ends in a NullPointerException
 * naming it.
 */
package databinding;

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
 * Binds fragment_edit_coupon: the coupon form ({@link DiscountFormBinding}) and its save button.
 */
public final class StorefrontStoreCouponsSubmitFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscountFormBinding form;

  @NonNull
  public final Button submitButton;

  private StorefrontStoreCouponsSubmitFormBinding(@NonNull LinearLayout rootView, @NonNull DiscountFormBinding form, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.form = form;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorefrontStoreCouponsSubmitFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_coupon, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorefrontStoreCouponsSubmitFormBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the message at the end names the first one
    // missing, such as R.id.submitButton when only the form is found.
    int id = R.id.form;
    View form = ViewBindings.findChildViewById(rootView, id);
    if (form != null) {
      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton != null) {
        return new StorefrontStoreCouponsSubmitFormBinding((LinearLayout) rootView, DiscountFormBinding.bind(form), submitButton);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
