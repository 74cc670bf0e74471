/*
 * Gives typed access to the eight child views of a coupon row. inflate builds the tree from
 * coupon_item and passes it to bind. bind looks each required child up in layout order and either
 * returns a binding holding all of them or throws, naming the first one that is absent. The fields
 * are final and set once, so a binding always points at the views it was bound with.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

/**
 * View binding class for {@link com.dralevia.page365.R.layout#coupon_item}: one row of the coupon
 * list (CouponViewHolder).
 */
public final class CouponItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed-in view to CardView, so the layout's root must be
   * one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewDiscount;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewRemaining;

  @NonNull
  public final TextView textViewUsed;

  @NonNull
  public final Button buttonCouponCode;

  /**
   * Private, so a binding can only come from inflate or bind, which check that every argument was
   * found.
   */
  private CouponItemBinding(@NonNull CardView rootView, @NonNull TextView textViewName,
      @NonNull TextView textViewDescription, @NonNull TextView textViewStatus,
      @NonNull TextView textViewDiscount, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewRemaining, @NonNull TextView textViewUsed,
      @NonNull Button buttonCouponCode) {
    this.rootView = rootView;
    this.textViewName = textViewName;
    this.textViewDescription = textViewDescription;
    this.textViewStatus = textViewStatus;
    this.textViewDiscount = textViewDiscount;
    this.progressBar = progressBar;
    this.textViewRemaining = textViewRemaining;
    this.textViewUsed = textViewUsed;
    this.buttonCouponCode = buttonCouponCode;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the call returns the row's own root rather than the
   * parent, while a given parent still supplies the layout params. Attaching is then done by hand,
   * so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when findChildViewById returns null and the break leaves
    // the block, id names the missing view. The lookups search below rootView, and their fixed
    // order means the first absent view is the one reported.
    int id;
    missingId: {
      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewDiscount;
      TextView textViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscount == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewRemaining;
      TextView textViewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemaining == null) {
        break missingId;
      }

      id = R.id.textViewUsed;
      TextView textViewUsed = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsed == null) {
        break missingId;
      }

      id = R.id.buttonCouponCode;
      Button buttonCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCouponCode == null) {
        break missingId;
      }

      return new CouponItemBinding((CardView) rootView, textViewName, textViewDescription,
          textViewStatus, textViewDiscount, progressBar, textViewRemaining, textViewUsed,
          buttonCouponCode);
    }
    // Reached only through a break. getResourceName turns the int into its package:type/entry
    // name, so a missing status label gives a message ending in id/textViewStatus rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
