/*
 * Declares a row view holder whose only constructor is protected and passes null as the item view.
 */
package com.dralevia.page365.flow.generic.tour.accountbalance;

import androidx.recyclerview.widget.RecyclerView;

public class TourAccountBalanceRecyclerAdapter$NormalVH extends RecyclerView.ViewHolder {

    protected TourAccountBalanceRecyclerAdapter$NormalVH() {
        super(null);
    }
}
