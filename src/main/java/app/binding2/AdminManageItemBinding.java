/*
 * Wraps an admin management card, exposing its profile image, enable switch, role and title views.
 * The root CardView is reachable both through getRoot and through the card field. bind casts the
 * root first, then looks the four children up by ID in a fixed order. The first child not found
 * ends the search and is named in a thrown NullPointerException; otherwise all of them go to the
 * private constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class AdminManageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final TextView role;

  @NonNull
  public final TextView title;

  private AdminManageItemBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView profileImage, @NonNull SwitchCompat enabledSwitch, @NonNull TextView role,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.profileImage = profileImage;
    this.enabledSwitch = enabledSwitch;
    this.role = role;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The root cast happens before any lookup, so a root that is not a CardView fails with
   * ClassCastException even when every child is present.
   */
  @NonNull
  public static AdminManageItemBinding bind(@NonNull View rootView) {
    // The root card is also exposed as its own field.
    CardView card = (CardView) rootView;

    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A break carries control past the return to the throw, with id naming the lookup that
    // returned null.
    missingId: {
      id = R.id.imageview_admin_manage_item_profile;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }
      // A child that has this ID but is not a SwitchCompat fails with ClassCastException at this
      // assignment, rather than with the missing-view message.
      id = R.id.switchEnabled;
      SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }
      id = R.id.textview_admin_manage_item_role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }
      id = R.id.textview_admin_manage_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // card and the first argument are the same object, so getRoot() and card always return the
      // same view.
      return new AdminManageItemBinding((CardView) rootView, card, profileImage, enabledSwitch, role,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
