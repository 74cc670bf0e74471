/*
 * Connects AccountBalanceFragment's add button, list, refresh layout and toolbar to its inflated
 * view and later releases them. Every lookup by id must find a view of the declared type. unbind
 * nulls the four fields and the target, so the fragment's views are unusable afterwards, and a
 * second call throws IllegalStateException.
 */
package com.dralevia.page365.flow.storefront.accountbalance.main;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class AccountBalanceFragment_ViewBinding implements Unbinder {
    private AccountBalanceFragment target;

    public AccountBalanceFragment_ViewBinding(AccountBalanceFragment target, View source) {
        // The target is stored so that unbind can later clear the same fragment's fields.
        this.target = target;
        target.mFabAdd = Utils.findRequiredViewAsType(source, R.id.fab_account_balance_add, "field 'mFabAdd'", FloatingActionButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_account_balance, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_account_balance, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AccountBalanceFragment target = this.target;
        if (target != null) {
            // Nulling the target before the fields marks this binding as spent.
            this.target = null;
            target.mFabAdd = null;
            target.mRecyclerView = null;
            target.mSwipeRefreshLayout = null;
            target.mToolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
