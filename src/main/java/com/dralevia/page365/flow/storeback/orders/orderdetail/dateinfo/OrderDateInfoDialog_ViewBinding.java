/*
 * Copies the dialog's toolbar and both date fields out of the source view by id into the dialog's
 * fields. It also loads the edit drawable and the two label strings from the source view's
 * context. findRequiredViewAsType throws if a view is missing or has the wrong type. unbind only
 * drops the reference to the dialog; the fields it set stay assigned.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.dateinfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

public class OrderDateInfoDialog_ViewBinding implements Unbinder {

    private OrderDateInfoDialog target;

    public OrderDateInfoDialog_ViewBinding(OrderDateInfoDialog target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_order_date_info, "field 'mToolbar'", Toolbar.class);

        target.mEditTextCreate = Utils.findRequiredViewAsType(source, R.id.edittext_order_date_info_create, "field 'mEditTextCreate'", MaterialEditText.class);

        target.mEditTextExpired = Utils.findRequiredViewAsType(source, R.id.edittext_order_date_info_expired, "field 'mEditTextExpired'", MaterialEditText.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat resolves the drawable against the view's context, so it follows that
        // context's theme.
        target.mDrawableEdit = ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_16dp);

        target.Lorders_created_at2 = res.getString(R.string.orders_created_at2);
        target.Lorders_expired_at = res.getString(R.string.orders_expired_at);
    }

    @Override public void unbind() {
        target = null;
    }

}
