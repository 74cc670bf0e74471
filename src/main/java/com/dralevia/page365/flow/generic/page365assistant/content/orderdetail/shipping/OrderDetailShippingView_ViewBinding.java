/*
 * ButterKnife binding for OrderDetailShippingView. The constructor fills in the overlay view, two
 * drawables and six strings from the source view, and unbind only drops the link to the target.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.shipping;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class OrderDetailShippingView_ViewBinding implements Unbinder {

    private OrderDetailShippingView target;

    public OrderDetailShippingView_ViewBinding(OrderDetailShippingView target, View source) {
        this.target = target;

        // Uses findRequiredViewAsType, so a layout without this id fails at bind time instead of leaving the
        // field null.
        target.mImageViewAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.imageview_order_detail_shipping_alpha_overlay,
                "field 'mImageViewAlphaOverlay'", ImageView.class);

        // Drawables and strings are resolved through the source view's context, so they follow its
        // theme and configuration.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.mDrawableEdit = ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_24dp);
        target.mDrawableCancel = ContextCompat.getDrawable(context, R.drawable.ic_cancel_red_24dp);

        target.tabCustomerTitle = resources.getString(R.string.orders_tab_customer_title);
        target.shipTitleText = resources.getString(R.string.swal_shipping_page365_express_ship_title);
        target.shipInProcessText = resources.getString(R.string.swal_shipping_page365_express_ship_in_process);
        target.shipErrorText = resources.getString(R.string.swal_shipping_page365_express_ship_error);
        target.invalidAddressText = resources.getString(R.string.orders_customer_tracking_code_page365_express_invalid_address);
        target.okText = resources.getString(R.string.ok);
    }

    @Override
    public void unbind() {
        OrderDetailShippingView target = this.target;
        // A second unbind throws IllegalStateException. The fields already set on the target are
        // left as they are; only this object's reference is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
