/*
 * Gives typed access to the views of one inflated row. inflate builds the row from its layout and
 * passes the root to bind, which looks up each required child by id and throws on the first one it
 * cannot find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BillAssignAdminItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView roleText;

  private BillAssignAdminItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectedImage, @NonNull TextView nameText, @NonNull TextView roleText) {
    this.rootView = rootView;
    this.selectedImage = selectedImage;
    this.nameText = nameText;
    this.roleText = roleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillAssignAdminItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the missing view's id. With
    // textViewName absent, the message ends in "<package>:id/textViewName".
    missingId: {
      id = R.id.imageViewSelected;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textViewRoleName;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new BillAssignAdminItemBinding((ConstraintLayout) rootView, selectedImage, nameText,
          roleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BillAssignAdminItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still takes layout params from parent, but it returns the row
    // root, which is what bind needs. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bill_assign_admin_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
