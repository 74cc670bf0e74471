/*
 * Copies drawables and strings from the app resources into fields of an
 * OrderDetailShippingFragment, using only a Context, so no view lookups happen. Both constructors
 * fill the fields once, and unbind leaves them in place.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.shipping;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;

public class OrderDetailShippingFragment_ViewBinding implements Unbinder {
    /**
     * Kept for callers that hold a View. It takes the view's Context and does the same resource
     * binding as the Context constructor.
     */
    @Deprecated
    public OrderDetailShippingFragment_ViewBinding(OrderDetailShippingFragment OrderDetailShippingFragment, View view) {
        this(OrderDetailShippingFragment, view.getContext());
    }

    public OrderDetailShippingFragment_ViewBinding(OrderDetailShippingFragment OrderDetailShippingFragment, Context context) {
        // Resources is fetched once and reused for every string lookup below. The strings follow
        // the context's current configuration, such as its locale.
        Resources resources = context.getResources();
        // ContextCompat.getDrawable gives one drawable-loading call across API levels. Each icon
        // is loaded through this context.
        OrderDetailShippingFragment.mDrawableEdit = ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_24dp);
        OrderDetailShippingFragment.mDrawableCancel = ContextCompat.getDrawable(context, R.drawable.ic_cancel_red_24dp);
        OrderDetailShippingFragment.mDrawablePrint = ContextCompat.getDrawable(context, R.drawable.ic_print_gray_24dp);
        OrderDetailShippingFragment.mDrawableShipping = ContextCompat.getDrawable(context, R.drawable.ic_local_shipping_gray_24dp);
        // These text fields are assigned only here. If the fragment reads them before this
        // constructor runs, they are null.
        OrderDetailShippingFragment.Lorders_tab_customer_title = resources.getString(R.string.orders_tab_customer_title);
        OrderDetailShippingFragment.Lswal_shipping_page365_express_ship_title = resources.getString(R.string.swal_shipping_page365_express_ship_title);
        OrderDetailShippingFragment.Lswal_shipping_page365_express_ship_in_process = resources.getString(R.string.swal_shipping_page365_express_ship_in_process);
        OrderDetailShippingFragment.Lswal_shipping_page365_express_ship_error = resources.getString(R.string.swal_shipping_page365_express_ship_error);
        OrderDetailShippingFragment.Lorders_customer_tracking_code_page365_express_invalid_address = resources.getString(R.string.orders_customer_tracking_code_page365_express_invalid_address);
        OrderDetailShippingFragment.Lok = resources.getString(R.string.ok);
        OrderDetailShippingFragment.Lorders_customer_shipping_stage_printed = resources.getString(R.string.orders_customer_shipping_stage_printed);
        OrderDetailShippingFragment.Lorders_customer_shipping_stage_not_print_yet = resources.getString(R.string.orders_customer_shipping_stage_not_print_yet);
        OrderDetailShippingFragment.Lorders_customer_shipping_stage_called = resources.getString(R.string.orders_customer_shipping_stage_called);
        OrderDetailShippingFragment.Lorders_customer_pickup_date_label = resources.getString(R.string.orders_customer_pickup_date_label);
    }

    /** Only resources were bound, and they are kept: there is nothing to release. */
    @Override
    public void unbind() {
    }
}
