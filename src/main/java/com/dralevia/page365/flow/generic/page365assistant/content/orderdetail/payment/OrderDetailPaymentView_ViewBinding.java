/*
 * Wires an OrderDetailPaymentView to its layout. The constructor assigns twelve required views by
 * id, then the edit drawable and six label strings from the source view's resources. unbind nulls
 * the view fields and detaches the target, and a second call throws.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.payment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class OrderDetailPaymentView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses null to refuse a repeated call.
   */
  private OrderDetailPaymentView target;

  public OrderDetailPaymentView_ViewBinding(OrderDetailPaymentView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view has another type. The layout must therefore contain all twelve ids.
    target.mTextViewInfoDateTime = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_datetime, "field 'mTextViewInfoDateTime'", TextView.class);
    target.mTextViewInfoAmount = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_amount, "field 'mTextViewInfoAmount'", TextView.class);
    target.mTextViewInfoBankTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_bank_title, "field 'mTextViewInfoBankTitle'", TextView.class);
    target.mTextViewInfoBankAccountInfo = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_bank_account_info, "field 'mTextViewInfoBankAccountInfo'", TextView.class);
    target.mTextViewInfoBankName = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_bank_name, "field 'mTextViewInfoBankName'", TextView.class);
    target.mTextViewInfoTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_title, "field 'mTextViewInfoTitle'", TextView.class);
    target.mTextViewInfoStatus = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_status, "field 'mTextViewInfoStatus'", TextView.class);
    target.mImageInfoSlip = Utils.findRequiredViewAsType(source, R.id.imageview_order_detail_payment_info_slip, "field 'mImageInfoSlip'", ImageView.class);
    target.mCardInfoContainer = Utils.findRequiredViewAsType(source, R.id.cardview_order_detail_payment_info_container, "field 'mCardInfoContainer'", androidx.cardview.widget.CardView.class);
    target.mLinearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearlayout_order_detail_payment_no_data, "field 'mLinearLayoutNoData'", LinearLayout.class);
    target.mButtonInform = Utils.findRequiredViewAsType(source, R.id.button_order_detail_payment_inform, "field 'mButtonInform'", Button.class);
    target.mScrollViewContentContainer = Utils.findRequiredViewAsType(source, R.id.nestedscrollview_order_detail_payment_content_container, "field 'mScrollViewContentContainer'", NestedScrollView.class);

    // Resources are read through the source view's context, so the strings follow its locale at
    // bind time.
    Context context = source.getContext();
    Resources r = context.getResources();
    // The drawable is resolved through that context, so the context's theme applies to it.
    target.mDrawableEdit = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_16dp);
    // This field is loaded from orders_tab_payment_title, and getTabTitle returns it.
    target.Lorders_tab_payment_header = r.getString(R.string.orders_tab_payment_title);
    target.Lorders_payment_paid_credit_card_amount = r.getString(R.string.orders_payment_paid_credit_card_amount);
    target.Lorders_payment_paid_credit_card_fee = r.getString(R.string.orders_payment_paid_credit_card_fee);
    target.Lnumber_currency_format_unit = r.getString(R.string.number_currency_format_unit);
    target.Lorders_payment_paid_credit_card_total_amount = r.getString(R.string.orders_payment_paid_credit_card_total_amount);
    target.Lpay_by_credit_card = r.getString(R.string.pay_by_credit_card);
  }


  /**
   * Only the twelve view fields are cleared. The drawable and strings stay set, so getTabTitle
   * still returns its label after unbinding.
   */
  @Override
  public void unbind() {
    OrderDetailPaymentView target = this.target;
    // Throws if this binding was already cleared, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that reaches these fields before a new bind gets null.
    target.mTextViewInfoDateTime = null;
    target.mTextViewInfoAmount = null;
    target.mTextViewInfoBankTitle = null;
    target.mTextViewInfoBankAccountInfo = null;
    target.mTextViewInfoBankName = null;
    target.mTextViewInfoTitle = null;
    target.mTextViewInfoStatus = null;
    target.mImageInfoSlip = null;
    target.mCardInfoContainer = null;
    target.mLinearLayoutNoData = null;
    target.mButtonInform = null;
    target.mScrollViewContentContainer = null;
  }
}
