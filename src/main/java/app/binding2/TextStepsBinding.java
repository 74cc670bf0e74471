/*
 * Binds a layout of three texts, a title and two steps, on a ConstraintLayout root. bind finds
 * them in the order title, first step, second step, and throws a NullPointerException naming the
 * first absent id. It then casts the root and returns the instance.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class TextStepsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView step1Text;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments come steps first and title last, unlike the lookup order in bind, so positional
   * calls must match this signature.
   */
  private TextStepsBinding(@NonNull ConstraintLayout root, @NonNull TextView step1Text,
      @NonNull TextView step2Text, @NonNull TextView titleText) {
    this.root = root;
    this.step1Text = step1Text;
    this.step2Text = step2Text;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextStepsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.textView1;
      // The credit card binding also looks up textView1; each binding searches only below the root
      // it is given, so the shared id does not clash.
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textViewStep1;
      TextView step1Text = ViewBindings.findChildViewById(rootView, R.id.textViewStep1);
      if (step1Text == null) {
        break missingId;
      }

      id = R.id.textViewStep2;
      TextView step2Text = ViewBindings.findChildViewById(rootView, R.id.textViewStep2);
      if (step2Text == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass; a root of another type throws
      // ClassCastException here.
      return new TextStepsBinding((ConstraintLayout) rootView, step1Text, step2Text, titleText);
    }
    // For example, with only textViewStep2 absent, the first two lookups pass and the message
    // names textViewStep2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
