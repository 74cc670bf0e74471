/*
 * Attaches OrdersTourCreateFragment's toolbar and its two bill-creation buttons from an inflated
 * view, and sets exampleName from a string resource. Each view id must resolve to a view of the
 * stated type. unbind nulls the three view fields and the target, and it throws
 * IllegalStateException if called again.
 */
package com.dralevia.page365.flow.storeback.orders.tour;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public final class OrdersTourCreateFragment_ViewBinding implements Unbinder {
    private OrdersTourCreateFragment target;

    public OrdersTourCreateFragment_ViewBinding(OrdersTourCreateFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
        target.btnCreateCustomerBill = Utils.findRequiredViewAsType(source, R.id.button_orders_tour_create_customer_bill, "field 'btnCreateCustomerBill'", Button.class);
        target.btnCreateExampleBill = Utils.findRequiredViewAsType(source, R.id.button_orders_tour_create_example, "field 'btnCreateExampleBill'", Button.class);
        // exampleName is read once at bind time and is not cleared by unbind, so it keeps its
        // value afterwards.
        target.exampleName = source.getContext().getResources().getString(R.string.pimploen_name);
    }

    @Override
    public void unbind() {
        OrdersTourCreateFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.toolbar = null;
            target.btnCreateCustomerBill = null;
            target.btnCreateExampleBill = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
