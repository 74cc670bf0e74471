/*
 * Binds an already inflated view whose NestedScrollView root holds two buttons, a LinearLayout, a
 * plain text view and four HtmlTextView fields. bind is the only way to get an instance: it looks
 * up the eight ids in order and calls the private constructor only when all are found, so every
 * public field is non-null. A missing child ends binding with a NullPointerException naming the
 * first absent id. A root that is not a NestedScrollView fails the cast.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.HtmlTextView;

public final class UpgradePlanPagerItemBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnUpgradeMonthPlanPagerItemUpgrade;

  @NonNull
  public final AppCompatButton btnUpgradeYearPlanPagerItemUpgrade;

  /**
   * Found by id lookup, while getRoot returns the NestedScrollView cast from the root itself.
   */
  @NonNull
  public final LinearLayout layoutUpgradePlanPagerItemRoot;

  @NonNull
  public final TextView textViewChargeRemark;

  @NonNull
  public final HtmlTextView tvUpgradeMonthPlan;

  @NonNull
  public final HtmlTextView tvUpgradePlanPagerItemTitle;

  /**
   * tvUpgradeYearPlan and tvUpgradeYearlyPlan are bound from two separate ids, so each holds its
   * own lookup result and neither is an alias of the other.
   */
  @NonNull
  public final HtmlTextView tvUpgradeYearPlan;

  @NonNull
  public final HtmlTextView tvUpgradeYearlyPlan;

  private UpgradePlanPagerItemBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnUpgradeMonthPlanPagerItemUpgrade,
      @NonNull AppCompatButton btnUpgradeYearPlanPagerItemUpgrade,
      @NonNull LinearLayout layoutUpgradePlanPagerItemRoot, @NonNull TextView textViewChargeRemark,
      @NonNull HtmlTextView tvUpgradeMonthPlan, @NonNull HtmlTextView tvUpgradePlanPagerItemTitle,
      @NonNull HtmlTextView tvUpgradeYearPlan, @NonNull HtmlTextView tvUpgradeYearlyPlan) {
    this.rootView = rootView;
    this.btnUpgradeMonthPlanPagerItemUpgrade = btnUpgradeMonthPlanPagerItemUpgrade;
    this.btnUpgradeYearPlanPagerItemUpgrade = btnUpgradeYearPlanPagerItemUpgrade;
    this.layoutUpgradePlanPagerItemRoot = layoutUpgradePlanPagerItemRoot;
    this.textViewChargeRemark = textViewChargeRemark;
    this.tvUpgradeMonthPlan = tvUpgradeMonthPlan;
    this.tvUpgradePlanPagerItemTitle = tvUpgradePlanPagerItemTitle;
    this.tvUpgradeYearPlan = tvUpgradeYearPlan;
    this.tvUpgradeYearlyPlan = tvUpgradeYearlyPlan;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradePlanPagerItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // Checked in this order; if both buttons are missing, the month button's id is reported
    // because it is checked first.
    missingId: {
      id = R.id.btnUpgradeMonthPlanPagerItemUpgrade;
      AppCompatButton btnUpgradeMonthPlanPagerItemUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeMonthPlanPagerItemUpgrade == null) {
        break missingId;
      }

      id = R.id.btnUpgradeYearPlanPagerItemUpgrade;
      AppCompatButton btnUpgradeYearPlanPagerItemUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeYearPlanPagerItemUpgrade == null) {
        break missingId;
      }

      id = R.id.layoutUpgradePlanPagerItemRoot;
      LinearLayout layoutUpgradePlanPagerItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgradePlanPagerItemRoot == null) {
        break missingId;
      }

      id = R.id.textViewChargeRemark;
      TextView textViewChargeRemark = ViewBindings.findChildViewById(rootView, id);
      if (textViewChargeRemark == null) {
        break missingId;
      }

      id = R.id.tvUpgradeMonthPlan;
      // The type HtmlTextView comes from the variable, so a child with this id of another type
      // throws ClassCastException instead of the missing-view error.
      HtmlTextView tvUpgradeMonthPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeMonthPlan == null) {
        break missingId;
      }

      id = R.id.tvUpgradePlanPagerItemTitle;
      HtmlTextView tvUpgradePlanPagerItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradePlanPagerItemTitle == null) {
        break missingId;
      }

      id = R.id.tvUpgradeYearPlan;
      HtmlTextView tvUpgradeYearPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeYearPlan == null) {
        break missingId;
      }

      id = R.id.tvUpgradeYearlyPlan;
      HtmlTextView tvUpgradeYearlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeYearlyPlan == null) {
        break missingId;
      }

      // Arguments follow the field order. The four HtmlTextView arguments share a type, so a swap
      // compiles yet binds the wrong views.
      return new UpgradePlanPagerItemBinding((NestedScrollView) rootView,
          btnUpgradeMonthPlanPagerItemUpgrade, btnUpgradeYearPlanPagerItemUpgrade,
          layoutUpgradePlanPagerItemRoot, textViewChargeRemark, tvUpgradeMonthPlan,
          tvUpgradePlanPagerItemTitle, tvUpgradeYearPlan, tvUpgradeYearlyPlan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
