/*
 * Wraps a threshold input row: a LinearLayout root with a TextInputEditText and a TextInputLayout.
 * bind finds the edit text and then the layout by ID. It either builds the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

public final class ThresholdInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText thresholdEdit;

  @NonNull
  public final TextInputLayout thresholdLayout;

  private ThresholdInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText thresholdEdit, @NonNull TextInputLayout thresholdLayout) {
    this.rootView = rootView;
    this.thresholdEdit = thresholdEdit;
    this.thresholdLayout = thresholdLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThresholdInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches the whole subtree under each direct child of the root. The edit
      // text is therefore found even when it sits inside the input layout.
      id = R.id.edtThreshold;
      TextInputEditText thresholdEdit = ViewBindings.findChildViewById(rootView, id);
      if (thresholdEdit == null) {
        break missingId;
      }
      id = R.id.layoutEdtThreshold;
      TextInputLayout thresholdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLayout == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException even though both
      // children were found.
      return new ThresholdInputBinding((LinearLayout) rootView, thresholdEdit, thresholdLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
