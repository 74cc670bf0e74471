/*
 * Shows the payment tab of an order detail screen. It picks a credit card form when the response
 * has a charge, a bank transfer form when it has a bank, and an empty state otherwise. The
 * presenter must be given through setPresenter before the view is attached, because attaching
 * starts it, and clicks on the card or the inform button go to it. When onOrderDetailLoaded runs,
 * the view opens a payment edit dialog; a saved payment goes to the presenter and back into
 * showTabContent, so the tab redraws from the edited order. Both payment forms share the same text
 * views and image, so each bind method resets some state the other changes, such as bank name
 * visibility and image scale type.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.OrdersPaymentEditDialog;
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.model.OrderDetailPaymentDetailVM;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;

import dialog.BaseContentView;

import app.orders.ui.BankLogos;

import app.orderdetail.OrderDetailContract;

import app.ui.AccountExtensionsKt;
import app.ui.DateTimeUtils;
import app.ui.DialogUtils;
import app.ui.TextFormatter;

import app.page.PriceFormatter;

import app.orders.callbacks.OrderDetailCallback;

/**
 * Order detail tab that shows how the order was paid.
 */
public class OrderDetailPaymentView extends BaseContentView implements View.OnClickListener, OrderDetailCallback {

    /**
     * Set only by setPresenter. onAttachedToWindow, onClick and the dialog's save callback all
     * dereference it.
     */
    private OrderDetailContract.OrderDetailMainView2 presenter;

    @BindView(R.id.cardview_order_detail_payment_info_container)
    CardView mCardInfoContainer;

    @BindView(R.id.nestedscrollview_order_detail_payment_content_container)
    NestedScrollView mScrollViewContentContainer;

    @BindView(R.id.textview_order_detail_payment_info_datetime)
    TextView mTextViewInfoDateTime;

    @BindView(R.id.textview_order_detail_payment_info_amount)
    TextView mTextViewInfoAmount;

    @BindView(R.id.textview_order_detail_payment_info_bank_title)
    TextView mTextViewInfoBankTitle;

    @BindView(R.id.textview_order_detail_payment_info_bank_account_info)
    TextView mTextViewInfoBankAccountInfo;

    @BindView(R.id.textview_order_detail_payment_info_bank_name)
    TextView mTextViewInfoBankName;

    @BindView(R.id.textview_order_detail_payment_info_title)
    TextView mTextViewInfoTitle;

    @BindView(R.id.textview_order_detail_payment_info_status)
    TextView mTextViewInfoStatus;

    @BindView(R.id.imageview_order_detail_payment_info_slip)
    ImageView mImageInfoSlip;

    @BindView(R.id.linearlayout_order_detail_payment_no_data)
    LinearLayout mLinearLayoutNoData;

    @BindView(R.id.button_order_detail_payment_inform)
    Button mButtonInform;

    @BindDrawable(R.drawable.ic_edit_gray_16dp)
    Drawable mDrawableEdit;

    @BindString(R.string.orders_tab_payment_title)
    String Lorders_tab_payment_header;

    @BindString(R.string.orders_payment_paid_credit_card_amount)
    String Lorders_payment_paid_credit_card_amount;

    @BindString(R.string.orders_payment_paid_credit_card_fee)
    String Lorders_payment_paid_credit_card_fee;

    @BindString(R.string.number_currency_format_unit)
    String Lnumber_currency_format_unit;

    @BindString(R.string.orders_payment_paid_credit_card_total_amount)
    String Lorders_payment_paid_credit_card_total_amount;

    @BindString(R.string.pay_by_credit_card)
    String Lpay_by_credit_card;

    /**
     * Constructor used for inflation from XML; both arguments go straight to BaseContentView
     * before init runs.
     */
    public OrderDetailPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onOrderDetailLoaded(String iso_order_id, OrderDetailResponse orderDetailResponse, boolean show_amount) {

        // The dialog gets the order in three forms: the iso_order_id string, the numeric getId()
        // turned into a String, and a view model built from the response. show_amount is passed
        // through unchanged, and the next argument is always true.
        DialogUtils.showDialogSafely(OrdersPaymentEditDialog.newInstance(getContext(), iso_order_id, String.valueOf(orderDetailResponse.getId()), new OrderDetailPaymentDetailVM(orderDetailResponse), show_amount, true, new OrdersPaymentEditDialog.PaymentEditListener() {
            @Override
            public void onPaymentSaved(OrderDetailResponse _order) {
                // On save, the presenter gets the updated order first. The tab then redraws from
                // the same object, so both show the same data without a reload.
                presenter.showDetail(_order);
                showTabContent(_order);
            }

            // Cancelling leaves both the presenter and the tab as they were.
            @Override
            public void onCancelled() {

            }
        }));
    }

    @Override
    public String getTabTitle() {
        // Returns the string bound from orders_tab_payment_title.
        return Lorders_tab_payment_header;
    }

