/*
 * Binds one draft item row's holder to its row layout. The constructor finds seven required views
 * by id under the row root and reads two strings from the row's resources. unbind clears the view
 * fields and can be called only once.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.draft;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class OrderDetailDraftRecyclerAdapter$NormalVH_ViewBinding implements Unbinder {
  private OrderDetailDraftRecyclerAdapter.NormalVH target;

  public OrderDetailDraftRecyclerAdapter$NormalVH_ViewBinding(OrderDetailDraftRecyclerAdapter.NormalVH target,
      View source) {
    // Kept so unbind can reach the holder; a null here means the bindings were already released.
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the named
    // type.
    target.tvVariantSpinner = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_item_variant, "field 'tvVariantSpinner'", TextView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imageview_order_detail_draft_item_product, "field 'imgProduct'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_item_name, "field 'tvName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_item_amount, "field 'tvAmount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_item_price, "field 'tvPrice'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_draft_item_note, "field 'tvNote'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imageview_order_detail_draft_delete, "field 'imgDelete'", ImageView.class);

    // Both strings come from the row's own context; the holder uses them to build the variant
    // label.
    Resources res = source.getContext().getResources();
    target.Lorders_default_variant = res.getString(R.string.orders_default_variant);
    target.Lkronos_mobile_products_count = res.getString(R.string.kronos_mobile_products_count);
  }

  @Override
  public void unbind() {
    OrderDetailDraftRecyclerAdapter.NormalVH target = this.target;
    // A second call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two string fields are left in place; only view references are dropped.
    target.tvVariantSpinner = null;
    target.imgProduct = null;
    target.tvName = null;
    target.tvAmount = null;
    target.tvPrice = null;
    target.tvNote = null;
    target.imgDelete = null;
  }
}
