/*
 * Wraps an add-order list row whose root is a ConstraintLayout, holding direct references to its
 * profile picture, social icon and customer name views. bind is the only way to build an instance.
 * It looks each view up by ID in a fixed order and passes all three to the private constructor. At
 * the first view it cannot find, it throws a NullPointerException naming that ID instead.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SquareImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AddOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView profilePicture;

  @NonNull
  public final SquareImageView socialIcon;

  @NonNull
  public final TextView customerName;

  private AddOrderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView profilePicture, @NonNull SquareImageView socialIcon,
      @NonNull TextView customerName) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.socialIcon = socialIcon;
    this.customerName = customerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOrderItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each break jumps out of this labelled block to the throw below, with id still set to the
    // view that was not found; only a full set of views reaches the return.
    missingId: {
      id = R.id.imageview_add_order_item_profile_picture;
      CircleImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.imageview_add_order_item_social_icon;
      SquareImageView socialIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon == null) {
        break missingId;
      }
      id = R.id.textview_add_order_item_customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // three children were found.
      return new AddOrderItemBinding((ConstraintLayout) rootView, profilePicture, socialIcon,
          customerName);
    }
    // For example, a missing social icon leaves id at R.id.imageview_add_order_item_social_icon,
    // so the message ends with id/imageview_add_order_item_social_icon. The label and this local
    // can share the name missingId because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
