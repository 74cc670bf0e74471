/*
 * Attaches OrdersTourCompletedFragment's toolbar and its go-to-bill button from an inflated view,
 * and both ids must resolve to views of the declared types. unbind releases both fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.dralevia.page365.flow.storeback.orders.tour;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public final class OrdersTourCompletedFragment_ViewBinding implements Unbinder {
    private OrdersTourCompletedFragment target;

    public OrdersTourCompletedFragment_ViewBinding(OrdersTourCompletedFragment target, View source) {
        this.target = target;
        // The toolbar is found by the shared toolbar_main id, so the fragment's layout must
        // contain a Toolbar with that id.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
        target.btnGoToBill = Utils.findRequiredViewAsType(source, R.id.button_orders_tour_completed_go_to_bill, "field 'btnGoToBill'", Button.class);
    }

    @Override
    public void unbind() {
        OrdersTourCompletedFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.toolbar = null;
            target.btnGoToBill = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
