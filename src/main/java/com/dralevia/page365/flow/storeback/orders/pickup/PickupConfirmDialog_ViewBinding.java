/*
 * Fills PickupConfirmDialog's annotated fields from an inflated content view and releases them
 * again. The constructor looks up the five text views by id, and each must exist with the right
 * type. It also reads the four summary strings from the view's resources once. unbind clears the
 * view fields and the link to the dialog but leaves the strings in place, and it may run only
 * once.
 */
package com.dralevia.page365.flow.storeback.orders.pickup;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class PickupConfirmDialog_ViewBinding implements Unbinder {
    private PickupConfirmDialog target;

    public PickupConfirmDialog_ViewBinding(PickupConfirmDialog target, View source) {
        this.target = target;
        target.mTextViewItemCount = Utils.findRequiredViewAsType(source, R.id.textview_pickup_confirm_content_item_count, "field 'mTextViewItemCount'", TextView.class);
        target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.textview_pickup_confirm_content_address, "field 'mTextViewAddress'", TextView.class);
        target.mTextViewPhone = Utils.findRequiredViewAsType(source, R.id.textview_pickup_confirm_content_phone, "field 'mTextViewPhone'", TextView.class);
        target.mTextViewWhen = Utils.findRequiredViewAsType(source, R.id.textview_pickup_confirm_content_when, "field 'mTextViewWhen'", TextView.class);
        target.mTextViewCaution = Utils.findRequiredViewAsType(source, R.id.textview_pickup_confirm_content_caution, "field 'mTextViewCaution'", TextView.class);
        // The strings come from the source view's context, so they match that context's
        // configuration at bind time.
        Resources res = source.getContext().getResources();
        target.summaryItemCountText = res.getString(R.string.swal_orders_pickup_summary_text_1);
        target.summaryAddressText = res.getString(R.string.swal_orders_pickup_summary_text_2);
        target.summaryPhoneText = res.getString(R.string.swal_orders_pickup_summary_text_3);
        target.summaryTimeText = res.getString(R.string.swal_orders_pickup_summary_text_4);
    }

    @Override
    public void unbind() {
        PickupConfirmDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.mTextViewItemCount = null;
            target.mTextViewAddress = null;
            target.mTextViewPhone = null;
            target.mTextViewWhen = null;
            target.mTextViewCaution = null;
            return;
        }
        // Reached when unbind is called a second time, because the first call already nulled the
        // target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
