/*
 * Supplies the row layout and a view holder for a list of bank-account rows, and leaves the item
 * count and binding to subclasses. onCreateViewHolder inflates one row per call without attaching
 * it to the parent. Each holder looks up its five child views by id once, so later binds reuse
 * them without searching again.
 */
package com.dralevia.page365.flow.storefront.accountbalance.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;

import app.ui.ViewUtils;

public abstract class AccountBalanceAdapter extends RecyclerView.Adapter<AccountBalanceAdapter.AccountBalanceViewHolder> {
    @Override
    public AccountBalanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving insertion to RecyclerView.
        return new AccountBalanceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_account_balance_item, viewGroup, false));
    }

    /**
     * Declared as an inner class, so every holder keeps a reference to its adapter instance.
     */
    public class AccountBalanceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deleteButton;
        public final ImageView logoView;
        public final CardView logoContainer;
        public final TextView subtitleView;
        public final TextView titleView;

        public AccountBalanceViewHolder(View view) {
            super(view);
            this.deleteButton = (ImageView) view.findViewById(R.id.imageview_account_balance_item_delete);
            this.logoView = (ImageView) view.findViewById(R.id.imageview_account_balance_item_logo);
            this.logoContainer = (CardView) view.findViewById(R.id.cardview_account_balance_item_logo_container);
            this.subtitleView = (TextView) view.findViewById(R.id.textview_account_balance_item_subtitle);
            this.titleView = (TextView) view.findViewById(R.id.textview_account_balance_item_title);
            ViewUtils.enableLiftOnTouch(view);
        }
    }
}
