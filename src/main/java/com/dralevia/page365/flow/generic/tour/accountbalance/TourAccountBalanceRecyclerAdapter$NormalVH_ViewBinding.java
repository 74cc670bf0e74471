/*
 * When a binding is built for the account-balance row holder, it looks up the delete icon in the
 * given source view by its id and requires it to be an ImageView. unbind throws
 * IllegalStateException on every call.
 */
package com.dralevia.page365.flow.generic.tour.accountbalance;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class TourAccountBalanceRecyclerAdapter$NormalVH_ViewBinding implements Unbinder {

    public TourAccountBalanceRecyclerAdapter$NormalVH_ViewBinding(
            TourAccountBalanceRecyclerAdapter$NormalVH target, View source){
        ImageView imgDelete = Utils.findRequiredViewAsType(source, R.id.imageview_tour_account_balance_item_delete, "field 'imgDelete'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
