/*
 * Fills the annotated fields of OrderDetailPaymentFragment from an inflated view and clears the
 * view fields again on unbind. The constructor looks up each view by id with
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type. It then
 * resolves the edit drawable and the label strings once from the view's context. unbind clears
 * only the view fields and may run just once per binder.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.payment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

public class OrderDetailPaymentFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks a binder that has already
     * been unbound.
     */
    private OrderDetailPaymentFragment target;

    public OrderDetailPaymentFragment_ViewBinding(OrderDetailPaymentFragment target, View source) {
        this.target = target;

        // The quoted field name in each lookup is used in the error message if that id is missing
        // from the layout or the view has a different type.
        target.mTextViewInfoDateTime = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_datetime, "field 'mTextViewInfoDateTime'", TextView.class);
        target.mTextViewInfoAmount = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_amount, "field 'mTextViewInfoAmount'", TextView.class);
        target.mTextViewInfoBankTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_bank_title, "field 'mTextViewInfoBankTitle'", TextView.class);
        target.mTextViewInfoBankAccountInfo = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_bank_account_info, "field 'mTextViewInfoBankAccountInfo'", TextView.class);
        target.mTextViewInfoBankName = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_bank_name, "field 'mTextViewInfoBankName'", TextView.class);
        target.mTextViewInfoTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_title, "field 'mTextViewInfoTitle'", TextView.class);
        target.mTextViewInfoStatus = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_payment_info_status, "field 'mTextViewInfoStatus'", TextView.class);
        target.mImageInfoSlip = Utils.findRequiredViewAsType(source, R.id.imageview_order_detail_payment_info_slip, "field 'mImageInfoSlip'", ImageView.class);
        target.mCardInfoContainer = Utils.findRequiredViewAsType(source, R.id.cardview_order_detail_payment_info_container, "field 'mCardInfoContainer'", CardView.class);
        target.mLinearLayoutNoData = Utils.findRequiredViewAsType(source, R.id.linearlayout_order_detail_payment_no_data, "field 'mLinearLayoutNoData'", LinearLayout.class);
        target.mButtonInform = Utils.findRequiredViewAsType(source, R.id.button_order_detail_payment_inform, "field 'mButtonInform'", Button.class);
        target.mScrollViewContentContainer = Utils.findRequiredViewAsType(source, R.id.nestedscrollview_order_detail_payment_content_container, "field 'mScrollViewContentContainer'", NestedScrollView.class);


        // Resources come from the source view's context, so the strings and drawable follow that
        // context's configuration at bind time and are not refreshed later.
        Context context = source.getContext();
        Resources res = context.getResources();
        // The drawable and strings are read once here; showTabContent and getTabTitle reuse these
        // values rather than looking them up again.
        target.mDrawableEdit = ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_16dp);
        target.Lorders_tab_payment_header = res.getString(R.string.orders_tab_payment_title);
        target.Lorders_payment_paid_credit_card_amount = res.getString(R.string.orders_payment_paid_credit_card_amount);
        target.Lorders_payment_paid_credit_card_fee = res.getString(R.string.orders_payment_paid_credit_card_fee);
        target.Lnumber_currency_format_unit = res.getString(R.string.number_currency_format_unit);
        target.Lorders_payment_paid_credit_card_total_amount = res.getString(R.string.orders_payment_paid_credit_card_total_amount);
        target.Lpay_by_credit_card = res.getString(R.string.pay_by_credit_card);
    }


    @Override
    public void unbind() {
        OrderDetailPaymentFragment target = this.target;
        // Calling unbind a second time throws, since target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its reference before clearing fields, so it no longer holds the
        // fragment after unbinding.
        this.target = null;

        // Only view references are nulled; the drawable and strings stay on the fragment, and any
        // bind method called after this point would hit null views.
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
