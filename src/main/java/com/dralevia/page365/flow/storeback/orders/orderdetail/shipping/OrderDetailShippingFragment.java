/*
 * Shows and edits an order's shipping tab: it inflates its layout, binds views through a generated
 * binding plus ButterKnife resources, and fills the fields from an OrderDetailResponse in
 * showTabContent. Clicks on fields open input dialogs or address pickers, whose results are handed
 * to the presenter, which starts as the ServiceLocator instance and can be swapped by
 * setPresenter. Presenter callbacks such as setCity, setEmail and setPostalCode write into the
 * views or show dialogs and snackbars. A barcode scanner fragment reports back through
 * resultListener to fill the tracking number. The binding exists only between onViewCreated and
 * onDestroyView, so view work before or after that must be guarded.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.shipping;

import event.RefreshEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

import address.picker.PhAddressPickerDialog;
import address.picker.PhStructuralAddressInfo;

import app.binding2.OrderDetailShippingBinding;
import app.courier.shipping.CourierShippingEditFragment;
import app.dialog.BaseDialogFragment;
import app.orderdetail.OrderDetailContract;
import app.orders.ui.BankLogos;
import app.renewal.RenewalView;
import app.ui.DateTimeUtils;
import app.ui.DialogUtils;
import app.ui.PrefsHelper;
import app.ui.ServiceLocator;
import app.ui.UrlOpener;
import app.ui.ViewUtils;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.ButterKnife;

import logging.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.dralevia.page365.R;
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork;
import com.dralevia.page365.fragment.FullScannerFragment;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OrderTrackingKt;
import com.dralevia.page365.widget.page365.Page365BannerView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import widget.address.AddressEditPopupDialog;

/**
 * Acts as the presenter's view, as the click listener for its own fields, and as the delegate that
 * receives picked structured addresses.
 */
