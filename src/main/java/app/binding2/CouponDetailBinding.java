/*
 * Binds the coupon detail layout: seven ListTileView rows, a progress bar, usage and remaining
 * texts, an enabled switch, a title, a divider, a constraint Group and a nested ConstraintLayout.
 * bind checks fifteen required children in a fixed order and throws a NullPointerException naming
 * the first absent id. When all are present, it casts the root to ConstraintLayout and passes
 * every reference to the private constructor, which stores them in final fields.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.common.widget.ListTileView;

public final class CouponDetailBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ListTileView campaignDateTile;

  @NonNull
  public final ListTileView codeTile;

  @NonNull
  public final ListTileView createdAtTile;

  @NonNull
  public final TextView couponUsageText;

  @NonNull
  public final ListTileView discountTile;

  /**
   * Typed as plain View, so any widget found under divider1 satisfies the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group is a helper that refers to other views by id, so changing its
   * visibility changes those views rather than drawing anything itself.
   */
  @NonNull
  public final Group limitGroup;

  @NonNull
  public final ListTileView minimumTile;

  @NonNull
  public final ListTileView nameTile;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested ConstraintLayout found under usage, separate from root; bind requires it even though
   * root is also a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout usageLayout;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final ListTileView remarkTile;

  @NonNull
  public final TextView remainingText;

  /**
   * Found under the id textView; any TextView given that id in the layout is bound here.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Arguments are grouped by field, not by lookup order; bind passes them by position, so the many
   * ListTileView and TextView parameters must stay aligned with the call in bind.
   */
  private CouponDetailBinding(@NonNull ConstraintLayout root,
      @NonNull ListTileView campaignDateTile, @NonNull ListTileView codeTile,
      @NonNull ListTileView createdAtTile, @NonNull TextView couponUsageText,
      @NonNull ListTileView discountTile, @NonNull View divider, @NonNull Group limitGroup,
      @NonNull ListTileView minimumTile, @NonNull ListTileView nameTile,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout usageLayout,
      @NonNull SwitchCompat enabledSwitch, @NonNull ListTileView remarkTile,
      @NonNull TextView remainingText, @NonNull TextView titleText) {
    this.root = root;
    this.campaignDateTile = campaignDateTile;
    this.codeTile = codeTile;
    this.createdAtTile = createdAtTile;
    this.couponUsageText = couponUsageText;
    this.discountTile = discountTile;
    this.divider = divider;
    this.limitGroup = limitGroup;
    this.minimumTile = minimumTile;
    this.nameTile = nameTile;
    this.progressBar = progressBar;
    this.usageLayout = usageLayout;
    this.enabledSwitch = enabledSwitch;
    this.remarkTile = remarkTile;
    this.remainingText = remainingText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups follow the alphabetical order of the ids, not field order, which decides which id the
   * error names when several are absent. With tileCode and usage both missing, the message names
   * tileCode.
   */
  @NonNull
  public static CouponDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider1;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider1);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupLimit;
      // findChildViewById returns its result with the declared type, so a view of another class
      // under groupLimit throws ClassCastException at this assignment, not the missing-view error.
      Group limitGroup = ViewBindings.findChildViewById(rootView, R.id.groupLimit);
      if (limitGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switchEnabled;
      SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, R.id.switchEnabled);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textViewCouponUsage;
      TextView couponUsageText = ViewBindings.findChildViewById(rootView, R.id.textViewCouponUsage);
      if (couponUsageText == null) {
        break missingId;
      }

      id = R.id.textViewRemaining;
      TextView remainingText = ViewBindings.findChildViewById(rootView, R.id.textViewRemaining);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.tileCampaignDate;
      // The seven tile lookups are consecutive, so a missing tile is reported only after the
      // divider, group, progress bar, switch and three texts have all been found.
      ListTileView campaignDateTile = ViewBindings.findChildViewById(rootView, R.id.tileCampaignDate);
      if (campaignDateTile == null) {
        break missingId;
      }

      id = R.id.tileCode;
      ListTileView codeTile = ViewBindings.findChildViewById(rootView, R.id.tileCode);
      if (codeTile == null) {
        break missingId;
      }

      id = R.id.tileCreatedAt;
      ListTileView createdAtTile = ViewBindings.findChildViewById(rootView, R.id.tileCreatedAt);
      if (createdAtTile == null) {
        break missingId;
      }

      id = R.id.tileDiscount;
      ListTileView discountTile = ViewBindings.findChildViewById(rootView, R.id.tileDiscount);
      if (discountTile == null) {
        break missingId;
      }

      id = R.id.tileMinimum;
      ListTileView minimumTile = ViewBindings.findChildViewById(rootView, R.id.tileMinimum);
      if (minimumTile == null) {
        break missingId;
      }

      id = R.id.tileName;
      ListTileView nameTile = ViewBindings.findChildViewById(rootView, R.id.tileName);
      if (nameTile == null) {
        break missingId;
      }

      id = R.id.tileRemark;
      ListTileView remarkTile = ViewBindings.findChildViewById(rootView, R.id.tileRemark);
      if (remarkTile == null) {
        break missingId;
      }

      id = R.id.usage;
      ConstraintLayout usageLayout = ViewBindings.findChildViewById(rootView, R.id.usage);
      if (usageLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all fifteen lookups pass; a root of another
      // type throws ClassCastException here.
      return new CouponDetailBinding((ConstraintLayout) rootView, campaignDateTile, codeTile,
          createdAtTile, couponUsageText, discountTile, divider, limitGroup, minimumTile, nameTile,
          progressBar, usageLayout, enabledSwitch, remarkTile, remainingText, titleText);
    }
    // Resolves the id of the failing check into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
