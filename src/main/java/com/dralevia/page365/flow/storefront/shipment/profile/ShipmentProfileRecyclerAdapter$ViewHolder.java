/*
 * Declares a RecyclerView view holder that also acts as a view click listener, with an empty click
 * handler.
 */
package com.dralevia.page365.flow.storefront.shipment.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShipmentProfileRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected ShipmentProfileRecyclerAdapter$ViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
