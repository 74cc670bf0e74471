/*
 * A non-cancelable dialog that shows one order's bank-transfer payment and lets the user change
 * the bank account, amount, date, time and slip image and send them to the server. newInstance
 * packs the arguments into a Bundle, and onCreate reads them back into fields and calls
 * setupEditMode, which hands the editable flag and updateSlipEditable to
 * TextViewUtils.setEnabledRecursive. Touches on the three input fields and clicks on the slip
 * image, change-photo text and bank card open pickers. Their callbacks write into the shared
 * paymentDetail model and redraw it through bindDetails. The done menu item calls submitPayment,
 * which uploads the model plus any picked slip part and reports back through PaymentEditListener.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.ChatHeadManager;
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.model.PaymentDetailVM;
import com.dralevia.page365.service.ErrorGson;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.dialog.BaseDialog;

import app.orders.ui.BankLogos;

import app.imagepreview.ImagePreviewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.ui.CollectionHelper;
import app.ui.DateTimeUtils;
import app.ui.DialogUtils;
import app.ui.TextFormatter;
import app.ui.TextViewUtils;
import app.ui.ToastHelper;
import app.ui.ViewUtils;

import app.page.PriceFormatter;

import app.network.request.ErrorNetworkKt;
import app.network.request.RequestBodyFactory;

import app.orders.api.VoteService;

import app.ui3.ContextKt;

import app.imagepicker3.ImagePickers;

import app.prefs3.AccountStore;

/**
 * The class is its own click and touch listener. onClick and onTouch dispatch by view id, so a
 * view registered in setupListeners needs a matching branch there, or its events do nothing.
 */
