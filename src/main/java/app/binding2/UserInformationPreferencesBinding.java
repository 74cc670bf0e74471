/*
 * Binds an already inflated view whose LinearLayout root holds a list, a refresh container and a
 * header text view. bind looks up the three ids in order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing one.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class UserInformationPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewUserInformationPreferences;

  /**
   * Typed as CustomSwipeRefreshLayout, so a child with this id of any unrelated class fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final CustomSwipeRefreshLayout swiperefreshlayoutUserInformationPreferences;

  @NonNull
  public final TextView textviewUserInformationPreferencesHeader;

  /**
   * Private; bind is the only creator, so all three fields are non-null.
   */
  private UserInformationPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewUserInformationPreferences,
      @NonNull CustomSwipeRefreshLayout swiperefreshlayoutUserInformationPreferences,
      @NonNull TextView textviewUserInformationPreferencesHeader) {
    this.rootView = rootView;
    this.recyclerviewUserInformationPreferences = recyclerviewUserInformationPreferences;
    this.swiperefreshlayoutUserInformationPreferences = swiperefreshlayoutUserInformationPreferences;
    this.textviewUserInformationPreferencesHeader = textviewUserInformationPreferencesHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInformationPreferencesBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // If the list and the header are both missing, the list's id is reported because it is checked
    // first.
    missingId: {
      id = R.id.recyclerview_user_information_preferences;
      RecyclerView recyclerviewUserInformationPreferences = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewUserInformationPreferences == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_user_information_preferences;
      CustomSwipeRefreshLayout swiperefreshlayoutUserInformationPreferences = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshlayoutUserInformationPreferences == null) {
        break missingId;
      }

      id = R.id.textview_user_information_preferences_header;
      TextView textviewUserInformationPreferencesHeader = ViewBindings.findChildViewById(rootView, id);
      if (textviewUserInformationPreferencesHeader == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout; it runs only
      // after the three lookups pass.
      return new UserInformationPreferencesBinding((LinearLayout) rootView,
          recyclerviewUserInformationPreferences, swiperefreshlayoutUserInformationPreferences,
          textviewUserInformationPreferencesHeader);
    }
    // The failed numeric id is turned into its resource name here so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
