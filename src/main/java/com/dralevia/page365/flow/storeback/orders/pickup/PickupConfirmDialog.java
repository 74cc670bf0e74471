/*
 * Shows a pickup summary dialog and reports the user's choice through a Boolean callback.
 * showConfirm builds one dialog per call. buildAndShow sets the title and the OK/Cancel buttons,
 * then buildContent inflates the summary layout, binds its views and strings with ButterKnife, and
 * fills in the item count, address, phone, time and a caution line. OK sends true and Cancel sends
 * false to the callback, and then the dialog is dismissed. The callback is reached only through
 * these two buttons.
 */
package com.dralevia.page365.flow.storeback.orders.pickup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.service.settings.shipment.model.Slot;

import callback.ResultCallback;

import app.ui.TextFormatter;

public class PickupConfirmDialog extends AlertDialog.Builder {
    @BindString(R.string.swal_orders_pickup_summary_text_1)
    String summaryItemCountText;

    @BindString(R.string.swal_orders_pickup_summary_text_2)
    String summaryAddressText;

    @BindString(R.string.swal_orders_pickup_summary_text_3)
    String summaryPhoneText;

    @BindString(R.string.swal_orders_pickup_summary_text_4)
    String summaryTimeText;
    /**
     * Receives true for OK and false for Cancel; when it is null, either button only dismisses the
     * dialog.
     */
    ResultCallback<Boolean> confirmCallback;
    @BindView(R.id.textview_pickup_confirm_content_address)
    TextView mTextViewAddress;

    @BindView(R.id.textview_pickup_confirm_content_caution)
    TextView mTextViewCaution;

    @BindView(R.id.textview_pickup_confirm_content_item_count)
    TextView mTextViewItemCount;

    @BindView(R.id.textview_pickup_confirm_content_phone)
    TextView mTextViewPhone;

    @BindView(R.id.textview_pickup_confirm_content_when)
    TextView mTextViewWhen;

    public static void showConfirm(Context context, long itemCount, String address, String phone, Slot slot, ResultCallback<Boolean> callback) {
        new PickupConfirmDialog(context, callback).buildAndShow(itemCount, address, phone, slot);
    }

    public PickupConfirmDialog(Context context, ResultCallback<Boolean> callback) {
        super(context);
        this.confirmCallback = callback;
    }

    private void onNegativeClick(DialogInterface dialogInterface, int whichButton) {
        ResultCallback<Boolean> resultCallback = this.confirmCallback;
        if (resultCallback != null) {
            // A throwing callback is only logged, so the dismiss below still runs and a tap never
            // leaves the dialog open.
            try {
                resultCallback.onResult(Boolean.valueOf(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogInterface.dismiss();
    }

    private void onPositiveClick(DialogInterface dialogInterface, int whichButton) {
        ResultCallback<Boolean> resultCallback = this.confirmCallback;
        if (resultCallback != null) {
            try {
                resultCallback.onResult(Boolean.valueOf(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogInterface.dismiss();
    }

    private View buildContent(long cnt, String address, String phone, Slot slot) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_pickup_confirm_content, null, false);
        // Binding must happen before the text views and summary strings below are used, because
        // until then those fields are all null.
        ButterKnife.bind(this, content);
        TextView textView = this.mTextViewItemCount;
        TextFormatter textFormatter = TextFormatter.INSTANCE;
        textView.setText(textFormatter.formatSingleArg(this.summaryItemCountText, "amount", String.valueOf(cnt)));
        // Unlike the other rows, the address is joined to its label with a space instead of
        // filling a named placeholder.
        this.mTextViewAddress.setText(this.summaryAddressText + " " + address);
        this.mTextViewPhone.setText(textFormatter.formatSingleArg(this.summaryPhoneText, "phone", String.valueOf(phone)));
        // With no slot, the time and caution views keep whatever the layout gives them.
        if (slot != null) {
            this.mTextViewWhen.setText(textFormatter.formatSingleArg(this.summaryTimeText, "time", slot.getAt()));
            // Caution is set to View.VISIBLE (0) only for hours after 12, so hour 13 shows it and
            // hour 12 sets it to View.GONE (8).
            if (slot.getHour() > 12) {
                this.mTextViewCaution.setVisibility(0);
            } else {
                this.mTextViewCaution.setVisibility(8);
            }
        }
        return content;
    }

    private void buildAndShow(long cnt, String address, String phone, Slot slot) {
        setTitle(R.string.swal_orders_pickup_summary_title);
        setPositiveButton(R.string.ok, (dialogInterface, whichButton) -> onPositiveClick(dialogInterface, whichButton));
        setNegativeButton(R.string.cancel, (dialogInterface, whichButton) -> onNegativeClick(dialogInterface, whichButton));
        // The content is built before create() so the inflated view is part of the dialog that is
        // shown.
        setView(buildContent(cnt, address, phone, slot));
        create().show();
    }
}