@SuppressWarnings("WeakerAccess")
public class OrdersPaymentEditDialog extends BaseDialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * Placeholder shown in the slip image view when the model has no payment note.
     */
    @BindDrawable(R.drawable.ic_add_a_photo_black_op50_120dp)
    Drawable mDrawablePhotoAdd;

    /**
     * Leading icon for the new-bank-account row in the bank picker.
     */
    @BindDrawable(R.drawable.ic_add_gray_24dp)
    Drawable mDrawableAdd;

    @BindView(R.id.imageview_payment_detail_bank_logo)
    ImageView mImageViewBankLogo;

    @BindView(R.id.textview_payment_detail_slip_change_photo)
    TextView mTextViewChangePhoto;

    @BindView(R.id.imageview_payment_detail_slip_image)
    ImageView mImageViewSlipImage;

    @BindView(R.id.textview_payment_detail_bank_name)
    TextView mTextViewBankName;

    @BindView(R.id.textview_payment_detail_bank_account_name)
    TextView mTextViewBankAccountName;

    @BindView(R.id.textview_payment_detail_bank_account_no)
    TextView mTextViewBankAccountNumber;

    @BindView(R.id.edittext_payment_detail_transfer_amount)
    MaterialEditText mEditTextPaidAmount;

    @BindView(R.id.edittext_payment_detail_transfer_date)
    MaterialEditText mEditTextPaidDate;

    @BindView(R.id.edittext_payment_detail_transfer_time)
    MaterialEditText mEditTextPaidTime;

    @BindView(R.id.linearlayout_payment_detail_content)
    LinearLayout mLinearLayoutContent;

    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;

    @BindView(R.id.cardview_payment_detail_bank_edit)
    CardView mCardViewBankEdit;

    @BindView(R.id.textview_payment_detail_bank_no_data)
    TextView mTextViewBankNoData;

    /**
     * Holds the bank details for a non-pending payment; bindDetails swaps it with
     * mTextViewBankNoData.
     */
    @BindView(R.id.relative_payment_detail_bank_with_data_container)
    RelativeLayout mRelativeLayoutBankData;

    /**
     * Root handed to setEnabledRecursive in setupEditMode.
     */
    @BindView(R.id.nestedscrollview_payment_detail)
    NestedScrollView mScrollViewDetail;

    /**
     * Made visible only in editable mode by updateSlipEditable.
     */
    @BindView(R.id.imageview_payment_detail_edit_icon)
    ImageView mImageViewEditIcon;

    @BindString(R.string.storefront_payment_header)
    String Lstorefront_payment_header;

    @BindString(R.string.orders_payment_bank_account)
    String Lorders_payment_bank_account;

    /**
     * Despite its name, used as the label prefix of the account-number line in bindDetails.
     */
    @BindString(R.string.orders_payment_header)
    String Lorders_payment_header;

    @BindString(R.string.settings_payment_bank_title)
    String Lsettings_payment_bank_title;

    /**
     * Title of the extra picker row. bindBankItemView also matches rows on this text to choose the
     * add icon, so the row title and this string must stay the same.
     */
    @BindString(R.string.orders_payment_new_bank_account)
    String Lorders_payment_new_bank_account;

    /**
     * Unit appended after the amount typed in the amount dialog.
     */
    @BindString(R.string.number_currency_format_unit)
    String Lnumber_currency_format_unit;

    /**
     * Shared model that every picker callback writes into and bindDetails reads; null until
     * onCreate reads VM_DATA.
     */
    private PaymentDetailVM paymentDetail;
    /**
     * Account read from AccountStore in onCreate; its bank accounts fill the bank picker.
     */
    private AccountResponse accountResponse;
    /**
     * Multipart body of the picked slip image. It stays null until an image is chosen and is
     * passed as the last argument of updatePayment.
     */
    private MultipartBody.Part slipPart;
    private String orderId;
    private String accountId;
    private boolean editable;
    /**
     * When true, pickSlipImage minimizes the chat head and hides this dialog before the image
     * picker opens, and showDialog passes this flag on.
     */
    private boolean fromChatHeads;
    /**
     * Created in onCreate only when arguments are present.
     */
    private VoteService paymentService;
    private PaymentEditListener listener;

    /**
     * The views are built here, before any arguments exist; the Bundle values reach the fields
     * later, in onCreate.
     */
    public OrdersPaymentEditDialog(@NonNull Context context) {
        super(context, false);
        init();
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and the binding must
     * happen before the listener and toolbar setup use the bound views.
     */
    private void init() {
        setContentView(R.layout.fragment_payment_detail);
        ButterKnife.bind(this);
        ViewUtils.enableLiftOnTouch(mCardViewBankEdit);
        // getWindow can be null at this point, and then prepareView is skipped.
        if (getWindow() != null) {
            prepareView(getWindow().getDecorView());
        }
        setupListeners();
        setupToolbar();
    }

    private void setupToolbar() {
        mToolbar.setTitle(Lstorefront_payment_header);
        setupNavigation(mToolbar);
    }

    private void setupListeners() {
        // The amount, date and time fields get touch listeners, not click listeners, so onTouch
        // opens their dialogs on finger-up.
        mEditTextPaidTime.setOnTouchListener(this);

        mEditTextPaidDate.setOnTouchListener(this);
        mEditTextPaidAmount.setOnTouchListener(this);
        mTextViewChangePhoto.setOnClickListener(this);
        mImageViewSlipImage.setOnClickListener(this);
        mCardViewBankEdit.setOnClickListener(this);
    }

    /**
     * Returns true only for the done item, which tells the toolbar that the event was consumed.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuitem_done) {
            submitPayment();
            return true;
        }
        return false;
    }

    /**
     * Passed to setEnabledRecursive by setupEditMode. The slip image is set enabled, and then the
     * branch on the editable field either attaches the click listener, edit icon and done menu or
     * removes the listener and icon. In both cases the details are redrawn.
     */
    private void updateSlipEditable(Boolean enabled) throws Exception {
        mImageViewSlipImage.setEnabled(true);
        if (editable) {
            mImageViewSlipImage.setOnClickListener(this);
            mImageViewEditIcon.setVisibility(View.VISIBLE);
            // The done menu, and with it submitPayment, can only be reached in editable mode.
            DialogUtils.inflateToolbarMenu(mToolbar, R.menu.menu_done, menuItem -> handleMenuItem(menuItem));
        } else {
            // remove listener if cant edit
            mImageViewSlipImage.setOnClickListener(null);
            mImageViewEditIcon.setVisibility(View.GONE);
        }
        bindDetails(paymentDetail);
    }

    /**
     * Sets only the year, month and day of the stored payment date and keeps its time; with no
     * date yet, it starts from the current moment. The picker's month counts from 0 like
     * Calendar.MONTH, so 0 is January and no shift is needed.
     */
    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar2 = paymentDetail.getPaymentDate() != null ? paymentDetail.getPaymentDate() : Calendar.getInstance();
        calendar2.set(Calendar.YEAR, year);
        calendar2.set(Calendar.MONTH, month);
        calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        paymentDetail.setPaymentDate(calendar2);
        bindDetails(paymentDetail);
    }

    /**
     * The hour and minute are read from the picker view. Seconds are cleared so that the stored
     * value matches the HH:mm shown; picking 9 and 5 stores 09:05 and leaves the date unchanged.
     */
    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar2 = paymentDetail.getPaymentDate() != null ? paymentDetail.getPaymentDate() : Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, view.getCurrentHour());
        calendar2.set(Calendar.MINUTE, view.getCurrentMinute());
        calendar2.clear(Calendar.SECOND);
        paymentDetail.setPaymentDate(calendar2);
        bindDetails(paymentDetail);
    }

    /**
     * The parsed amount is stored in the model, and the field is then rewritten as the formatted
     * number, a space and the currency unit.
     */
    private void onAmountEntered(String text) throws Exception {
        double amount = parseAmount(text);
        paymentDetail.setAmount(amount);
        mEditTextPaidAmount.setText(TextFormatter.INSTANCE.formatDouble(amount) + " " + Lnumber_currency_format_unit);
    }

    /**
     * Only the first picked image is used, and only if its file exists; otherwise slipPart keeps
     * its earlier value. The upload part is named order[slip], and the preview loads straight from
     * the local file path.
     */
    private void onSlipImageSelected(ArrayList<ImageEntryEntity> images) throws Exception {
        if (!CollectionHelper.instance.isEmpty(images)) {
            File sourceFile = new File(images.get(0).getPath());

            if (sourceFile.exists()) {
                slipPart = ImagePickers.createImagePart("order[slip]", images.get(0));
                Glide.with(mImageViewSlipImage.getContext())
                        .load(sourceFile.getPath())
                        .into(mImageViewSlipImage);

            }
        }
    }

    /**
     * A null account comes from the new-account row built in showBankList; it cancels the whole
     * edit through the listener and closes the dialog. Otherwise the account is copied into the
     * model: the slug goes into bankBranch, which bindDetails uses to pick the logo, and the
     * account name goes into bankCode, which is shown on the account-name line.
     */
    private void onBankAccountSelected(AccountResponse.BankAccount bankAccount) throws Exception {
        if (bankAccount != null) {
            paymentDetail.setBankId(bankAccount.getId());
            paymentDetail.setBankName(bankAccount.getBankName());
            paymentDetail.setBankBranch(bankAccount.getSlug());
            paymentDetail.setBankCode(bankAccount.getAccountName());
            paymentDetail.setAccountNumber(bankAccount.getAccountNumber());
            bindDetails(paymentDetail);
        } else {
            if (getListener() != null) {
                getListener().onCancelled();
            }
            dismiss();
        }
    }

    /**
     * Row renderer for the bank picker. A bank-account row gets its bank logo from the slug, the
     * new-account row, matched by title, gets the add icon, and any other row is left unchanged.
     * The same text view is returned.
     */
    private View bindBankItemView(@Nullable DialogUtils.DialogItem dialogItem, TextView textView) {
        if (dialogItem != null) {
            if (dialogItem.getValue() instanceof AccountResponse.BankAccount) {

                Drawable bankLogoDrawable = BankLogos.getLogo(((AccountResponse.BankAccount) dialogItem.getValue()).getSlug(), textView.getContext());
                textView.setCompoundDrawablesWithIntrinsicBounds(bankLogoDrawable, null, null, null);

            } else if (TextUtils.equals(dialogItem.getTitle(), Lorders_payment_new_bank_account)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(mDrawableAdd, null, null, null);
            }
        }
        return textView;
    }

    private void showBankPicker(List<DialogUtils.DialogItem> dialogItems, Context context) throws Exception {
        showDialog(DialogUtils.createSelectableItemList(Lsettings_payment_bank_title, dialogItems, context, (dialogItem, view) -> bindBankItemView(dialogItem, view)));
    }

    /**
     * The dialog is constructed before its arguments are attached. onCreate reads back these exact
     * keys, so a key renamed here must also be renamed there.
     */
    public static OrdersPaymentEditDialog newInstance(Context context, String accountId, String orderId, PaymentDetailVM paymentDetailVM, boolean editable, boolean fromChatHeads, PaymentEditListener paymentEditListener) {
        Bundle bundle = new Bundle();
        OrdersPaymentEditDialog orderPaymentFragment = new OrdersPaymentEditDialog(context);
        bundle.putString("ACCOUNT_ID", accountId);
        bundle.putParcelable("VM_DATA", paymentDetailVM);
        bundle.putString("ORDER_ID", orderId);
        bundle.putBoolean("EDITABLE", editable);
        bundle.putBoolean("FROM_CHAT_HEADS", fromChatHeads);
        orderPaymentFragment.setArguments(bundle);
        orderPaymentFragment.setListener(paymentEditListener);
        return orderPaymentFragment;
    }

    /**
     * When opened from chat heads, the chat head is minimized and this dialog hidden before the
     * picker starts. The picked images go to onSlipImageSelected.
     */
    private void pickSlipImage(ImageView imageViewSlipImage) {
        if (fromChatHeads) {
            ChatHeadManager.getInstance().minimizeChatHead();
            hide();
        }
        ImagePickers.launchPicker(imageViewSlipImage.getContext(), 1, fromChatHeads, images -> onSlipImageSelected(images));
    }

    public void setListener(PaymentEditListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the bank id, the date and time strings and the amount, plus the slip part if one was
     * picked. The loading indicator is dismissed in both onResponse and onFailure.
     */
    private void submitPayment() {

        showLoading();
        paymentService.updatePayment(accountId, orderId, buildPaymentParams(paymentDetail), slipPart)
                .enqueue(new Callback<OrderDetailResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                        dismissLoading();

                        // Only a successful response with a body counts as saved: the listener
                        // gets the updated order and the dialog closes.
                        if (response.isSuccessful() && response.body() != null) {
                            getListener().onPaymentSaved(response.body());
                            dismiss();
                        } else {
                            // Server errors get a generic message and other errors the server's
                            // own message. If no error body can be read or the context is gone,
                            // nothing is shown.
                            ErrorGson errorGson = ErrorNetworkKt.asErrorGson(response);
                            Context context = getContext();
                            if (errorGson != null && context != null) {
                                if (errorGson.isServerError()) {
                                    ContextKt.showMessageDialog(context, getStringById(R.string.error_api_could_not_access_content));
                                } else {
                                    ContextKt.showMessageDialog(context, errorGson.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                        dismissLoading();
                        ToastHelper.INSTANCE.show(getThisContext(), "onFailure");
                    }
                });
    }

    /**
     * Picker and preview dialogs go through here so that fromChatHeads reaches showIfNotShowing.
     */
    private void showDialog(Dialog dialog) {
        DialogUtils.showIfNotShowing(fromChatHeads, dialog);
    }

    /**
     * Builds one row per saved bank account, with the bank name, account name and number on
     * separate lines padded by newlines. The new-account row with a null value is always appended,
     * so the list has at least one row even with no saved accounts. All rows share
     * onBankAccountSelected as their callback.
     */
    private void showBankList(Context context) {
        List<DialogUtils.DialogItem> bankList = new ArrayList<>();
        ResultCallback<AccountResponse.BankAccount> itemSelection = (bankAccount) -> onBankAccountSelected(bankAccount);
        if (accountResponse != null && !CollectionHelper.instance.isEmpty(accountResponse.getBankAccounts())) {
            for (AccountResponse.BankAccount bankAccount : accountResponse.getBankAccounts()) {
                bankList.add(new DialogUtils.DialogItem("\n"
                        + bankAccount.getBankName() + "\n"
                        + bankAccount.getAccountName() + "\n"
                        + bankAccount.getAccountNumber() + "\n", bankAccount, itemSelection));
            }
        }
        bankList.add(new DialogUtils.DialogItem(Lorders_payment_new_bank_account, null, itemSelection));
        runOnUiThreadSafe(() -> showBankPicker(bankList, context));
    }

    /**
     * Redraws from the model and does nothing when the model is null or isDelegateReady is false.
     * A pending payment shows only the no-data text, so the amount, date and slip views are not
     * refreshed in that state. A missing account name or number is shown as "-".
     */
    private void bindDetails(PaymentDetailVM paymentDetailVM) {
        if (paymentDetailVM != null && isDelegateReady()) {
            if (paymentDetailVM.isPending()) {
                mTextViewBankNoData.setVisibility(View.VISIBLE);
                mRelativeLayoutBankData.setVisibility(View.GONE);
            } else {
                mTextViewBankNoData.setVisibility(View.GONE);
                mRelativeLayoutBankData.setVisibility(View.VISIBLE);
                mTextViewBankAccountName.setText(Lorders_payment_bank_account + " : " + (paymentDetailVM.getBankCode() != null ? paymentDetailVM.getBankCode() : "-"));
                mTextViewBankAccountNumber.setText(Lorders_payment_header + " : " + (paymentDetailVM.getAccountNumber() != null ? paymentDetailVM.getAccountNumber() : "-"));
                mTextViewBankName.setText(paymentDetailVM.getBankName());

                Drawable drawable = BankLogos.getLogo(paymentDetailVM.getBankBranch(), getContext());
                mImageViewBankLogo.setImageDrawable(drawable);
                mEditTextPaidAmount.setText(PriceFormatter.INSTANCE.formatPrice(paymentDetailVM.getAmount(), true));

                // Without a date, both fields get a "No data" error and keep their old text. With
                // a date, the errors are cleared and one Calendar fills both fields, for example
                // 14:30 in the time field.
                if (paymentDetailVM.getPaymentDate() != null) {
                    mEditTextPaidDate.setError(null);
                    mEditTextPaidTime.setError(null);
                    mEditTextPaidDate.setText(DateTimeUtils.formatCalendar(paymentDetailVM.getPaymentDate(), "dd/MM/yyyy"));
                    mEditTextPaidTime.setText(DateTimeUtils.formatCalendar(paymentDetailVM.getPaymentDate(), "HH:mm"));
                } else {
                    mEditTextPaidDate.setError("No data");
                    mEditTextPaidTime.setError("No data");
                }

                // The payment note is the source Glide loads as the slip image. onClick checks the
                // same value to choose between the preview and the picker.
                if (!TextUtils.isEmpty(paymentDetailVM.getPaymentNote())) {
                    mImageViewSlipImage.setImageResource(0);
                    Glide.with(mImageViewSlipImage.getContext())
                            .load(paymentDetailVM.getPaymentNote())
                            .into(mImageViewSlipImage);
                } else {
                    mImageViewSlipImage.setImageDrawable(mDrawablePhotoAdd);
                }
            }
        }
    }

    private void setupEditMode() {
        TextViewUtils.setEnabledRecursive(mScrollViewDetail, editable, this::updateSlipEditable);
    }

    /**
     * With no payment date, the picker starts at the current time. The picker uses 24-hour
     * mode to match the HH:mm shown.
     */
    private void showTimePicker(Context context) {
        Calendar calendar = paymentDetail.getPaymentDate() != null ? paymentDetail.getPaymentDate() : Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(context, (timePicker, i, i1) -> {
            onTimeSet(timePicker, i, i1);
        }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        showDialog(dialog);
    }

    /**
     * Prefills the current amount, passes number and decimal input flags, and sends the entered
     * text to onAmountEntered.
     */
    private void showAmountDialog(Context context) {
        Dialog dialog = DialogUtils.createInputDialogPlain(context, mEditTextPaidAmount.getFloatingLabelText(), TextFormatter.INSTANCE.formatDouble(paymentDetail.getAmount()), amountText -> onAmountEntered(amountText), InputType.TYPE_CLASS_NUMBER, InputType.TYPE_NUMBER_FLAG_DECIMAL);
        showDialog(dialog);
    }

    /**
     * The date and time are sent as separate dd/MM/yyyy and HH:mm strings from the same Calendar,
     * in the formats bindDetails displays.
     */
    private Map<String, RequestBody> buildPaymentParams(PaymentDetailVM paymentData) {
        return RequestBodyFactory.INSTANCE.bankPaymentParts(paymentData.getBankId(), DateTimeUtils.formatCalendar(paymentData.getPaymentDate(), "dd/MM/yyyy"),
                DateTimeUtils.formatCalendar(paymentData.getPaymentDate(), "HH:mm"), paymentData.getAmount());
    }

    /**
     * Opens at the stored date, or at today when there is none.
     */
    private void showDatePicker(Context context) {
        Calendar calendar = paymentDetail.getPaymentDate() != null ? paymentDetail.getPaymentDate() : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> onDateSet(view, year, month, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        showDialog(dialog);
    }

    /**
     * Tapping the slip with no note opens the image picker; with a note, it opens a preview
     * instead, so replacing an existing slip goes through the change-photo text.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == mImageViewSlipImage.getId()) {
            if (TextUtils.isEmpty(paymentDetail.getPaymentNote())) {
                pickSlipImage(mImageViewSlipImage);
            } else {
                showDialog(ImagePreviewDialog.newInstance(view.getContext(), paymentDetail.getPaymentNote()));
            }
        } else if (viewId == mTextViewChangePhoto.getId()) {
            pickSlipImage(mImageViewSlipImage);
        } else if (viewId == mCardViewBankEdit.getId()) {
            showBankList(view.getContext());
        }
    }

    /**
     * Arguments are read here and not in the constructor because newInstance attaches them only
     * after construction. Missing ids default to empty strings, and setupEditMode runs even
     * without arguments, with editable left false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paymentDetail = getArguments().getParcelable("VM_DATA");
            accountId = getArguments().getString("ACCOUNT_ID", "");
            orderId = getArguments().getString("ORDER_ID", "");
            editable = getArguments().getBoolean("EDITABLE", false);
            fromChatHeads = getArguments().getBoolean("FROM_CHAT_HEADS", false);
            accountResponse = AccountStore.getAccount();
            paymentService = getApiService().create(VoteService.class);
        }
        setupEditMode();
    }

    /**
     * Acts only on finger-up, and consumes it for the three input fields so that they open their
     * dialogs. Every other event returns false so the view handles it as usual.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            int viewId = view.getId();
            if (viewId == mEditTextPaidAmount.getId()) {
                showAmountDialog(view.getContext());
                return true;
            } else if (viewId == mEditTextPaidTime.getId()) {
                showTimePicker(view.getContext());
                return true;
            } else if (viewId == mEditTextPaidDate.getId()) {
                showDatePicker(view.getContext());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCancelableByDefault() {
        return false;
    }

    /**
     * Callback to the opener: onPaymentSaved receives the server's order after a successful
     * update, and onCancelled fires when the user picks the new-account row.
     */
    public interface PaymentEditListener {
        void onPaymentSaved(OrderDetailResponse orderDetailResponse);

        void onCancelled();
    }

    public PaymentEditListener getListener() {
        return listener;
    }
}
