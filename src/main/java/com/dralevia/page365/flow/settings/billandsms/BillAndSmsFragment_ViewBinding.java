/*
 * Looks up the bill and SMS screen's views and resources in an inflated layout and writes them
 * into the fragment's package-visible fields, following ButterKnife's Unbinder contract. The
 * constructor does all the work in one pass: first eight required views, then two drawables and a
 * set of strings read through the source view's context. unbind clears only the view fields and
 * the back reference, so the drawables and strings stay on the fragment after unbinding. Each
 * binding may be unbound once; a second call throws.
 */
package com.dralevia.page365.flow.settings.billandsms;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class BillAndSmsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and nulled by unbind, which is how a second
   * unbind is detected.
   */
  private BillAndSmsFragment target;

  /**
   * Must run on the UI thread with a source view whose hierarchy contains every listed id.
   * findRequiredViewAsType fails if an id is missing or the found view has another type.
   */
  @UiThread
  public BillAndSmsFragment_ViewBinding(BillAndSmsFragment target, View source) {
    this.target = target;

    // The quoted string only describes the field in that failure message. For example, a layout
    // lacking recyclerview_bill_and_sms_bill reports field 'mRecyclerViewBill'.
    target.mRecyclerViewBill = Utils.findRequiredViewAsType(source, R.id.recyclerview_bill_and_sms_bill, "field 'mRecyclerViewBill'", RecyclerView.class);
    target.mRecyclerViewSmsAlert = Utils.findRequiredViewAsType(source, R.id.recyclerview_bill_and_sms_sms_alert, "field 'mRecyclerViewSmsAlert'", RecyclerView.class);
    target.mRecyclerViewSmsInformation = Utils.findRequiredViewAsType(source, R.id.recyclerview_bill_and_sms_sms_information, "field 'mRecyclerViewSmsInformation'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_bill_and_sms, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mCardViewBillContainer = Utils.findRequiredViewAsType(source, R.id.cardview_bill_and_sms_bill_container, "field 'mCardViewBillContainer'", CardView.class);
    target.mCardViewSmsAlertContainer = Utils.findRequiredViewAsType(source, R.id.cardview_bill_and_sms_bill_sms_alert_container, "field 'mCardViewSmsAlertContainer'", CardView.class);
    target.mCardViewInformationContainer = Utils.findRequiredViewAsType(source, R.id.cardview_bill_and_sms_bill_sms_information_container, "field 'mCardViewInformationContainer'", CardView.class);

    // Drawables and strings come from the source view's context, so they follow that context's
    // configuration, such as its locale.
    final Context context = source.getContext();
    final Resources resources = context.getResources();

    // ContextCompat.getDrawable gives the same lookup behaviour across API levels.
    target.mDrawableGreen = ContextCompat.getDrawable(context, R.drawable.ic_favorite_green_24dp);
    target.mDrawableInfo = ContextCompat.getDrawable(context, R.drawable.ic_info_gray_24dp);
    // Each string is copied into the fragment once here, so a later configuration change shows up
    // in these fields only when the fragment is bound again.
    target.settings_account_sms_stage_change_label = resources.getString(R.string.settings_account_sms_stage_change_label);
    target.settings_account_sms_stage_change_description = resources.getString(R.string.settings_account_sms_stage_change_description);
    target.settings_account_sms_expire_label = resources.getString(R.string.settings_account_sms_expire_label);
    target.settings_account_sms_expire_description = resources.getString(R.string.settings_account_sms_expire_description);
    target.settings_account_sms_credit_label = resources.getString(R.string.settings_account_sms_credit_label);
    target.settings_account_sms_credit_monthly = resources.getString(R.string.settings_account_sms_credit_monthly);
    target.settings_account_sms_unit = resources.getString(R.string.settings_account_sms_unit);
    target.settings_account_sms_sent_amount_label = resources.getString(R.string.settings_account_sms_sent_amount_label);
    target.settings_account_sms_auto_refill_label = resources.getString(R.string.settings_account_sms_auto_refill_label);
    target.settings_account_sms_once_refill_label = resources.getString(R.string.settings_account_sms_once_refill_label);
    target.settings_account_sms_toggle_auto_refill_label = resources.getString(R.string.settings_account_sms_toggle_auto_refill_label);
    target.settings_account_sms_toggle_auto_refill_detail = resources.getString(R.string.settings_account_sms_toggle_auto_refill_detail);
    target.settings_account_sms_refill_options_select_plan_refill = resources.getString(R.string.settings_account_sms_refill_options_select_plan_refill);
    target.settings_account_sms_refill_options_select_plan_once = resources.getString(R.string.settings_account_sms_refill_options_select_plan_once);
    target.settings_account_sms_once_refill_edit = resources.getString(R.string.settings_account_sms_once_refill_edit);
    target.number_currency_format_unit = resources.getString(R.string.number_currency_format_unit);
    target.cancel = resources.getString(R.string.cancel);
    target.settings_account_order_expires_in_label = resources.getString(R.string.settings_account_order_expires_in_label);
    target.settings_account_order_expires_in_suffix = resources.getString(R.string.settings_account_order_expires_in_suffix);
    target.settings_account_buy_keyword_label = resources.getString(R.string.settings_account_buy_keyword_label);
    target.Detect_sms_transfer_title = resources.getString(R.string.Detect_sms_transfer_title);
    target.Detect_sms_transfer_description = resources.getString(R.string.Detect_sms_transfer_description);
    target.settings_notifications_succeed_save = resources.getString(R.string.settings_notifications_succeed_save);
    target.alert_sms_insufficient_title = resources.getString(R.string.alert_sms_insufficient_title);
    target.alert_sms_insufficient_detail = resources.getString(R.string.alert_sms_insufficient_detail);
    target.alert_sms_insufficient_confirm = resources.getString(R.string.alert_sms_insufficient_confirm);
    target.close = resources.getString(R.string.close);
    target.swal_purchase_sms_confirmation_agree = resources.getString(R.string.swal_purchase_sms_confirmation_agree);
    target.invoice_pdf_note = resources.getString(R.string.invoice_pdf_note);
    target.settings_account_sms_refill_description = resources.getString(R.string.settings_account_sms_refill_description);
    target.swal_account_banned_confirm = resources.getString(R.string.swal_account_banned_confirm);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's view fields are nulled.
    final BillAndSmsFragment target = this.target;
    // A null target means unbind already ran for this binding; a repeated call fails loudly
    // instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only the views are released, so the inflated layout is no longer held through these fields;
    // the drawables and strings bound above keep their values.
    target.mRecyclerViewBill = null;
    target.mRecyclerViewSmsAlert = null;
    target.mRecyclerViewSmsInformation = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.mCardViewBillContainer = null;
    target.mCardViewSmsAlertContainer = null;
    target.mCardViewInformationContainer = null;
  }
}