    /**
     * Inflates the payment layout into this view and binds its views with ButterKnife.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // ButterKnife.bind(this) can find every annotated id.
        inflate(getContext(), R.layout.fragment_order_detail_payment, this);
        ButterKnife.bind(this);
        return this;
    }

    /**
     * Sets up the listeners once the view has been created.
     * @param view the created view
     */
    @Override
    protected void onViewCreated(View view) {
        // bindListeners uses views bound in createView, so it relies on createView having already
        // run.
        bindListeners();
    }

    /**
     * Starts the presenter once the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Throws NullPointerException if setPresenter was not called before attaching. start runs
        // again on every attach, including re-attaches.
        this.presenter.start();
    }

    /**
     * Bind all listeners for click actions.
     */
    private void bindListeners() {
        // Registers this view as an OrderDetailCallback, the interface through which
        // onOrderDetailLoaded is called.
        registerListener(this);
        mButtonInform.setOnClickListener(this);
        mCardInfoContainer.setOnClickListener(this);
    }

    /**
     * Handles clicks on the payment card and the inform button.
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the payment card and the inform button go through the presenter's hideKeyboard,
        // which hands the loaded order back to onOrderDetailLoaded, and that opens the edit dialog.
        if (id == mCardInfoContainer.getId() || id == mButtonInform.getId()) {
            this.presenter.hideKeyboard();
        }
    }

    /**
     * Shows the payment information of the given order.
     * @param orderDetailResponse Order detail data
     */
    @Override
    public void showTabContent(OrderDetailResponse orderDetailResponse) {

        // A null order leaves every view as it was, including payment content from an earlier
        // order.
        if (orderDetailResponse == null) {
            return;
        }

        // stageToState turns the order stage into the number that is compared with 0 and 2 below.
        long stageType = BankLogos.stageToState(orderDetailResponse.getStage());
        OrderDetailResponse.Bank bank = orderDetailResponse.getBank();
        OrderDetailResponse.Charge charge = orderDetailResponse.getCharge();

        // The charge is checked first, so an order with both a charge and a bank is shown as a
        // credit card payment.
        if (charge != null) {
            bindCreditCardPayment(orderDetailResponse);
            setViewNoData(false);

        } else if (bank != null){

            bindBankPayment(orderDetailResponse);
            setViewNoData(false);

        } else {
            // With neither payment, the no-data layout replaces the scroll content and the card is
            // hidden as well.
            setViewNoData(true);
            mCardInfoContainer.setVisibility(View.GONE);
        }

        // the inform button and the edit icon are only shown for stages 0 and 2
        if (stageType == 0L
                || stageType == 2L
        ) {
            // This block runs after the bind methods, so its choice overrides the edit icon that
            // bindBankPayment always sets and the cleared icon from bindCreditCardPayment. For
            // example, a bank payment whose stage maps to 1 ends up with no edit icon and no
            // inform button.
            mButtonInform.setVisibility(View.VISIBLE);
            mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableEdit, null);
        } else {
            mButtonInform.setVisibility(View.GONE);
            mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The slip status line shows only when isThaiAccount is true and the response has a
        // verify-slip message. In every other case it is hidden, so a message from an earlier
        // order does not stay on screen.
        boolean xIsThaiAccount = AccountExtensionsKt.isThaiAccount(getContext());
        if (xIsThaiAccount && orderDetailResponse.getVerifySlipMessage() != null) {
            mTextViewInfoStatus.setVisibility(View.VISIBLE);

            // The message is parsed as HTML and placed after a fixed label. String concatenation
            // turns the parsed result into plain text, so the tags do not appear in the shown
            // text.
            mTextViewInfoStatus.setText(
                    "สถานะสลิป "
                            +
                            Html.fromHtml(orderDetailResponse.getVerifySlipMessage()))
            ;
        } else {
            mTextViewInfoStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        // Must be called before the view is attached to a window.
        this.presenter = presenter;
    }

    /**
     * Displays payment information for bank payment
     * @param orderDetailResponse Order response data, containing bank payment detail
     */
    private void bindBankPayment(OrderDetailResponse orderDetailResponse) {

        // Repeats the caller's null checks, so calling the method directly on an order without a
        // bank does nothing.
        if (orderDetailResponse == null || orderDetailResponse.getBank() == null) {
            return;
        }

        OrderDetailResponse.Bank bank = orderDetailResponse.getBank();
        // The bank name row is visible only in this form; bindCreditCardPayment hides it.
        mTextViewInfoBankName.setVisibility(View.VISIBLE);

        // This edit icon is always set here, but showTabContent then keeps or clears it depending
        // on the stage.
        mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_edit_gray_16dp,
                0
        );
        mTextViewInfoBankTitle.setText(R.string.orders_payment_header);

        // BankLogos picks a logo from the bank slug, and it is drawn at the start of the bank
        // name.
        Drawable drawableLeft = BankLogos.getLogo(bank.getBankSlug(), getContext());
        mTextViewInfoBankName.setCompoundDrawablesWithIntrinsicBounds(
                drawableLeft,
                null,
                null,
                null
        );
        mTextViewInfoBankName.setText(
                bank.getBankName()
        );

        // The account line is the bank number and the account joined by one space.
        mTextViewInfoBankAccountInfo.setText(
                bank.getBankNo() + " " + bank.getBankAccount()
        );

        /* Try to load slip image if exist */
        mImageInfoSlip.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The CENTER_CROP set above undoes the FIT_CENTER left by bindCreditCardPayment. A null or
        // empty slip URL hides the image; any other value is loaded by Glide into the view.
        if (!TextUtils.isEmpty(orderDetailResponse.getSlip())) {
            mImageInfoSlip.setVisibility(View.VISIBLE);
            Glide.with(mImageInfoSlip.getContext())
                    .load(orderDetailResponse.getSlip())
                    .into(mImageInfoSlip);
        } else {
            mImageInfoSlip.setVisibility(View.GONE);
        }

        // The title is the customer name, a space, then the invoice_mark_transferred template
        // passed to formatSingleArg with the key order_no and the order number as a string.
        mTextViewInfoTitle.setText(orderDetailResponse.getCustomerName() + " " + TextFormatter.INSTANCE.formatSingleArg(
                mTextViewInfoTitle.getContext().getString(R.string.invoice_mark_transferred),
                "order_no",
                String.valueOf(
                        orderDetailResponse.getOrderNo()
                )
        ));

        // Built from the amount label, the paid amount formatted by formatDouble, and the currency
        // unit, with one space between each part.
        mTextViewInfoAmount.setText(
                mTextViewInfoAmount.getContext().getString(R.string.amount) + " "
                        + TextFormatter.INSTANCE.formatDouble(
                        orderDetailResponse.getPaidAmount()
                )
                        + " "
                        + mTextViewInfoAmount.getContext().getString(R.string.number_currency_format_unit)
        );

        // getPaidAt is an ISO date reformatted as hour:minute, then day, short month name and
        // four-digit year, shown after the since label.
        mTextViewInfoDateTime.setText(
                mTextViewInfoDateTime.getContext().getString(R.string.since) + " "
                        + DateTimeUtils.reformatIsoDate(
                        orderDetailResponse.getPaidAt(),
                        "HH:mm dd MMM yyyy"
                ));

        // Making the card visible at the end undoes the GONE set by the no-data branch of
        // showTabContent for an earlier order.
        mCardInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Displays payment information for credit card payment
     * @param orderDetailResponse Order response data, containing credit card payment detail
     */
    private void bindCreditCardPayment(OrderDetailResponse orderDetailResponse) {

        // Same guard as in bindBankPayment: without a charge, nothing is changed.
        if (orderDetailResponse == null || orderDetailResponse.getCharge() == null) {
            return;
        }

        OrderDetailResponse.Charge charge = orderDetailResponse.getCharge();
        // Hides the bank name row that bindBankPayment shows.
        mTextViewInfoBankName.setVisibility(View.GONE);

        // Unlike the bank form, this title has no order number.
        mTextViewInfoTitle.setText(orderDetailResponse.getCustomerName() + " " + Lpay_by_credit_card);

        // Clears the title's end icon, though showTabContent may put the edit icon back depending
        // on the stage.
        mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
        );

        // The bank title view shows the fee here: the label, formatDouble of getTotalFeeAmount,
        // then the currency unit.
        mTextViewInfoBankTitle.setText(Lorders_payment_paid_credit_card_fee + " "
                + TextFormatter.INSTANCE.formatDouble(
                charge.getTotalFeeAmount())+ " " + Lnumber_currency_format_unit);

        // The amount view shows getTotalAmount through PriceFormatter with its second argument set
        // to true, not through formatDouble with the unit string as the other two lines do.
        mTextViewInfoAmount.setText(Lorders_payment_paid_credit_card_amount + " "
                + PriceFormatter.INSTANCE.formatPrice(charge.getTotalAmount(), true));

        // The account info view shows getAmount after the total amount label, formatted the same
        // way as the fee.
        mTextViewInfoBankAccountInfo.setText(Lorders_payment_paid_credit_card_total_amount + " "
                + TextFormatter.INSTANCE.formatDouble(charge.getAmount())+ " " + Lnumber_currency_format_unit);

        // Uses the charge's capture time, in the same date pattern as bank payments.
        mTextViewInfoDateTime.setText(getString(R.string.since) + " " + DateTimeUtils.reformatIsoDate(
                charge.getCapturedAt(), "HH:mm dd MMM yyyy"));

        // FIT_CENTER keeps the whole card icon in view; bindBankPayment switches back to
        // CENTER_CROP for slips.
        mImageInfoSlip.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageInfoSlip.setImageResource(R.drawable.ic_credit_card_gray_160dp);

        mCardInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Switches between the no data view and the payment content.
     * @param isShowNoDataView true to show only the no data view
     */
    private void setViewNoData(boolean isShowNoDataView){
        // After any call, exactly one of the two containers is visible.
        if(isShowNoDataView) {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mScrollViewContentContainer.setVisibility(View.GONE);
        }
        else {
            mLinearLayoutNoData.setVisibility(GONE);
            mScrollViewContentContainer.setVisibility(VISIBLE);
        }
    }
}
