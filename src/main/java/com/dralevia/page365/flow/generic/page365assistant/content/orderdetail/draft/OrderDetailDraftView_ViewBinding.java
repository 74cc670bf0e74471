/*
 * ButterKnife binding that fills OrderDetailDraftView's @BindView, @BindDrawable and @BindString
 * fields from an inflated view tree. ButterKnife.bind finds this class by its Target_ViewBinding
 * naming rule and calls the constructor with the target and its root view. Views are looked up
 * first, then the drawable and strings are read through the root view's context. unbind only drops
 * the reference to the target.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.draft;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class OrderDetailDraftView_ViewBinding implements Unbinder {
    private OrderDetailDraftView target;

    /**
     * Each lookup needs its id to be present in the inflated layout with the given type;
     * findRequiredViewAsType throws IllegalStateException, quoting the field name, when the id is
     * absent or the view has the wrong type. Layout ids and field types must therefore stay in
     * step.
     */
    public OrderDetailDraftView_ViewBinding(OrderDetailDraftView target, View source) {
        this.target = target;

        target.mRecyclerViewProduct = Utils.findRequiredViewAsType(source, R.id.recyclerview_order_detail_draft_list, "field 'mRecyclerViewProduct'", RecyclerView.class);
        target.mTextViewDiscountTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_discount_title, "field 'mTextViewDiscountTitle'", TextView.class);
        target.mEditTextDiscount = Utils.findRequiredViewAsType(source, R.id.edittext_order_detail_draft_discount, "field 'mEditTextDiscount'", EditText.class);
        target.mTextViewDiscountUnit = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_discount_unit, "field 'mTextViewDiscountUnit'", TextView.class);
        target.mTextViewNetTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_net_title, "field 'mTextViewNetTitle'", TextView.class);
        target.mTextViewNet = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_net, "field 'mTextViewNet'", TextView.class);
        target.mTextViewNetUnit = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_net_unit, "field 'mTextViewNetUnit'", TextView.class);
        target.mTextViewShippingTitleMenu = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_shipping_title_menu, "field 'mTextViewShippingTitleMenu'", TextView.class);
        target.mEditTextShippingCost = Utils.findRequiredViewAsType(source, R.id.edittext_order_detail_draft_shipping, "field 'mEditTextShippingCost'", EditText.class);
        target.mTextViewShippingUnit = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_shipping_unit, "field 'mTextViewShippingUnit'", TextView.class);
        target.mImageViewAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.imageview_order_detail_draft_alpha_overlay, "field 'mImageViewAlphaOverlay'", ImageView.class);
        target.vatIncludeContainer = Utils.findRequiredViewAsType(source, R.id.vatIncludeContainer, "field 'vatIncludeContainer'", ConstraintLayout.class);
        target.switchVatInclude = Utils.findRequiredViewAsType(source, R.id.switchVatInclude, "field 'switchVatInclude'", SwitchCompat.class);
        target.textViewVatIncludePrice = Utils.findRequiredViewAsType(source, R.id.vatIncludePrice, "field 'textViewVatIncludePrice'", TextView.class);
        target.buttonVatIncludeInfo = Utils.findRequiredViewAsType(source, R.id.buttonVatIncludeInfo, "field 'buttonVatIncludeInfo'", ImageView.class);
        target.vatPriceGroup = Utils.findRequiredViewAsType(source, R.id.vatPriceGroup, "field 'vatPriceGroup'", Group.class);

        // The resources come from the source view's context; for this view, the source is the view
        // itself.
        Context context = source.getContext();
        Resources res = context.getResources();

        // Fills the @BindDrawable field; ContextCompat.getDrawable resolves the drawable against
        // the context's theme.
        target.mDrawableInfo = ContextCompat.getDrawable(context, R.drawable.ic_info_gray_24dp);

        // Each string id must match the @BindString annotation on its field; the order of these
        // assignments does not matter.
        target.Lorders_tooltip_unlock_items = res.getString(R.string.orders_tooltip_unlock_items);
        target.Ledit = res.getString(R.string.edit);
        target.Lcancel = res.getString(android.R.string.cancel);
        target.Linvoice_pdf_note = res.getString(R.string.invoice_pdf_note);
        target.Litem_remove = res.getString(R.string.item_remove);
        target.Lswal_remove_item_title = res.getString(R.string.swal_remove_item_title);
        target.Lorders_discount = res.getString(R.string.orders_discount);
        target.Lorders_shipping_cost = res.getString(R.string.orders_shipping_cost);
        target.Lorders_new_variant = res.getString(R.string.orders_new_variant);
        target.Lorders_upload_item = res.getString(R.string.orders_upload_item);
        target.Lorders_item_from_album = res.getString(R.string.orders_item_from_album);
        target.Lkronos_mobile_products_count = res.getString(R.string.kronos_mobile_products_count);
        target.Lorders_tab_item_title = res.getString(R.string.orders_tab_item_title);
        target.Lnoty_order_add_item = res.getString(R.string.noty_order_add_item);
    }

    @Override
    public void unbind() {
        // Releases only the target reference; the views, strings and drawable already assigned
        // stay in the target's fields.
        target = null;
    }
}
