/*
 * Connects OrdersTourChooseCustomerFragment's toolbar and its two customer-choice buttons to an
 * inflated view and later detaches them. Each lookup by id requires the view to be present with
 * the expected type. unbind nulls the three fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.dralevia.page365.flow.storeback.orders.tour;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public final class OrdersTourChooseCustomerFragment_ViewBinding implements Unbinder {
    private OrdersTourChooseCustomerFragment target;

    public OrdersTourChooseCustomerFragment_ViewBinding(OrdersTourChooseCustomerFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
        target.btnCurrentCustomer = Utils.findRequiredViewAsType(source, R.id.button_orders_tour_choose_customer_current_customer, "field 'btnCurrentCustomer'", Button.class);
        target.btnNewCustomer = Utils.findRequiredViewAsType(source, R.id.button_orders_tour_choose_customer_new_customer, "field 'btnNewCustomer'", Button.class);
    }

    @Override
    public void unbind() {
        OrdersTourChooseCustomerFragment target = this.target;
        if (target != null) {
            // Clearing the target first makes any later unbind fail instead of repeating the work.
            this.target = null;
            target.toolbar = null;
            target.btnCurrentCustomer = null;
            target.btnNewCustomer = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
