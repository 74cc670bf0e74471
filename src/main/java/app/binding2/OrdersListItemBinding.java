/*
 * Binds one row with a LinearLayout root: a check box, payment and unread icons, and text views
 * for amount, customer name, description, order time, state and tag ids. bind looks up the
 * children in a fixed order and stops at the first id not found, throwing with that id. Otherwise
 * all ten public fields and the root are filled. container is not looked up; it is the root
 * itself.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.TextViewDrawableSize;

import de.hdodenhof.circleimageview.CircleImageView;

public final class OrdersListItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView amountText;

  @androidx.annotation.NonNull
  public final MaterialCheckBox checkBox;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @androidx.annotation.NonNull
  public final LinearLayout container;

  @androidx.annotation.NonNull
  public final TextView customerNameText;

  /**
   * Typed as TextViewDrawableSize, so the view under its id must be that class or a subclass for
   * bind's cast to pass.
   */
  @androidx.annotation.NonNull
  public final TextViewDrawableSize descriptionText;

  @androidx.annotation.NonNull
  public final TextView orderTimeText;

  @androidx.annotation.NonNull
  public final ImageView paymentIcon;

  @androidx.annotation.NonNull
  public final TextView stateText;

  @androidx.annotation.NonNull
  public final TextView tagsIdText;

  /**
   * Typed as CircleImageView, so bind's cast needs the view under its id to be that class or a
   * subclass.
   */
  @androidx.annotation.NonNull
  public final CircleImageView unreadIcon;

  /**
   * Five parameters share the plain TextView type. bind's call must keep this order, since
   * swapping two of them still compiles but fills the wrong fields.
   */
  private OrdersListItemBinding(@androidx.annotation.NonNull final LinearLayout rootView,
      @androidx.annotation.NonNull final TextView amountText,
      @androidx.annotation.NonNull final MaterialCheckBox checkBox,
      @androidx.annotation.NonNull final LinearLayout container,
      @androidx.annotation.NonNull final TextView customerNameText,
      @androidx.annotation.NonNull final TextViewDrawableSize descriptionText,
      @androidx.annotation.NonNull final TextView orderTimeText,
      @androidx.annotation.NonNull final ImageView paymentIcon,
      @androidx.annotation.NonNull final TextView stateText,
      @androidx.annotation.NonNull final TextView tagsIdText,
      @androidx.annotation.NonNull final CircleImageView unreadIcon) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.checkBox = checkBox;
    this.container = container;
    this.customerNameText = customerNameText;
    this.descriptionText = descriptionText;
    this.orderTimeText = orderTimeText;
    this.paymentIcon = paymentIcon;
    this.stateText = stateText;
    this.tagsIdText = tagsIdText;
    this.unreadIcon = unreadIcon;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static OrdersListItemBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.checkbox_orders_list_item_check;
      final MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast before any text lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child exists.
      final LinearLayout container = (LinearLayout) rootView;

      id = R.id.imageview_orders_list_item_payment_icon;
      final ImageView paymentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      // unreadIcon is looked up third but passed last to the constructor. Lookup order only
      // decides which id is reported first.
      id = R.id.imageview_orders_list_item_unread_icon;
      final CircleImageView unreadIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (unreadIcon == null) {
        break missingId;
      }

      id = R.id.textview_orders_list_item_amount;
      final TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.textview_orders_list_item_customer_name;
      final TextView customerNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customerNameText == null) {
        break missingId;
      }

      id = R.id.textview_orders_list_item_description;
      final TextViewDrawableSize descriptionText = (TextViewDrawableSize) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textview_orders_list_item_orders_time;
      final TextView orderTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderTimeText == null) {
        break missingId;
      }

      id = R.id.textview_orders_list_item_state;
      final TextView stateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // Last lookup. If every earlier child exists but this one does not, the tag ids view is the
      // one named in the exception.
      id = R.id.textview_orders_list_item_tags_id;
      final TextView tagsIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagsIdText == null) {
        break missingId;
      }

      return new OrdersListItemBinding((LinearLayout) rootView, amountText, checkBox, container, customerNameText, descriptionText, orderTimeText, paymentIcon, stateText, tagsIdText, unreadIcon);
    }
    // id names the failed lookup; container, being the root, never appears here.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
