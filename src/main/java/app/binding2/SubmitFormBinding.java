/*
 * Binds a ConstraintLayout with a submit button and an included form, which is exposed as its own
 * nested binding. bind finds the button, then the include's root by ID. It hands that root to the
 * nested bind, which resolves the form's own views.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class SubmitFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final DiscountFormBinding form;

  private SubmitFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton submitButton, @NonNull DiscountFormBinding form) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.form = form;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonSubmit;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.form;
      // Found as a plain View because only the included layout's nested bind knows its children.
      View form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }
      // If the nested bind fails, its exception propagates out of this method and names the nested
      // view's ID, not one of this layout's.
      DiscountFormBinding binding_form = DiscountFormBinding.bind(form);

      return new SubmitFormBinding((ConstraintLayout) rootView, submitButton, binding_form);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