public class OrderDetailShippingFragment
        extends BaseDialogFragment implements RenewalView, View.OnClickListener, PhAddressPickerDialog.Delegate {

    /**
     * These view references are copied from the binding in bindViews, so they are null until
     * onViewCreated has run.
     */
    private MaterialEditText totalWeightField;
    private Button trackingLinkButton;
    private ImageView scanBarcodeButton;
    private MaterialEditText customerNameField;
    private MaterialEditText shippingAddressField;
    private MaterialEditText noteField;
    private MaterialEditText phoneNumberField;
    private MaterialEditText trackingNumberField;

    private MaterialEditText shippingOptionsField;
    private MaterialEditText statusField;
    private MaterialEditText pickupDateField;
    /**
     * Drawables and strings below are injected by ButterKnife.bind in onViewCreated and are used
     * by showTabContent and the status dialogs.
     */
    @BindDrawable(R.drawable.ic_local_shipping_gray_24dp)
    Drawable mDrawableShipping;
    @BindDrawable(R.drawable.ic_print_gray_24dp)
    Drawable mDrawablePrint;
    @BindDrawable(R.drawable.ic_cancel_red_24dp)
    Drawable mDrawableCancel;

    @BindDrawable(R.drawable.ic_edit_gray_24dp)
    Drawable mDrawableEdit;
    private Page365BannerView bannerView;

    /**
     * Looked up when the fragment object is built; setPresenter replaces it.
     */
    private OrderDetailContract.OrderDetailMainView2 presenter = ServiceLocator.get(OrderDetailContract.OrderDetailMainView2.class);
    private ImageView alphaOverlay;
    @BindString(R.string.orders_tab_customer_title)
    String Lorders_tab_customer_title;

    @BindString(R.string.orders_customer_shipping_stage_called)
    String Lorders_customer_shipping_stage_called;
    @BindString(R.string.orders_customer_shipping_stage_not_print_yet)
    String Lorders_customer_shipping_stage_not_print_yet;
    @BindString(R.string.orders_customer_shipping_stage_printed)
    String Lorders_customer_shipping_stage_printed;
    @BindString(R.string.orders_customer_pickup_date_label)
    String Lorders_customer_pickup_date_label;
    @BindString(R.string.orders_customer_tracking_code_page365_express_invalid_address)
    String Lorders_customer_tracking_code_page365_express_invalid_address;

    @BindString(R.string.swal_shipping_page365_express_ship_title)
    String Lswal_shipping_page365_express_ship_title;
    @BindString(R.string.swal_shipping_page365_express_ship_in_process)
    String Lswal_shipping_page365_express_ship_in_process;
    @BindString(R.string.swal_shipping_page365_express_ship_error)
    String Lswal_shipping_page365_express_ship_error;
    @BindString(R.string.ok)
    String Lok;

    /**
     * Set in onViewCreated and nulled in onDestroyView; updateNotification returns early while it
     * is null.
     */
    private OrderDetailShippingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container; binding happens later in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_order_detail_shipping, container, false);
    }

    @Override
    public void onDestroyView() {
        // Drops the binding before the view goes away so it does not keep the destroyed view
        // hierarchy alive.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The binding must exist before ButterKnife and bindViews read it, and setupViews relies
        // on the fields that bindViews fills, so these four steps must stay in this order.
        binding = OrderDetailShippingBinding.bind(view);
        ButterKnife.bind(this, binding.getRoot());

        bindViews(getBinding());
        setupViews();
    }

    @Override
    public void setTrackingCode(String trackingCode) {
        // Puts the given string on the phone number field as its error text.
        phoneNumberField.setError(trackingCode);
    }

    @Override
    public void setRenewTrackingCodeEnabled(boolean enabled) {
        this.getBinding().renewTrackingButton.setEnabled(enabled);
    }

    private void bindViews(OrderDetailShippingBinding binding) {
        totalWeightField = binding.totalWeightField;
        trackingLinkButton = binding.trackingLinkButton;
        scanBarcodeButton = binding.scanBarcodeButton;
        customerNameField = binding.customerNameField;
        shippingAddressField = binding.shippingAddressField;
        noteField = binding.noteField;
        phoneNumberField = binding.phoneNumberField;
        trackingNumberField = binding.trackingNumberField;
        shippingOptionsField = binding.shippingOptionsField;
        statusField = binding.statusField;
        pickupDateField = binding.pickupDateField;
        alphaOverlay = binding.alphaOverlay;
        bannerView = binding.bannerView;
    }

    private void postRefreshEvent() {
        // Asks any subscriber on the default EventBus to refresh.
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        this.presenter = presenter;
    }

    private void setupViews() {
        hideKeyboard(getView());

        shippingAddressField.setFocusFraction(1.0f);
        customerNameField.setFocusFraction(1.0f);
        noteField.setFocusFraction(1.0f);
        phoneNumberField.setFocusFraction(1.0f);
        trackingNumberField.setFocusFraction(1.0f);
        shippingOptionsField.setFocusFraction(1.0f);

        // The shipping options field and the copy icon both route through onClick.
        shippingOptionsField.setEnabled(true);

        shippingOptionsField.setOnClickListener(this);

        this.getBinding().copyShippingInfoIcon.setOnClickListener(this);


        AccountResponse account = this.getAccount();
        // With no account, the banner's visibility and click handler are left as the layout
        // defines them.
        if (account != null) {
            // Compares the account language exactly with "en": "en" hides the banner, and any
            // other value, including null, shows it.
            bannerView.setVisibility(Objects.equals(account.getLang(), "en") ? View.GONE : View.VISIBLE);
            bannerView.setOnClickListener(v -> onCreateCourierShippingClick(v));
        }
    }

    private void onScanClick(View v) {
        openScanner();
    }

    private void openTrackingLink(OrderDetailResponse orderDetail, View view) {
        // Only reached from the tracking link button, which showTabContent shows only when the
        // shipment has a non-empty tracking URL.
        UrlOpener.openWebPage(this.getContext(), orderDetail.getShipment().getTrackingUrl());
    }

    private void onRenewTrackingClick(View view) {
        presenter.hidePrompt();
    }

    private void onCreateCourierShippingClick(View view) {
        trackEvent("CreateCourierShippingOrder", null);
        pushFragment(CourierShippingEditFragment.newInstance());
    }

    /**
     * Controls the tracking code notification area from the order's stage and shipment flags.
     */
    private void updateNotification(OrderDetailResponse orderDetail) {


        // Can be reached after the view is destroyed, when the binding is gone.
        if (binding == null) {
            return;
        }
        long stateCode = BankLogos.stageToState(orderDetail.getStage());
        // A stage that maps to state 7 hides the whole notification container and skips the other
        // checks.
        if (stateCode == 7L) {
            this.getBinding().notificationContainer.setVisibility(View.GONE);
            return;
        }

        boolean trackingCodeRenewable = OrderTrackingKt.isTrackingCodeRenewable(orderDetail);
        boolean addressInvalid = orderDetail.getShipment() != null && orderDetail.getShipment().isAddressOrAccountInvalid();
        boolean accountInvalid = orderDetail.getShipment() != null && orderDetail.getShipment().isInvalidAccountStatus();
        // The renew button needs a renewable code and a valid account status. The remark needs a
        // renewable code and no invalid address or account: renewable, address invalid and account
        // valid shows the button but hides the remark.
        boolean showRenew = trackingCodeRenewable && !accountInvalid;
        boolean showRemark = trackingCodeRenewable && !addressInvalid;


        this.getBinding().notificationContainer.setVisibility(View.VISIBLE);
        // A fresh code shows the days-left message, or "-" when the shipment or its day count is
        // null, and this section is always shown.
        if (orderDetail.isTrackingCodeFresh()) {
            String message = getString(R.string.orders_printed_tracking_code_expired_day_left_before_renew_tracking,
                    (orderDetail.getShipment() != null && (orderDetail.getShipment().getDayLeftBeforeRenewTracking()) != null
                            ? (orderDetail.getShipment().getDayLeftBeforeRenewTracking()).toString() : "-"));
            this.getBinding().notificationSection.setVisibility(View.VISIBLE);
            this.getBinding().notificationMessage.setText(message);
        } else {
            // For a code that is not fresh, the expired message is shown only when the code is
            // renewable and the address is valid.
            boolean showNotification = trackingCodeRenewable && !addressInvalid;
            this.getBinding().notificationSection.setVisibility(showNotification ? View.VISIBLE : View.GONE);
            this.getBinding().notificationMessage.setText(getString(R.string.order_detail_shipping_notification_tracking_code_expired));
        }

        this.getBinding().renewTrackingButton.setVisibility(showRenew ? View.VISIBLE : View.GONE);
        this.getBinding().notificationRemark.setVisibility(showRemark ? View.VISIBLE : View.GONE);


        // The listener is set again on every call, replacing the previous one.
        getBinding().renewTrackingButton.setOnClickListener(view -> onRenewTrackingClick(view));
    }

    /**
     * Shows the overlay over the form and removes the click listeners from the five text fields.
     * The shipping options field and copy icon keep theirs.
     */
    private void disableEditing() {
        if (getView() == null) {
            return;
        }
        alphaOverlay.setVisibility(View.VISIBLE);
        shippingAddressField.setOnClickListener(null);
        customerNameField.setOnClickListener(null);
        noteField.setOnClickListener(null);
        phoneNumberField.setOnClickListener(null);
        trackingNumberField.setOnClickListener(null);
    }


    public OrderDetailShippingBinding getBinding() {
        return binding;
    }

    @Override
    public void setPostalCode(String info) {
        // Copies the given text under a fixed clipboard label, then shows a short snackbar
        // anchored to the copy icon whose Share action sends the same text.
        copyToClipboard("Shipping detail info", info);
        ImageView view = getBinding().copyShippingInfoIcon;
        Snackbar snackbar = Snackbar
                .make(
                        view,
                        R.string.order_detail_shipping_info_has_been_copied,
                        Snackbar.LENGTH_SHORT
                )
                .setAction(getString(R.string.Share), (View v) -> {
                    shareShippingInfo(info, v);
                });

        snackbar.setAnchorView(view);
        snackbar.show();
    }

    @Override
    public void onAddressPicked(PhStructuralAddressInfo selectedAddress) {
        // Hands the picked address to the presenter, then logs it.
        presenter.showAddress(selectedAddress);
        Logger.log(selectedAddress.toString());
    }

    private void shareShippingInfo(String info, View v) {

        // Sends the text as a plain-text ACTION_SEND through the system chooser.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, info);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    @Override
    public void showTabContent(OrderDetailResponse orderDetail) {
        // Does nothing unless the fragment's UI is alive with a live view and the detail is not
        // null.
        if (orderDetail == null || getView() == null || !isUiAlive())
            return;

        // Each call first hides the overlay and reattaches the field listeners, so an earlier
        // disableEditing is undone when the stage allows editing again.
        if (alphaOverlay != null) {
            alphaOverlay.setVisibility(View.GONE);
        }

        // The address field shows whatever presenter.formatTotal returns for the order.
        shippingAddressField.setText(presenter.formatTotal(orderDetail));
        customerNameField.setText(orderDetail.getCustomerName());
        noteField.setText(orderDetail.getNote());
        phoneNumberField.setText(orderDetail.getCustomerPhone());
        trackingNumberField.setText(orderDetail.getTrackingCode());

        // An empty or null shipping option leaves the field's current text in place.
        if (!TextUtils.isEmpty(orderDetail.getShippingOption())) {
            shippingOptionsField.setText(orderDetail.getShippingOption());
        }

        shippingAddressField.setOnClickListener(this);
        customerNameField.setOnClickListener(this);
        noteField.setOnClickListener(this);
        phoneNumberField.setOnClickListener(this);

        // Only the exact option text "Page365 Express" locks the tracking field and hides the
        // scanner; any other option makes both usable.
        if (TextUtils.equals(orderDetail.getShippingOption(), "Page365 Express")) {
            trackingNumberField.setEnabled(false);
            trackingNumberField.setOnClickListener(null);
            scanBarcodeButton.setVisibility(View.GONE);
        } else {
            trackingNumberField.setEnabled(true);
            trackingNumberField.setOnClickListener(this);
            scanBarcodeButton.setVisibility(View.VISIBLE);
            scanBarcodeButton.setOnClickListener((View v) -> {
                onScanClick(v);
            });
        }

        // States 5, 6 and 7 lock the form. This has to run after the listeners are attached above,
        // or they would be reattached over it.
        long stageCode = BankLogos.stageToState(orderDetail.getStage());
        if (stageCode == 5L || stageCode == 6L || stageCode == 7L) {
            this.disableEditing();
        }


        // A non-empty tracking URL also hides the scan button for editable options. This runs
        // after the option check so it overrides the visibility set there.
        if (orderDetail.getShipment() != null && orderDetail.getShipment().getTrackingUrl() != null && !orderDetail.getShipment().getTrackingUrl().isEmpty()) {
            scanBarcodeButton.setVisibility(View.GONE);
            trackingLinkButton.setVisibility(View.VISIBLE);
            trackingLinkButton.setOnClickListener(v -> {
                openTrackingLink(orderDetail, v);
            });
        } else {
            trackingLinkButton.setVisibility(View.GONE);
        }

        // The weight field is visible only when the shipment reports a non-empty weight.
        if (orderDetail.getShipment() != null && orderDetail.getShipment().getWeight() != null && !orderDetail.getShipment().getWeight().isEmpty()) {
            this.totalWeightField.setVisibility(View.VISIBLE);
        } else {
            this.totalWeightField.setVisibility(View.GONE);
        }


        // A called pickup shows the pickup status with the shipping icon. When its date is empty,
        // the pickup date field keeps its previous visibility and text.
        if (orderDetail.getShipment() != null && orderDetail.getShipment().getPickup() != null && orderDetail.getShipment().getPickup().isCalled()) {
            statusField.setText(Lorders_customer_shipping_stage_called);
            statusField.setCompoundDrawablesWithIntrinsicBounds(mDrawableShipping, null, null, null);
            if (!TextUtils.isEmpty(orderDetail.getShipment().getPickup().getDate())) {
                pickupDateField.setVisibility(View.VISIBLE);
                pickupDateField.setText(DateTimeUtils.formatRelativeIso(getContext(), orderDetail.getShipment().getPickup().getDate()));
            }
        } else {
            // Without a called pickup, the printed flag picks the status text and icon, and the
            // pickup date is hidden.
            if (orderDetail.isPrinted()) {
                statusField.setText(Lorders_customer_shipping_stage_printed);
                statusField.setCompoundDrawablesWithIntrinsicBounds(mDrawablePrint, null, null, null);
            } else {
                statusField.setText(Lorders_customer_shipping_stage_not_print_yet);
                statusField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            pickupDateField.setVisibility(View.GONE);
        }

        // Runs last, after the form fields are filled.
        updateNotification(orderDetail);


    }

    @Override
    public String getTabTitle() {
        return Lorders_tab_customer_title;
    }

    @Override
    public void setAutoRenew(boolean autoRenew) {
        // Needs both a context and the presenter's current order detail; with either missing it
        // does nothing.
        Context context = getContext();
        if (context == null) {
            return;
        }
        OrderDetailResponse orderDetail = presenter.getOrderDetail();
        if (orderDetail == null) {
            return;
        }

        // When presenter.hasImages is true, a structured picker opens on the child fragment
        // manager, pre-filled with each address part or null when the address or that part is
        // missing. Otherwise a free-text popup opens with the field's hint and current text, and
        // saving calls onAddressSaved.
        if (presenter.hasImages()) {
            StructuralAddressNetwork address = orderDetail.getStructuralAddress();
            String province = address != null && address.getProvince() != null ? address.getProvince() : null;
            String district = address != null && address.getDistrict() != null ? address.getDistrict() : null;
            String subDistrict = address != null && address.getSubDistrict() != null ? address.getSubDistrict() : null;
            String zipCode = address != null && address.getZipcode() != null ? address.getZipcode() : null;
            String other = address != null && address.getStreetAddress() != null ? address.getStreetAddress() : null;
            PhAddressPickerDialog.newInstance(shippingAddressField.getHint().toString(), province, district, subDistrict, zipCode, other)
                    .show(getChildFragmentManager(), null);
        } else {
            new AddressEditPopupDialog(
                    context,
                    shippingAddressField.getHint().toString(),
                    shippingAddressField.getText().toString(),
                    this::onAddressSaved
            ).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Finds which field was tapped by comparing view ids. The shipping address field calls
        // presenter.hideContent, shipping options opens the invoice and the copy icon calls
        // presenter.hideAll. The four other text fields open an input dialog pre-filled with the
        // field's hint and current text.
        int id = v.getId();

        if (id == shippingAddressField.getId()) {
            presenter.hideContent();
        } else if (id == customerNameField.getId()) {
            // The dialog result goes to onTitleInput; 96 is passed only to this dialog.
            DialogUtils.showInputDialogPlain(
                    v.getContext(),
                    customerNameField.getHint(),
                    customerNameField.getText(),
                    this::onTitleInput,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    96
            );
        } else if (id == noteField.getId()) {
            DialogUtils.showInputDialogPlain(
                    v.getContext(),
                    noteField.getHint(),
                    noteField.getText(),
                    this::onCurrencyInput,
                    InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_FLAG_MULTI_LINE
            );
        } else if (id == phoneNumberField.getId()) {
            // The phone dialog uses a phone input type and reports to onTrackingInput.
            DialogUtils.showInputDialogPlain(
                    v.getContext(),
                    phoneNumberField.getHint(),
                    phoneNumberField.getText(),
                    this::onTrackingInput,
                    InputType.TYPE_CLASS_PHONE
            );
        } else if (id == trackingNumberField.getId()) {
            // The tracking number dialog reports to onNoteInput.
            DialogUtils.showInputDialogPlain(
                    v.getContext(),
                    trackingNumberField.getHint(),
                    trackingNumberField.getText(),
                    this::onNoteInput, InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
            );
        } else if (shippingOptionsField.getId() == id) {
            presenter.openInvoice(v.getContext());
        } else if (id == getBinding().copyShippingInfoIcon.getId()) {
            presenter.hideAll();
        }
    }


    /**
     * The input callbacks below ignore a null value and pass any other value on to their presenter
     * method.
     */
    private void onNoteInput(String value) throws Exception {
        if (value != null) {
            presenter.showNote(value);
        }
    }

    private void onTitleInput(String value) throws Exception {
        if (value != null) {
            presenter.showTitle(value);
        }
    }

    private void onCurrencyInput(String value) throws Exception {
        if (value != null) {
            presenter.showCurrency(value);
        }
    }

    private void onTrackingInput(String value) throws Exception {
        if (value != null) {
            // presenter.isEditable is called before showTracking, and its result is not used here.
            presenter.isEditable();
            presenter.showTracking(value);
        }
    }

    /**
     * Passes the saved free-text address to presenter.showWarning; the Unit-typed return matches
     * the popup's Kotlin callback.
     */
    private Unit onAddressSaved(String address) {
        presenter.showWarning(address);
        return null;
    }

    private void onExpressConfirmed(DialogInterface dialog, int which) {
        // Closes the guide, then posts a refresh event.
        dialog.dismiss();
        this.postRefreshEvent();
    }

    private static void onExpressCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static OrderDetailShippingFragment newInstance() {
        return new OrderDetailShippingFragment();
    }

    private void showExpressGuide() {
        // The flag is stored per user before the dialog opens, so the scan result check shows this
        // guide at most once for that user.
        PrefsHelper.INSTANCE.putBoolean2(getContext(), getUserId(), "KEY_SHOW_PAGE365_EXPRESS_GUIDE_AFTER_BARCODE", true);
        String expressGuide = "ให้เราช่วยอำนวยความสะดวกให้คุณยิ่งขึ้น ไม่ต้องรอคิว ไม่ต้องชำระเงิน ไม่ต้องกรอกรหัส EMS เอง ลูกค้าสามารถติดตามสถานะพัสดุได้ตามปกติ";

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Page365Express")
                .setMessage(expressGuide)
                .setPositiveButton("สนใจ", (dialog, which) -> this.onExpressConfirmed(dialog, which))
                .setNegativeButton("ยกเลิก", (dialog, which) -> onExpressCancelled(dialog, which))
                .show();

    }

    /**
     * Receives results from the scanner fragment opened by openScanner.
     */
    FullScannerFragment.ResultListener resultListener = new FullScannerFragment.ResultListener() {
        @Override
        public void onScanResult(String result) {

            // Reads the first character of the trimmed result by index, so the result must hold at
            // least one non-blank character. For example, " E123" gives "E".
            String begin = "" + result.trim().toCharArray()[0];
            // A leading e, r or p in either case shows the express guide, unless it was shown
            // before.
            if (begin.equalsIgnoreCase("e") ||
                    begin.equalsIgnoreCase("r") ||
                    begin.equalsIgnoreCase("p")) {
                if (!PrefsHelper.INSTANCE.getBoolean2(getContext(), getUserId(), "KEY_SHOW_PAGE365_EXPRESS_GUIDE_AFTER_BARCODE")) {
                    OrderDetailShippingFragment.this.showExpressGuide();
                }
            }


            // Every scan, whatever its first letter, fills the tracking field and is also sent to
            // presenter.showNote.
            trackingNumberField.setText(result);
            presenter.showNote(result);

        }

        @Override
        public void onScanError(String message) {

            // Any scanner error shows the same fixed toast message.
            showError("เกิดข้อผิดพลาด กรุณาลองใหม่");
        }
    };

    private void openScanner() {
        pushFragment(FullScannerFragment.Companion.newInstance(resultListener));
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Fills the tracking number field; it returns early when bindViews has not yet run.
        if (this.trackingNumberField == null) return;
        this.trackingNumberField.setText(phoneNumber);

    }

    @Override
    public void setEmail(String status) {
        // Only "in_process", "error" and "invalid_address" open a dialog, each with its own
        // message and the cancel icon. Any other status, including null, shows nothing.
        if (TextUtils.equals(status, "in_process")) {
            DialogUtils.showConfirmDialog(getContext(), Lswal_shipping_page365_express_ship_title, Lswal_shipping_page365_express_ship_in_process, Lok, null, mDrawableCancel, null);
        } else if (TextUtils.equals(status, "error")) {
            DialogUtils.showConfirmDialog(getContext(), Lswal_shipping_page365_express_ship_title, Lswal_shipping_page365_express_ship_error, Lok, null, mDrawableCancel, null);
        }
        if (TextUtils.equals(status, "invalid_address")) {
            DialogUtils.showConfirmDialog(getContext(), Lswal_shipping_page365_express_ship_title, Lorders_customer_tracking_code_page365_express_invalid_address, Lok, null, mDrawableCancel, null);
        }
    }

    @Override
    public void setCustomerName(String customerName) {
        // An empty or null name puts a fixed required-field error on the shipping address field,
        // focuses it and opens the keyboard. Any other value clears that error.
        if (TextUtils.isEmpty(customerName)) {
            shippingAddressField.setError("This field is required");
            shippingAddressField.requestFocus();
            ViewUtils.showKeyboard(shippingAddressField);
        } else {
            shippingAddressField.setError(null);
        }
    }

    @Override
    public void setAddress(String addressLine1) {
        // Writes the given text into the tracking number field once views are bound.
        if (this.trackingNumberField == null) return;
        this.trackingNumberField.setText(addressLine1);
    }

    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setCity(String city) {
        // city must be non-null, because a switch on a null String throws NullPointerException.
        // Each known status maps to a message, and any other value writes "-".
        if (this.trackingNumberField == null) return;

        String newValue = "-";
        switch (city) {
            case "in_process":
                newValue = getStringRes(R.string.orders_customer_tracking_code_page365_express_in_process);
                break;
            case "error":
                newValue = getStringRes(R.string.orders_customer_address_invalid);
                break;
            case "invalid_address":
                newValue = Lorders_customer_tracking_code_page365_express_invalid_address;
                break;
            case "invalid_phone":
                newValue = getStringRes(R.string.orders_customer_tracking_code_page365_express_invalid_phone);
                break;

        }
        this.trackingNumberField.setText(newValue);
    }


}
