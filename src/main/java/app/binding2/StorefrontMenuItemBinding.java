/*
 * Binds one storefront menu item: a CardView root with an icon ImageView and a title TextView.
 * Only bind is offered; it finds the icon by R.id.imageview_storefront_main_menu_icon and the
 * title by R.id.textview_storefront_main_menu_title, in that order, and throws naming the first
 * one absent.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class StorefrontMenuItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  private StorefrontMenuItemBinding(@NonNull CardView rootView, @NonNull ImageView iconView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StorefrontMenuItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageview_storefront_main_menu_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textview_storefront_main_menu_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires a CardView root; a different root type throws ClassCastException even
      // when both children exist.
      return new StorefrontMenuItemBinding((CardView) rootView, iconView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
