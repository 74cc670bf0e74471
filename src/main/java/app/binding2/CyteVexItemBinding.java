/*
 * Binds a list item layout whose LinearLayout root holds two MaterialTextView fields, one found
 * under a name id and one under a role id. bind checks both in order and reports the first absent
 * one by resource name in a NullPointerException. It casts the root only once both are present.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.dralevia.page365.R;

public final class CyteVexItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final MaterialTextView roleText;

  private CyteVexItemBinding(@NonNull LinearLayout root, @NonNull MaterialTextView nameText,
      @NonNull MaterialTextView roleText) {
    this.root = root;
    this.nameText = nameText;
    this.roleText = roleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CyteVexItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.textviewCyteVexItemName;
      // The field requires MaterialTextView, so a plain TextView under this id throws
      // ClassCastException at this assignment instead of the missing-view error.
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, R.id.textviewCyteVexItemName);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textviewCyteVexItemRole;
      MaterialTextView roleText = ViewBindings.findChildViewById(rootView, R.id.textviewCyteVexItemRole);
      if (roleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new CyteVexItemBinding((LinearLayout) rootView, nameText, roleText);
    }
    // With both ids absent, only the name id is reported, because its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
