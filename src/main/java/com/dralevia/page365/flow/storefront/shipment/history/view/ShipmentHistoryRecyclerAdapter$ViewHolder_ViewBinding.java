/*
 * Fills the seven view fields of a ShipmentHistoryRecyclerAdapter row holder from its item view
 * and clears them again on unbind. findRequiredViewAsType uses the field name in its error, so an
 * item layout without one of these ids, or with the wrong view type, fails while the holder is
 * built. After unbind the holder's fields are null and this object drops its reference to the
 * holder.
 */
package com.dralevia.page365.flow.storefront.shipment.history.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class ShipmentHistoryRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null only between construction and unbind; null means the bindings were cleared.
     */
    private ShipmentHistoryRecyclerAdapter.ViewHolder target;

    public ShipmentHistoryRecyclerAdapter$ViewHolder_ViewBinding(final ShipmentHistoryRecyclerAdapter.ViewHolder target, final View source) {
        this.target = target;

        target.imgStatus = (ImageView) Utils.findRequiredViewAsType(source, R.id.imageview_shipment_history_item_status, "field 'imgStatus'", ImageView.class);
        target.tvWeight = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_shipment_history_item_weight, "field 'tvWeight'", TextView.class);
        target.tvPrice = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_shipment_history_item_price, "field 'tvPrice'", TextView.class);
        target.tvName = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_shipment_history_item_name, "field 'tvName'", TextView.class);
        target.tvStatusDescription = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_shipment_history_item_status_description, "field 'tvStatusDescription'", TextView.class);
        target.tvOrderNo = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_shipment_history_item_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvTrackingNo = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_shipment_history_item_tracking_no, "field 'tvTrackingNo'", TextView.class);
    }

    public void unbind() {
        final ShipmentHistoryRecyclerAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because the first call already released the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgStatus = null;
        target.tvWeight = null;
        target.tvPrice = null;
        target.tvName = null;
        target.tvStatusDescription = null;
        target.tvOrderNo = null;
        target.tvTrackingNo = null;
    }
}
