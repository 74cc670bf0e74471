/*
 * Fills the dialog's annotated fields with its views, drawables and strings, and clears them
 * again. The constructor finds each view under the given root by id and casts it; a missing view
 * or one of the wrong type fails with the field name in the message. It then loads two drawables
 * and six strings from the root's context. unbind can succeed only once, because the first call
 * sets target to null and a second call then throws.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

/**
 * ButterKnife.bind in the dialog finds this class by its _ViewBinding name suffix and runs its
 * constructor.
 */
public class OrdersPaymentEditDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private OrdersPaymentEditDialog target;

  @UiThread
  public OrdersPaymentEditDialog_ViewBinding(OrdersPaymentEditDialog target, View source) {
    this.target = target;

    target.mImageViewBankLogo = Utils.findRequiredViewAsType(source, R.id.imageview_payment_detail_bank_logo, "field 'mImageViewBankLogo'", ImageView.class);
    target.mTextViewChangePhoto = Utils.findRequiredViewAsType(source, R.id.textview_payment_detail_slip_change_photo, "field 'mTextViewChangePhoto'", TextView.class);
    target.mImageViewSlipImage = Utils.findRequiredViewAsType(source, R.id.imageview_payment_detail_slip_image, "field 'mImageViewSlipImage'", ImageView.class);
    target.mTextViewBankName = Utils.findRequiredViewAsType(source, R.id.textview_payment_detail_bank_name, "field 'mTextViewBankName'", TextView.class);
    target.mTextViewBankAccountName = Utils.findRequiredViewAsType(source, R.id.textview_payment_detail_bank_account_name, "field 'mTextViewBankAccountName'", TextView.class);
    target.mTextViewBankAccountNumber = Utils.findRequiredViewAsType(source, R.id.textview_payment_detail_bank_account_no, "field 'mTextViewBankAccountNumber'", TextView.class);
    target.mEditTextPaidAmount = Utils.findRequiredViewAsType(source, R.id.edittext_payment_detail_transfer_amount, "field 'mEditTextPaidAmount'", MaterialEditText.class);
    target.mEditTextPaidDate = Utils.findRequiredViewAsType(source, R.id.edittext_payment_detail_transfer_date, "field 'mEditTextPaidDate'", MaterialEditText.class);
    target.mEditTextPaidTime = Utils.findRequiredViewAsType(source, R.id.edittext_payment_detail_transfer_time, "field 'mEditTextPaidTime'", MaterialEditText.class);
    target.mLinearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearlayout_payment_detail_content, "field 'mLinearLayoutContent'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mCardViewBankEdit = Utils.findRequiredViewAsType(source, R.id.cardview_payment_detail_bank_edit, "field 'mCardViewBankEdit'", CardView.class);
    target.mTextViewBankNoData = Utils.findRequiredViewAsType(source, R.id.textview_payment_detail_bank_no_data, "field 'mTextViewBankNoData'", TextView.class);
    target.mRelativeLayoutBankData = Utils.findRequiredViewAsType(source, R.id.relative_payment_detail_bank_with_data_container, "field 'mRelativeLayoutBankData'", RelativeLayout.class);
    target.mScrollViewDetail = Utils.findRequiredViewAsType(source, R.id.nestedscrollview_payment_detail, "field 'mScrollViewDetail'", NestedScrollView.class);
    target.mImageViewEditIcon = Utils.findRequiredViewAsType(source, R.id.imageview_payment_detail_edit_icon, "field 'mImageViewEditIcon'", ImageView.class);

    // Drawables and strings come from the root view's context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mDrawablePhotoAdd = ContextCompat.getDrawable(context, R.drawable.ic_add_a_photo_black_op50_120dp);
    target.mDrawableAdd = ContextCompat.getDrawable(context, R.drawable.ic_add_gray_24dp);
    target.Lstorefront_payment_header = res.getString(R.string.storefront_payment_header);
    target.Lorders_payment_bank_account = res.getString(R.string.orders_payment_bank_account);
    target.Lorders_payment_header = res.getString(R.string.orders_payment_header);
    target.Lsettings_payment_bank_title = res.getString(R.string.settings_payment_bank_title);
    target.Lorders_payment_new_bank_account = res.getString(R.string.orders_payment_new_bank_account);
    target.Lnumber_currency_format_unit = res.getString(R.string.number_currency_format_unit);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersPaymentEditDialog target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBankLogo = null;
    target.mTextViewChangePhoto = null;
    target.mImageViewSlipImage = null;
    target.mTextViewBankName = null;
    target.mTextViewBankAccountName = null;
    target.mTextViewBankAccountNumber = null;
    target.mEditTextPaidAmount = null;
    target.mEditTextPaidDate = null;
    target.mEditTextPaidTime = null;
    target.mLinearLayoutContent = null;
    target.mToolbar = null;
    target.mCardViewBankEdit = null;
    target.mTextViewBankNoData = null;
    target.mRelativeLayoutBankData = null;
    target.mScrollViewDetail = null;
    target.mImageViewEditIcon = null;
    target.mDrawablePhotoAdd = null;
    target.mDrawableAdd = null;
  }
}
