/*
 * Finds the dialog's RecyclerView and Toolbar in a source view and stores them in the dialog's
 * fields. unbind nulls them, so the dialog keeps no views after teardown.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.stockdeficiency;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public final class StockDeficiencyDialog_ViewBinding implements Unbinder {
    private StockDeficiencyDialog target;

    public StockDeficiencyDialog_ViewBinding(final StockDeficiencyDialog target, final View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and its
        // message names the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_stock_deficiency, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        StockDeficiencyDialog target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mToolbar = null;
    }
}
