/*
 * Wraps an already inflated view with a ConstraintLayout root that holds two buttons, three text
 * views and an included block bound through TextStepsBinding. bind is the only factory. It looks
 * up each id in order, turns the included view into its own binding, and builds the object only
 * when every lookup succeeds. The first missing id is named in a NullPointerException, and no
 * partial binding is returned.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ItemRegistrationBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonEnable;

  @NonNull
  public final AppCompatButton buttonLearnMore;

  /**
   * Holds the binding of the included view rather than the view; the included views are reached
   * through it.
   */
  @NonNull
  public final TextStepsBinding registrationContent;

  @NonNull
  public final TextView textViewBadgeNew;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private so bind is the only creator, and no field is ever null.
   */
  private ItemRegistrationBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonEnable, @NonNull AppCompatButton buttonLearnMore,
      @NonNull TextStepsBinding registrationContent, @NonNull TextView textViewBadgeNew,
      @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonEnable = buttonEnable;
    this.buttonLearnMore = buttonLearnMore;
    this.registrationContent = registrationContent;
    this.textViewBadgeNew = textViewBadgeNew;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegistrationBadgeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // Check order sets the reported id. With buttonLearnMore and textViewTitle both absent, the
    // message names buttonLearnMore.
    missingId: {
      id = R.id.buttonEnable;
      AppCompatButton buttonEnable = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnable == null) {
        break missingId;
      }

      id = R.id.buttonLearnMore;
      AppCompatButton buttonLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonLearnMore == null) {
        break missingId;
      }

      id = R.id.registrationContent;
      View registrationContent = ViewBindings.findChildViewById(rootView, id);
      if (registrationContent == null) {
        break missingId;
      }
      // TextStepsBinding.bind runs before the remaining lookups, so anything it throws surfaces
      // before the three text views are checked.
      TextStepsBinding binding_registrationContent = TextStepsBinding.bind(registrationContent);

      id = R.id.textViewBadgeNew;
      TextView textViewBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadgeNew == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root cast comes last and throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ItemRegistrationBadgeBinding((ConstraintLayout) rootView, buttonEnable,
          buttonLearnMore, binding_registrationContent, textViewBadgeNew, textViewDescription,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
