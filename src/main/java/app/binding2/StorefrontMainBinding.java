/*
 * Binds a storefront screen rooted at a ConstraintLayout. It holds a cover image, a circular
 * profile image with a name, an edit button, and a menu list inside a swipe-to-refresh container.
 * The view tree comes from elsewhere. bind looks up the six children by id in a fixed order and
 * throws a NullPointerException naming the first one missing. Otherwise it passes them all to the
 * private constructor, after which the fields never change.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;
import com.dralevia.page365.custom.view.RatioImageView;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StorefrontMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton editButton;

  @NonNull
  public final RatioImageView coverImage;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout menuSwipeRefresh;

  @NonNull
  public final TextView profileName;

  private StorefrontMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton editButton, @NonNull RatioImageView coverImage,
      @NonNull CircleImageView profileImage, @NonNull RecyclerView menuRecyclerView,
      @NonNull CustomSwipeRefreshLayout menuSwipeRefresh, @NonNull TextView profileName) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.coverImage = coverImage;
    this.profileImage = profileImage;
    this.menuRecyclerView = menuRecyclerView;
    this.menuSwipeRefresh = menuSwipeRefresh;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorefrontMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If only the profile name view is missing, the first five lookups succeed and id is left at
    // textview_storefront_profile_name. That name then appears in the exception message.
    missingId: {
      id = R.id.button_storefront_main_edit;
      AppCompatButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.imageview_storefront_main_cover;
      RatioImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.imageview_storefront_main_profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerview_storefront_main_menu;
      // The menu list and its refresh container are each looked up from rootView, not through each
      // other. If an id occurs more than once under rootView, the lookup returns the first match
      // it reaches.
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_storefront_main_menu;
      CustomSwipeRefreshLayout menuSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (menuSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.textview_storefront_profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // The cast makes bind accept only a ConstraintLayout root. Any other root throws
      // ClassCastException even though all six children were found.
      return new StorefrontMainBinding((ConstraintLayout) rootView, editButton, coverImage,
          profileImage, menuRecyclerView, menuSwipeRefresh, profileName);
    }
    // getResourceName needs the id to exist in the app's resources. An unknown id raises
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
