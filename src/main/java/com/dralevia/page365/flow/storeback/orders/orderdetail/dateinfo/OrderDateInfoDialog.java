/*
 * Shows an order's creation and expiry dates in a small non-fullscreen dialog and, when allowed,
 * lets the user pick a new expiry date. newInstance puts both date strings and the editable flag
 * into the arguments and stores the listener; the constructor has already inflated and bound the
 * views by then. onCreate reads the arguments and calls bindDates. When editable, a tap on the
 * expiry field opens a date picker; handleDateSelected stores the chosen Calendar, shows it and
 * reports it to DateSelectListener.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.dateinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.dialog.BaseDialog;
import app.ui.DateTimeUtils;
import app.ui.DialogUtils;
import app.ui.ViewUtils;

import java.util.Calendar;

/**
 * selectedDate starts null and is set only by handleDateSelected, so it tells onClick whether a
 * date has been picked in this dialog.
 */
public class OrderDateInfoDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.toolbar_order_date_info) Toolbar mToolbar;
    @BindView(R.id.edittext_order_date_info_create) MaterialEditText mEditTextCreate;
    @BindView(R.id.edittext_order_date_info_expired) MaterialEditText mEditTextExpired;

    @BindDrawable(R.drawable.ic_edit_gray_16dp) Drawable mDrawableEdit;

    @BindString(R.string.orders_expired_at) String Lorders_expired_at;
    @BindString(R.string.orders_created_at2) String Lorders_created_at2;

    private String createdAt;
    private String expiredAt;
    private boolean editable;
    private DateSelectListener dateSelectListener;
    private Calendar selectedDate;

    public interface DateSelectListener {
        void onDateSelected(Calendar expiredAt);
    }

    public OrderDateInfoDialog(Context context) {
        super(context, false);
        // Views are inflated and bound here, in the constructor, so they exist before newInstance
        // sets arguments and before onCreate fills them.
        initViews();
    }

    @Override public boolean isFullScreenDialog() {
        return false;
    }

    private void bindDates() {

        // When either date is missing, nothing is shown and no click listener is attached, so the
        // expiry field cannot be edited even when editable is true. onCreate passes "" for absent
        // keys, which leads to this case.
        if (TextUtils.isEmpty(createdAt) || TextUtils.isEmpty(expiredAt)) {
            return;
        }

        mEditTextCreate.setText(DateTimeUtils.toDisplayDate(createdAt));
        mEditTextExpired.setText(DateTimeUtils.toDisplayDate(expiredAt));

        // The edit icon and the click handler are added or removed together, so the icon appears
        // only on a field that opens the picker.
        if (editable) {
            mEditTextExpired.setOnClickListener(this);
            mEditTextExpired.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableEdit, null);
        } else {
            mEditTextExpired.setOnClickListener(null);
            mEditTextExpired.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void initViews() {
        setContentView(R.layout.fragment_order_date_info);
        ButterKnife.bind(this);
        setupToolbar();
        setupEditTexts();
    }

    private void setupToolbar() {
        this.setupNavigation(mToolbar);
    }

    private void setupEditTexts() {
        styleTextView(mEditTextCreate);
        styleTextView(mEditTextExpired);
    }

    /**
     * The stored expiry string is replaced with the picked date in dd/MM/yyyy form. A later picker
     * opens from the picked date rather than the original argument.
     */
    private void handleDateSelected(Calendar calendar) throws Exception {
        this.selectedDate = calendar;
        this.expiredAt = DateTimeUtils.formatCalendar(calendar, "dd/MM/yyyy");
        YoYo.with(Techniques.RubberBand)
                .interpolate(ViewUtils.revealInterpolator)
                .playOn(mEditTextExpired);
        mEditTextExpired.setText(expiredAt);

        // selectedDate was just assigned from calendar, so this skips the listener only when the
        // picker delivers null.
        if (dateSelectListener != null && selectedDate != null) {
            dateSelectListener.onDateSelected(selectedDate);
        }
    }

    public static OrderDateInfoDialog newInstance(Context context, String expiredAt, String createdAt, boolean editable,
                                                  DateSelectListener dateSelectListener) {
        Bundle bundle = new Bundle();
        // onCreate reads these keys with defaults of "" and false.
        bundle.putString("EXPIRED_AT", expiredAt);
        bundle.putString("CREATED_AT", createdAt);
        bundle.putBoolean("EDITABLE", editable);

        OrderDateInfoDialog dialog = new OrderDateInfoDialog(context);
        dialog.setArguments(bundle);
        // The listener is kept in a field, not in the arguments Bundle.
        dialog.setDateSelectListener(dateSelectListener);
        return dialog;
    }

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    @Override public void onClick(View v) {
        // Only the expiry field is registered with this listener, and only by bindDates when
        // editable is true.
        if (v.getId() == mEditTextExpired.getId()) {
            // The picker starts from the date picked earlier if there is one. Otherwise it starts
            // from expiredAt parsed as ISO, which is the form the argument is expected to arrive
            // in.
            DialogUtils.showIfNotShowing(DialogUtils.isOverlayWindow(getWindow()),
                    DateTimeUtils.showDatePicker(getContext(),
                            selectedDate != null ? selectedDate : DateTimeUtils.parseIsoCalendar(expiredAt),
                            calendar -> handleDateSelected(calendar)));
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, all three fields keep their defaults (null strings and false), so
        // bindDates returns early.
        if (getArguments() != null) {
            createdAt = getArguments().getString("CREATED_AT", "");
            expiredAt = getArguments().getString("EXPIRED_AT", "");
            editable = getArguments().getBoolean("EDITABLE", false);
        }
        bindDates();
    }
}
