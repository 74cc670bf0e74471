/*
 * Wraps a deactivate-store list card whose one bound child is a badge count text view. inflate
 * builds the item_deactivate_store_list layout and then binds it. bind can also wrap a view that
 * is already inflated: it looks the badge up by ID and throws a NullPointerException naming that
 * ID if the badge is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class DeactivateStoreItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView badgeCount;

  private DeactivateStoreItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView badgeCount) {
    this.rootView = rootView;
    this.badgeCount = badgeCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeactivateStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, but returns
    // the item root rather than the parent. Attaching is done by hand below, so bind always
    // receives the item root.
    View root = inflater.inflate(R.layout.item_deactivate_store_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent is dereferenced here and so must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeactivateStoreItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.textViewBadgeCount;
      AppCompatTextView badgeCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeCount == null) {
        break missingId;
      }
      // The root must be a CardView for this cast to succeed.
      return new DeactivateStoreItemBinding((CardView) rootView, badgeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
