/*
 * Base adapter for a shipment history list. It inflates the same item layout for every row and
 * leaves data binding and the shipment list to subclasses through setShipments. Each ViewHolder
 * binds its seven views at construction, so a subclass can fill them directly when binding rows.
 */
package com.dralevia.page365.flow.storefront.shipment.history.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import java.util.List;

import app.shipping2.ShipmentNetwork;

public abstract class ShipmentHistoryRecyclerAdapter extends RecyclerView.Adapter<ShipmentHistoryRecyclerAdapter.ViewHolder> {

    /**
     * The int argument is RecyclerView's view type; it is not read, so every holder gets the same
     * layout, inflated without attaching because RecyclerView adds rows itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
        final View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.view_shipment_history_item,
                viewGroup,
                false
        );
        return new ViewHolder(listItem);
    }

    public abstract void setShipments(List<ShipmentNetwork> shipments);

    /**
     * Not static, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview_shipment_history_item_status)
        public ImageView imgStatus;
        @BindView(R.id.textview_shipment_history_item_weight)
        public TextView tvWeight;
        @BindView(R.id.textview_shipment_history_item_price)
        public TextView tvPrice;
        @BindView(R.id.textview_shipment_history_item_name)
        public TextView tvName;
        @BindView(R.id.textview_shipment_history_item_status_description)
        public TextView tvStatusDescription;
        @BindView(R.id.textview_shipment_history_item_order_no)
        public TextView tvOrderNo;
        @BindView(R.id.textview_shipment_history_item_tracking_no)
        public TextView tvTrackingNo;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Binding in the constructor means the fields are filled once per holder and stay
            // valid while RecyclerView reuses it for other shipments.
            ButterKnife.bind(this, itemView);
        }
    }
}
