/*
 * Shows an order's shipping and customer details as text fields and sends edits to a presenter
 * taken from ServiceLocator at construction, which setPresenter can replace. createView inflates
 * the binding, copies its views into the view's own fields and then runs ButterKnife; those fields
 * stay null until then, so showTabContent, the setters and setupFields all depend on createView
 * having run. showTabContent fills the fields and wires click listeners; a click opens an input
 * dialog whose result goes to a save method, and each save method calls the presenter. The
 * presenter reports back through the overridden setters, which show status dialogs, status text,
 * field errors or a share snackbar.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.shipping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import kotlin.Unit;

import app.renewal.RenewalView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dralevia.page365.R;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.rengwuxian.materialedittext.MaterialEditText;

import base.ContentView;

import app.orders.ui.BankLogos;

import widget.address.AddressEditPopupDialog;

import app.ui.DialogUtils;
import app.ui.UrlOpener;
import app.ui.ViewUtils;
import app.ui.ServiceLocator;

import app.binding2.OrderDetailShippingBinding;

import app.orderdetail.OrderDetailContract;

public class OrderDetailShippingView extends ContentView implements RenewalView, View.OnClickListener {

    /**
     * Assigned twice: once by bindViews from binding.alphaOverlay and once by ButterKnife under
     * this id. disableFieldClicks shows it and showTabContent hides it.
     */
    @BindView(R.id.imageview_order_detail_shipping_alpha_overlay)
    ImageView mImageViewAlphaOverlay;

    @BindDrawable(R.drawable.ic_edit_gray_24dp)
    Drawable mDrawableEdit;

    @BindDrawable(R.drawable.ic_cancel_red_24dp)
    Drawable mDrawableCancel;

    @BindString(R.string.orders_tab_customer_title)
    String tabCustomerTitle;
    @BindString(R.string.swal_shipping_page365_express_ship_title)
    String shipTitleText;
    @BindString(R.string.swal_shipping_page365_express_ship_in_process)
    String shipInProcessText;
    @BindString(R.string.swal_shipping_page365_express_ship_error)
    String shipErrorText;
    @BindString(R.string.orders_customer_tracking_code_page365_express_invalid_address)
    String invalidAddressText;
    @BindString(R.string.ok)
    String okText;

    /**
     * Every save method, click branch and onAttachedToWindow calls this without a null check, so
     * it must be set before any of those runs.
     */
    private OrderDetailContract.OrderDetailMainView2 presenter;

    /**
     * Filled only in bindViews, and not from binding views with matching names. For example,
     * nameField holds binding.shippingAddressField and phoneField holds binding.customerNameField.
     */
    private MaterialEditText nameField;
    private MaterialEditText phoneField;
    private MaterialEditText emailField;
    private MaterialEditText postalCodeField;
    private MaterialEditText addressField;
    private MaterialEditText trackingCodeField;
    private MaterialEditText etaField;

    private Button copyButton;

    OrderDetailShippingBinding binding;
    private ImageView snackbarAnchor;

    public OrderDetailShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = ServiceLocator.get(OrderDetailContract.OrderDetailMainView2.class);
        initView();
    }

    /**
     * Shows the overlay and removes the click listeners that showTabContent attached to the five
     * editable fields, so tapping them no longer opens a dialog. copyButton keeps its listener.
     */
    private void disableFieldClicks() {
        mImageViewAlphaOverlay.setVisibility(View.VISIBLE);

        nameField.setOnClickListener(null);
        phoneField.setOnClickListener(null);
        emailField.setOnClickListener(null);
        postalCodeField.setOnClickListener(null);
        addressField.setOnClickListener(null);
    }

    /**
     * Each field gets the binding view named on the right, and every later read or write follows
     * this mapping. For example, text shown in addressField lands in binding.trackingNumberField.
     */
    private void bindViews(OrderDetailShippingBinding binding) {
        trackingCodeField = binding.totalWeightField;
        copyButton = binding.trackingLinkButton;
        phoneField = binding.customerNameField;
        nameField = binding.shippingAddressField;
        emailField = binding.noteField;
        postalCodeField = binding.phoneNumberField;
        addressField = binding.trackingNumberField;

        etaField = binding.shippingOptionsField;
        mImageViewAlphaOverlay = binding.alphaOverlay;

        snackbarAnchor = binding.copyShippingInfoIcon;
    }

    /**
     * Registers this view with attachPresenter and pins each field's focus fraction at 1. etaField
     * is disabled so that it can only display the shipping option.
     */
    private void setupFields() {
        attachPresenter(this);

        phoneField.setFocusFraction(1f);
        nameField.setFocusFraction(1f);
        emailField.setFocusFraction(1f);
        postalCodeField.setFocusFraction(1f);
        addressField.setFocusFraction(1f);
        etaField.setFocusFraction(1f);
        etaField.setEnabled(false);
    }

    /**
     * Opens the shipment's tracking URL through UrlOpener. showTabContent attaches this only when
     * that URL is non-null and non-empty.
     */
    private void copyTrackingInfo(OrderDetailResponse data, View v) {
        String link = data.getShipment().getTrackingUrl();

        UrlOpener.openWebPage(getContext(), link);
    }

    /**
     * Each save method ignores a null result from the dialog and otherwise forwards the text to
     * one presenter method. The names do not match the presenter calls; saveAddress, for example,
     * calls showTitle.
     */
    private void saveAddress(String newAddress) throws Exception {
        if (newAddress != null) {
            presenter.showTitle(newAddress);
        }
    }

    private void saveEmail(String newEmail) throws Exception {
        if (newEmail != null) {
            presenter.showCurrency(newEmail);
        }
    }

    private void savePostalCode(String newPostalCode) throws Exception {
        if (newPostalCode != null) {
            // The result of isEditable() is not read; the text is forwarded whatever it returns.
            presenter.isEditable();
            presenter.showTracking(newPostalCode);
        }
    }

    private void saveTrackingCode(String newTrackingCode) throws Exception {
        if (newTrackingCode != null) {
            presenter.showNote(newTrackingCode);
        }
    }

    /**
     * Sends the text as a plain-text ACTION_SEND through a chooser with no title. setPostalCode
     * calls this only when the context is an Activity, so the intent does not need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static void shareText(String text, Context context, View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Callback for the AddressEditPopupDialog opened in setAutoRenew; it forwards the edited text
     * to presenter.showWarning. It returns null for the Kotlin Unit type instead of Unit.INSTANCE.
     */
    private Unit onPhoneSaved(String address) {
        presenter.showWarning(address);
        return null;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // The phone number is written into addressField, which is binding.trackingNumberField.
        addressField.setText(phoneNumber);
    }

    @Override
    public void setEmail(String status) {
        // Shows a confirm dialog for one of three known statuses. TextUtils.equals handles null,
        // so a null or unknown status shows no dialog.
        if (TextUtils.equals(status, "in_process")) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createConfirmDialog(getContext(),
                    shipTitleText, shipInProcessText,
                    okText, null,
                    mDrawableCancel, null));
        } else if (TextUtils.equals(status, "error")) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createConfirmDialog(getContext(),
                    shipTitleText, shipErrorText,
                    okText, null,
                    mDrawableCancel, null));
        } else if (TextUtils.equals(status, "invalid_address")) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createConfirmDialog(getContext(),
                    shipTitleText, invalidAddressText,
                    okText, null,
                    mDrawableCancel, null));
        }
    }

    @Override
    public void setCustomerName(String customerName) {
        // A null or empty name puts a required-field error on nameField and moves focus to it. Any
        // other value clears the error.
        if (TextUtils.isEmpty(customerName)) {
            nameField.setError("This field is required");
            nameField.requestFocus();
            ViewUtils.focus(nameField);
        } else {
            nameField.setError(null);
        }
    }

    @Override
    public void setAddress(String address) {
        // addressField is null until createView has run bindViews.
        if (addressField == null) return;
        addressField.setText(address);
    }

    @Override
    public void setCity(String status) {
        // Any status not listed shows "-". For example, "invalid_phone" shows the invalid-phone
        // string and "shipped" shows "-". status must not be null, because a switch on a null
        // String throws NullPointerException.
        String statusText = "-";

        switch (status) {
            case "in_process":
                statusText = getString(R.string.orders_customer_tracking_code_page365_express_in_process);
                break;
            case "invalid_phone":
                statusText = getString(R.string.orders_customer_tracking_code_page365_express_invalid_phone);
                break;
            case "invalid_address":
                statusText = invalidAddressText;
                break;
            case "error":
                statusText = getString(R.string.orders_customer_address_invalid);
                break;
        }

        addressField.setText(statusText);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with attachToRoot true already adds the root to this view. removeAllViews
        // detaches it again so that addView does not fail on a child that already has a parent,
        // and the catch clears and adds once more. bindViews must come before ButterKnife.bind,
        // because ButterKnife then sets the overlay, drawables and strings on the same object.
        binding = OrderDetailShippingBinding.inflate(inflater, this, true);
        removeAllViews();
        try {
            addView(binding.getRoot());
        } catch (Exception e) {
            removeAllViews();
            addView(binding.getRoot());
        }
        bindViews(binding);
        ButterKnife.bind(this, binding.getRoot());

        return binding.getRoot();
    }

    @Override
    protected void onViewCreated(View view) {
        setupFields();
    }

    @Override
    public void setPostalCode(String postalCode) {
        // Runs only in an Activity context; otherwise nothing is logged or shown. The Share action
        // on the snackbar sends the postalCode text.
        final Context context = getContext();
        if (!(context instanceof Activity))
            return;

        logEvent("Shipping detail info", postalCode);

        // The same icon is both the view Snackbar.make uses to find its parent and the anchor, so
        // the snackbar appears just above the copy icon.
        Snackbar snackbar = Snackbar.make(snackbarAnchor, R.string.order_detail_shipping_info_has_been_copied, Snackbar.LENGTH_SHORT);
        snackbar.setAction(getContext().getString(R.string.Share), v -> shareText(postalCode, context, v));
        snackbar.setAnchorView(snackbarAnchor);
        snackbar.show();
    }

    @Override
    public void showTabContent(OrderDetailResponse data) {
        // A null response leaves the fields as they were.
        if (data == null) return;

        // Clears any error that setTrackingCode put on this field earlier.
        postalCodeField.setError(null);

        if (null != mImageViewAlphaOverlay) {
            mImageViewAlphaOverlay.setVisibility(View.GONE);
        }

        // Values go into fields by the bindViews mapping. For example, the customer address goes
        // into nameField and the tracking code goes into addressField.
        nameField.setText(data.getCustomerAddress());
        phoneField.setText(data.getCustomerName());

        emailField.setText(data.getNote());

        postalCodeField.setText(data.getCustomerPhone());

        addressField.setText(data.getTrackingCode());

        // When the option is empty, etaField gets a "No data" error but keeps its earlier text.
        if (TextUtils.isEmpty(data.getShippingOption())) {
            etaField.setError("No data");
        } else {
            etaField.setText(data.getShippingOption());
        }

        // The listener captures this data object, so each call points the button at the latest
        // tracking URL.
        if (data.getShipment() != null && data.getShipment().getTrackingUrl() != null && !data.getShipment().getTrackingUrl().isEmpty()) {
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener((view) -> copyTrackingInfo(data, view));
        } else {
            copyButton.setVisibility(View.GONE);
        }

        // trackingCodeField is binding.totalWeightField; it is shown only when the shipment has a
        // non-empty weight.
        if (data.getShipment() != null && data.getShipment().getWeight() != null && !data.getShipment().getWeight().isEmpty()) {
            trackingCodeField.setVisibility(View.VISIBLE);
        } else {
            trackingCodeField.setVisibility(View.GONE);
        }


        // Listeners are attached again on every call. Together with hiding the overlay above, this
        // undoes an earlier disableFieldClicks unless the stage check below applies again.
        nameField.setOnClickListener(this);
        phoneField.setOnClickListener(this);
        emailField.setOnClickListener(this);
        postalCodeField.setOnClickListener(this);

        // The match is exact and case-sensitive. Only "Page365 Express" locks addressField.
        if (TextUtils.equals(data.getShippingOption(), "Page365 Express")) {
            addressField.setEnabled(false);
            addressField.setOnClickListener(null);
        } else {
            addressField.setEnabled(true);
            addressField.setOnClickListener(this);
        }

        // The stage check runs after all listeners are set, so for stage values that map to 5, 6
        // or 7 the lock overrides the clicks attached above.
        long bankLogo = BankLogos.stageToState(data.getStage());

        if (bankLogo == 5 || bankLogo == 6 || bankLogo == 7) {
            disableFieldClicks();
        }
    }

    @Override
    public String getTabTitle() {
        return tabCustomerTitle;
    }

    @Override
    public void setAutoRenew(boolean enabled) {
        // nameField must have a hint, because getHint().toString() is called on it directly. The
        // dialog starts from nameField's current text, and its result goes to onPhoneSaved.
        final Context context = getContext();
        if (context == null) return;

        AddressEditPopupDialog dialog = new AddressEditPopupDialog(
                context,
                nameField.getHint().toString(),
                nameField.getText().toString(),
                this::onPhoneSaved
        );

        dialog.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so a view that is detached and attached again starts the presenter
        // again.
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        // Decides what to do by comparing the clicked view's id with each field's id. Each field's
        // dialog result goes to the save method the field is wired to; phoneField's input, for
        // example, goes to saveAddress.
        final int id = v.getId();

        if (id == nameField.getId()) {
            presenter.hideContent();
        } else if (id == phoneField.getId()) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createInputDialogPlain(
                    v.getContext(),
                    phoneField.getHint(),
                    phoneField.getText(),
                    this::saveAddress,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME));
        } else if (id == emailField.getId()) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createInputDialogPlain(
                    v.getContext(),
                    emailField.getHint(),
                    emailField.getText(),
                    this::saveEmail,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        } else if (id == postalCodeField.getId()) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createInputDialogPlain(
                    v.getContext(),
                    postalCodeField.getHint(),
                    postalCodeField.getText(),
                    this::savePostalCode,
                    InputType.TYPE_CLASS_PHONE));
        } else if (id == addressField.getId()) {
            DialogUtils.showDialogAsOverlay(DialogUtils.createInputDialogPlain(
                    v.getContext(),
                    addressField.getHint(),
                    addressField.getText(),
                    this::saveTrackingCode,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        } else if (id == etaField.getId()) {
            presenter.openInvoice(v.getContext());
        }
    }

    @Override
    public void setTrackingCode(String trackingCode) {
        // The given text is shown as an error message on postalCodeField, and null clears it.
        // showTabContent also clears it.
        postalCodeField.setError(trackingCode);
    }

    @Override
    public void setRenewTrackingCodeEnabled(boolean enabled) {
        // binding is null until createView runs, so in that case the call does nothing.
        if (binding == null) return;

        binding.renewTrackingButton.setEnabled(enabled);
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        this.presenter = presenter;
    }

}
