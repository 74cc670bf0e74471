/*
 * Binds one row of a store-selection list, item_select_store_list. Its root is a CardView holding
 * a circular store image and four text views for the store's details. inflate creates the row from
 * the layout and passes it to bind. bind resolves the five children by id and throws a
 * NullPointerException naming the first one missing. On success every field is set and final, so a
 * holder can keep the binding as long as it keeps the row.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.TextViewDrawableSize;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectStoreItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView storeImage;

  @NonNull
  public final TextViewDrawableSize adminCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final AppCompatTextView plan;

  @NonNull
  public final AppCompatTextView unreadCount;

  private SelectStoreItemBinding(@NonNull CardView rootView, @NonNull CircleImageView storeImage,
      @NonNull TextViewDrawableSize adminCount, @NonNull TextView name,
      @NonNull AppCompatTextView plan, @NonNull AppCompatTextView unreadCount) {
    this.rootView = rootView;
    this.storeImage = storeImage;
    this.adminCount = adminCount;
    this.name = name;
    this.plan = plan;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, the parent only shapes the root's layout params and the caller
   * decides when to add the row. With true, the row is added at once, which needs a non-null
   * parent.
   */
  @NonNull
  public static SelectStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectStoreItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.imageview_select_store_item_store_image;
      // The variable's declared type is the cast target. A view under this id of another class
      // would throw ClassCastException here instead of taking the break.
      CircleImageView storeImage = ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.textview_select_store_item_admin_count;
      TextViewDrawableSize adminCount = ViewBindings.findChildViewById(rootView, id);
      if (adminCount == null) {
        break missingId;
      }

      id = R.id.textview_select_store_item_name;
      // name is typed as a plain TextView, unlike the AppCompatTextView fields, so callers get
      // only TextView methods on it without a cast.
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.textview_select_store_item_plan;
      AppCompatTextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.textview_select_store_item_unread_count;
      AppCompatTextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // Casting to CardView ties bind to a root of that class; any other root type throws
      // ClassCastException here.
      return new SelectStoreItemBinding((CardView) rootView, storeImage, adminCount, name, plan,
          unreadCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
