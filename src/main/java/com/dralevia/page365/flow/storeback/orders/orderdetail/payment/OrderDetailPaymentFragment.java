/*
 * Shows the payment tab of an order detail screen, filling one info card either with a bank
 * transfer and its slip or with a credit card charge. showTabContent is the entry point. It picks
 * the credit card path when the order has a charge, the bank/slip path when it has a bank or a
 * slip, and the empty state otherwise. It then applies the stage-based inform button and edit icon
 * and the slip verification status text. Every view and string field is filled by ButterKnife in
 * onCreateView, so no bind method may run before the view exists. onOrderDetailLoaded opens the
 * edit dialog, and its save callback feeds the saved order back through the presenter and
 * showTabContent.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.payment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import app.orders.callbacks.OrderDetailCallback;
import app.dialog.BaseDialogFragment;
import app.imagepreview.ImagePreviewDialog;
import app.navigation.Screen;
import app.orderdetail.OrderDetailContract;
import app.orders.ui.BankLogos;
import app.page.PriceFormatter;
import app.ui.payment.PaymentNavTarget;
import app.ui.payment.PaymentSettingFragment;
import app.ui3.TextSpanKt;
import app.orders.text.OrderTextFormatKt;
import app.ui.DateTimeUtils;
import app.ui.FragmentUtils;
import app.ui.ServiceLocator;
import app.ui.TextFormatter;

import kotlin.Unit;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.OrdersPaymentEditDialog;
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.model.OrderDetailPaymentDetailVM;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;

public class OrderDetailPaymentFragment extends BaseDialogFragment implements View.OnClickListener, OrderDetailCallback {
    /**
     * The info views below all sit inside one card; bindCardInfo and bindCreditCardInfo write
     * different meanings into the same views, so changing one path's use of a view can affect the
     * other.
     */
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

    @BindView(R.id.cardview_order_detail_payment_info_container)
    CardView mCardInfoContainer;
    @BindView(R.id.linearlayout_order_detail_payment_no_data)
    LinearLayout mLinearLayoutNoData;

    @BindView(R.id.button_order_detail_payment_inform)
    Button mButtonInform;
    @BindView(R.id.nestedscrollview_order_detail_payment_content_container)
    NestedScrollView mScrollViewContentContainer;

    /**
     * Used by showTabContent to put the edit icon at the end of the title for editable stages.
     */
    @BindDrawable(R.drawable.ic_edit_gray_16dp)
    Drawable mDrawableEdit;

    /**
     * Returned unchanged by getTabTitle.
     */
    @BindString(R.string.orders_tab_payment_title)
    String Lorders_tab_payment_header;
    /**
     * Each credit card label is joined with a formatted number and the currency unit, as label + "
     * " + number + " " + unit.
     */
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
     * Starts from the ServiceLocator instance and is replaced by setPresenter; showTabContent,
     * onClick and the edit dialog's save callback all call whichever instance is current.
     */
    private OrderDetailContract.OrderDetailMainView2 presenter = ServiceLocator.get(OrderDetailContract.OrderDetailMainView2.class);
    
    /**
     * Fills the card for a bank transfer and/or slip, showing or hiding each row by whether its
     * data is present, and hides the whole card on a null response.
     */
    private void bindCardInfo(OrderDetailResponse response){
        if(response == null) {
            mCardInfoContainer.setVisibility(View.GONE);
            return;
        }

        // The card shows when either a bank or a slip exists; showTabContent only calls this
        // method in that case.
        mCardInfoContainer.setVisibility(response.getBank() == null && response.getSlip() == null ? View.GONE : View.VISIBLE);
        OrderDetailResponse.Bank bank = response.getBank();
        if (bank != null) {
            // Joins the bank number and account with a space, e.g. number "123" and account "Shop"
            // give "123 Shop".
            StringBuilder bankAccountInfo = new StringBuilder();
            if(bank.getBankNo() != null) {
                bankAccountInfo.append(bank.getBankNo());
            }
            if(bank.getBankAccount() != null) {
                bankAccountInfo.append(" ").append(bank.getBankAccount());
            }

            mTextViewInfoBankTitle.setText(R.string.orders_payment_header);
            mTextViewInfoBankAccountInfo.setText(bankAccountInfo.toString());
            // The bank logo is looked up from the bank slug and drawn at the start of the bank
            // name.
            mTextViewInfoBankName.setCompoundDrawablesWithIntrinsicBounds(
                    BankLogos.getLogo(bank.getBankSlug(), getContext()),
                    null,
                    null,
                    null
            );
            mTextViewInfoBankName.setText(bank.getBankName());
            mTextViewInfoBankTitle.setVisibility(View.VISIBLE);
            mTextViewInfoBankName.setVisibility(View.VISIBLE);
            mTextViewInfoBankAccountInfo.setVisibility(View.VISIBLE);
        } else {
            mTextViewInfoBankTitle.setVisibility(View.GONE);
            mTextViewInfoBankName.setVisibility(View.GONE);
            mTextViewInfoBankAccountInfo.setVisibility(View.GONE);
        }

        // This end icon is overwritten afterwards by showTabContent's stage check, which decides
        // whether the edit icon finally shows.
        mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_edit_gray_16dp,
                0);

        // The slip image is hidden when there is no slip URL, so the click listener below only
        // matters when a slip exists.
        mImageInfoSlip.setVisibility(response.getSlip() == null ? View.GONE : View.VISIBLE);
        Glide.with(mImageInfoSlip.getContext())
                .load(response.getSlip())
                .centerCrop()
                .into(mImageInfoSlip);

        // The listener captures this response, so each rebind replaces it with the current order's
        // slip.
        mImageInfoSlip.setOnClickListener(v ->{
            showSlipPreview(response, v);
        });

        // Title text is only written when a customer name exists; the visibility line further down
        // hides the view otherwise, so text from an earlier order is not shown.
        if (response.getCustomerName() != null) {
            mTextViewInfoTitle.setText(response.getCustomerName() + " " +
                    TextFormatter.INSTANCE.formatSingleArg(mTextViewInfoTitle.getContext()
                    .getString(R.string.invoice_mark_transferred), "order_no", String.valueOf(response.getOrderNo())));
        }

        // Prefixes the localised "amount" label to the paid amount formatted with the currency
        // flag set to true.
        mTextViewInfoAmount.setText(mTextViewInfoAmount.getContext().getString(R.string.amount) + " " +
                PriceFormatter.INSTANCE.formatPrice(response.getPaidAmount(), true));

        // The ISO paid time is reformatted as hours:minutes followed by day, short month and year,
        // after the "since" label.
        if (response.getPaidAt() != null) {
            mTextViewInfoDateTime.setText(mTextViewInfoDateTime.getContext().getString(R.string.since) + " " +
                    DateTimeUtils.reformatIsoDate(response.getPaidAt(), "HH:mm dd MMM yyyy"));
        }

        mTextViewInfoTitle.setVisibility(response.getCustomerName() == null ? View.GONE : View.VISIBLE);
        // A paid amount of exactly zero hides the amount row.
        mTextViewInfoAmount.setVisibility(response.getPaidAmount() == 0 ? View.GONE : View.VISIBLE);
        mTextViewInfoDateTime.setVisibility(response.getPaidAt() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Reuses the bank-transfer views for a credit card charge: the bank title shows the fee, the
     * amount shows the charge amount and the account-info row shows the total. It does nothing
     * without a charge.
     */
    private void bindCreditCardInfo(OrderDetailResponse response){
        if(response == null || response.getCharge() == null) return;

        OrderDetailResponse.Charge item = response.getCharge();
        // Only the bank name row is hidden; the bank title and account-info rows stay visible
        // because the fee and total are written into them.
        mTextViewInfoBankName.setVisibility(View.GONE);

        mTextViewInfoTitle.setText(response.getCustomerName() + " " + Lpay_by_credit_card);
        // Clears the title's icons; showTabContent runs afterwards and puts the edit icon back for
        // editable stages.
        mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0);

        // Each line is label + " " + formatted value + " " + unit, e.g. the fee label, the
        // formatted total fee, then the unit.
        mTextViewInfoBankTitle.setText(Lorders_payment_paid_credit_card_fee + " " + TextFormatter.INSTANCE.formatDouble(item.getTotalFeeAmount()) + " " + Lnumber_currency_format_unit);
        mTextViewInfoAmount.setText(Lorders_payment_paid_credit_card_amount + " " + TextFormatter.INSTANCE.formatDouble(item.getAmount()) + " " + Lnumber_currency_format_unit);
        mTextViewInfoBankAccountInfo.setText(Lorders_payment_paid_credit_card_total_amount + " " + TextFormatter.INSTANCE.formatDouble(item.getTotalAmount()) + " " + Lnumber_currency_format_unit);
        // The date row shows the charge's capture time in the same pattern the bank path uses for
        // the paid time.
        mTextViewInfoDateTime.setText(getStringRes(R.string.since) + " " + DateTimeUtils.reformatIsoDate(item.getCapturedAt(), "HH:mm dd MMM yyyy"));


        // FIT_CENTER keeps the whole credit card icon in view, unlike the centerCrop used for slip
        // photos.
        mImageInfoSlip.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageInfoSlip.setImageResource(R.drawable.ic_credit_card_gray_160dp);
        // The card is always shown here because a charge is present.
        mCardInfoContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Routes clicks on the inform button and the card to onClick; it runs from onViewCreated,
     * after binding has filled these views.
     */
    private void setupClickListeners() {
        hideKeyboard(getView());
        mButtonInform.setOnClickListener(this);
        mCardInfoContainer.setOnClickListener(this);
    }

    /**
     * Logs the slip verification event and pushes the payment settings screen at its slip target;
     * it has the Unit return type so it can serve as the link callback in showTabContent.
     */
    private Unit openSlipVerification() {
        tracker.trackEvent("OrderSlipVerifySetting", null);
        pushFragment(PaymentSettingFragment.create(PaymentNavTarget.SLIP));
        return null;
    }

    /**
     * Opens a full-screen preview of the response's slip URL.
     */
    private void showSlipPreview(OrderDetailResponse response, View v){
        ImagePreviewDialog.newInstance(requireContext(),  response.getSlip()).show();
    }
    /**
     * Creates the fragment with an empty argument bundle; no arguments are read elsewhere in this
     * class.
     */
    public static OrderDetailPaymentFragment newInstance() {
        Bundle args = new Bundle();

        OrderDetailPaymentFragment fragment = new OrderDetailPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Exactly one of the empty-state layout and the scrollable content is visible after each call.
     */
    private void setNoDataVisible(boolean isNoData) {
        if(isNoData) {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mScrollViewContentContainer.setVisibility(View.GONE);
        } else {
            mLinearLayoutNoData.setVisibility(View.GONE);
            mScrollViewContentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the payment edit dialog for the loaded order, passing the customer id, the order id as
     * a string and the edit permission.
     */
    @Override
    public void onOrderDetailLoaded(String customerId, OrderDetailResponse order, boolean isUserCanEdit) {
        OrdersPaymentEditDialog.newInstance(getContext(), customerId,String.valueOf(order.getId()), new OrderDetailPaymentDetailVM(order), isUserCanEdit, false, new OrdersPaymentEditDialog.PaymentEditListener() {
            @Override
            public void onPaymentSaved(OrderDetailResponse orderDetailResponse) {
                // The saved order goes to the presenter first, and then this tab redraws from the
                // same response.
                presenter.showDetail(orderDetailResponse);
                showTabContent(orderDetailResponse);
            }
            @Override
            public void onCancelled() {
                // On cancel the app navigates to the account balance screen and then dismisses the
                // parent fragment, which is cast to BaseDialogFragment.
                navigateTo(Screen.STOREFRONT_ACCOUNT_BALANCE);
                FragmentUtils.dismissDialogSafely((BaseDialogFragment) getParentFragment());
            }
        }).show();
    }

    @Override
    public void showTabContent(OrderDetailResponse order) {
        // Nothing is drawn without an order, an existing view and canShowDialog() returning true,
        // so calls made before onCreateView or after the view is gone are ignored.
        if (order != null && getView() != null && canShowDialog()) {
            // The order's stage is mapped to a numeric state through BankLogos.stageToState for
            // the button check below.
            long paymentStage = BankLogos.stageToState(order.getStage());
            OrderDetailResponse.Bank bank = order.getBank();

            // A charge takes precedence: a credit card order uses the card layout even if it also
            // has bank or slip data.
            if(order.getCharge() != null){
                bindCreditCardInfo(order);
                setNoDataVisible(false);
            }else {
                // With neither a bank nor a slip there is nothing to show, so the empty state
                // replaces the content.
                if (bank == null && order.getSlip() == null) {
                    setNoDataVisible(true);
                    mCardInfoContainer.setVisibility(View.GONE);
                } else {
                    bindCardInfo(order);
                    setNoDataVisible(false);
                }
            }


            // the inform button and edit icon are shown only for stages 0 and 2
            if (paymentStage == 0L || paymentStage == 2L) {
                mButtonInform.setVisibility(View.VISIBLE);
                mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,  mDrawableEdit, null);
            } else {
                mButtonInform.setVisibility(View.GONE);
                mTextViewInfoTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The status line needs both a true presenter.hasItems() and non-null verify-slip
            // text; otherwise it is hidden.
            if (presenter.hasItems() && order.getVerifySlipText() != null) {
                mTextViewInfoStatus.setVisibility(View.VISIBLE);
                if (presenter.isPaid()) {
                    // For a paid order the status line shows the built status text with no link.
                    mTextViewInfoStatus.setText(OrderTextFormatKt.buildStatusText(order, requireContext()));
                } else {
                    // For an unpaid order it shows slip info instead, and the fixed phrase passed
                    // below becomes a tappable link that opens slip verification settings.
                    mTextViewInfoStatus.setText(OrderTextFormatKt.buildSlipInfo(order,requireContext()));
                    TextSpanKt.linkHighlightText(
                            mTextViewInfoStatus,
                            "ระบบตรวจสอบสลิปอัตโนมัติ",
                            () -> openSlipVerification()
                    );
                }
            } else {
                mTextViewInfoStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getTabTitle() {
        return Lorders_tab_payment_header;
    }

    /**
     * Clicks on the card and on the inform button both only ask the presenter to hide the
     * keyboard.
     */
    @Override
    public void onClick(View view) {
        int viewClickedId = view.getId();

        if (viewClickedId == mCardInfoContainer.getId() ||
                viewClickedId == mButtonInform.getId()) {
            presenter.hideKeyboard();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the payment layout and binds the annotated fields to it; every later view access
     * depends on this bind.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail_payment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Wires the click listeners once the view and its bound fields exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupClickListeners();
    }
}
