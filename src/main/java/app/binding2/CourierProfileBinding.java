/*
 * Binds a ConstraintLayout holding a create-profile button, an image, a caption and an included
 * info section whose views are bound through PartnerBinding. bind checks the four required
 * children in the order button, image, info, caption, and reports the first absent one by resource
 * name. Because info becomes a PartnerBinding, the nine views that PartnerBinding requires must
 * also exist under the info view.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class CourierProfileBinding implements ViewBinding {
  private final ConstraintLayout root;

  @NonNull
  public final Button createProfileButton;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView image;

  /**
   * Nested binding built from the view with ID info; its views are reached through it, for example
   * info.logo1, not as fields of this class.
   */
  @NonNull
  public final PartnerBinding info;

  private CourierProfileBinding(@NonNull final ConstraintLayout root,
      @NonNull final Button createProfileButton, @NonNull final ImageView image,
      @NonNull final PartnerBinding info, @NonNull final TextView caption) {
    this.root = root;
    this.createProfileButton = createProfileButton;
    this.image = image;
    this.info = info;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CourierProfileBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCreateCourierProfile;
      final Button createProfileButton = ViewBindings.findChildViewById(rootView, R.id.buttonCreateCourierProfile);
      if (createProfileButton != null) {
        // imageView1 is also one of the IDs PartnerBinding requires inside info. findChildViewById
        // searches every descendant of rootView, so the first match in child order is the one
        // returned.
        id = R.id.imageView1;
        final ImageView image = ViewBindings.findChildViewById(rootView, R.id.imageView1);
        if (image != null) {
          id = R.id.info;
          final View info = ViewBindings.findChildViewById(rootView, R.id.info);
          if (info != null) {
            // PartnerBinding.bind throws its own NullPointerException for a view missing inside
            // info, and it does so before caption is checked.
            final PartnerBinding info_ = PartnerBinding.bind(info);
            id = R.id.textView1;
            final TextView caption = ViewBindings.findChildViewById(rootView, R.id.textView1);
            if (caption != null) {
              // The cast requires rootView to be a ConstraintLayout; it runs only after all four
              // lookups succeed.
              return new CourierProfileBinding((ConstraintLayout) rootView, createProfileButton, image, info_, caption);
            }
          }
        }
      }
      break missingId;
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
