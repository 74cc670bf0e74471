/*
 * Lists bank accounts in a pull-to-refresh list and lets the user add, edit and delete them,
 * acting as the view half of an MVP pair. Lifecycle order matters: onCreate reads the account id,
 * onCreateView inflates and binds the views, onViewCreated wires the toolbar, listeners and list,
 * and onActivityCreated starts the presenter. The presenter pushes rows through showAccounts and
 * state through setRefreshing, setEnabled and showError. User actions flow back to it through
 * addAccount, loadAccounts, updateAccount and deleteAccount. Every delete, whether from a row or
 * from the edit screen, first passes through an OK/Cancel confirmation.
 */
package com.dralevia.page365.flow.storefront.accountbalance.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.service.settings.setting.model.BankAccountGson;

import app.dialog.BaseDialogFragment;
import app.ui.DialogUtils;
import app.ui.FabScrollHelper;
import app.ui.ServiceLocator;
import view.MvpView;
import bank.BankAccountEditFragment;
import app.orders.ui.BankLogos;
import presentation.AccountBalancePresenter;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceFragment extends BaseDialogFragment implements MvpView<AccountBalancePresenter>, View.OnClickListener {
    @BindView(R.id.fab_account_balance_add)
    FloatingActionButton mFabAdd;

    @BindView(R.id.recyclerview_account_balance)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefreshlayout_account_balance)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    /**
     * Taken from ServiceLocator when the fragment is constructed; setPresenter can replace it
     * later.
     */
    private AccountBalancePresenter presenter = ServiceLocator.get(AccountBalancePresenter.class);
    /**
     * Stays null when the fragment has no arguments and becomes the empty string when the
     * ACCOUNT_ID key is absent; it is passed to each edit screen.
     */
    private String accountId;
    /**
     * Starts empty so the adapter reports zero rows before the first showAccounts call.
     */
    private List<BankAccountGson> accounts = new ArrayList<>();

    private void setupRecycler() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter field is set by its initializer when the fragment is constructed, so it
        // already exists by the time the views are created.
        this.mRecyclerView.setAdapter(this.adapter);
        FabScrollHelper.attach(this.mRecyclerView, this.mFabAdd);
    }

    private void setupToolbar() {
        this.mToolbar.setTitle(R.string.settings_payment_title);
        setupToolbar(this.mToolbar);
    }

    private void setupListeners() {
        this.mFabAdd.setOnClickListener(this);
        // Pulling the list down reloads the accounts through the presenter with
        // loadAccounts(true).
        setupSwipeRefresh(this.mSwipeRefreshLayout, () -> refreshAccounts());
    }

    private void refreshAccounts() {
        this.presenter.loadAccounts(true);
    }

    private void deleteAfterConfirm(BankAccountGson account, Boolean agree) throws Exception {
        // Only an OK answer deletes; Cancel leaves the account untouched.
        if (agree.booleanValue()) {
            this.presenter.deleteAccount(account);
        }
    }

    private void confirmDelete(BankAccountGson account) {
        DialogUtils.showOkCancelDialogRes(getContext(), null, R.string.swal_delete_bank_title, agree -> deleteAfterConfirm(account, agree));
    }

    public void openAccountDetails(BankAccountGson account) {
        // The edit screen reports back through this listener. A save goes straight to the
        // presenter, while a delete request goes through the same confirmation as a row's delete
        // button.
        pushFragment(BankAccountEditFragment.newInstance(this.accountId, account, new BankAccountEditFragment.Listener() {
            @Override
            public void onSave(BankAccountGson account) {
                AccountBalanceFragment.this.presenter.updateAccount(account);
            }

            @Override
            public void onDelete(BankAccountGson account) {
                AccountBalanceFragment.this.confirmDelete(account);
            }
        }));
    }

    /** The presenter's accounts, listed. */
    public void showAccounts(List<BankAccountGson> accounts) {
        // The list reference is replaced rather than copied, and every row is redrawn; a null list
        // shows as zero rows.
        this.accounts = accounts;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.presenter.start();
    }

    @Override
    public void onClick(View view) {
        // The add button is the only view registered with this listener here, and the id check
        // keeps any other view from triggering an add.
        if (view.getId() == this.mFabAdd.getId()) {
            this.presenter.addAccount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.accountId = getArguments().getString("ACCOUNT_ID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_balance, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupListeners();
        setupRecycler();
    }

    @Override
    public String getScreenName() {
        return "AccountBalanceList";
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setRefreshing(boolean active) {
        if (active) {
            showRefreshing();
        } else {
            hideRefreshing();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The button may not be bound when the presenter calls this, so the null check avoids
        // touching a missing view.
        if (this.mFabAdd != null) {
            this.mFabAdd.setEnabled(enabled);
        }
    }

    @Override
    public void setPresenter(AccountBalancePresenter presenter) {
        this.presenter = presenter;
    }

    private AccountBalanceAdapter adapter = new AccountBalanceAdapter() {
        @Override
        public int getItemCount() {
            if (AccountBalanceFragment.this.accounts == null) {
                return 0;
            }
            return AccountBalanceFragment.this.accounts.size();
        }

        @Override
        public void onBindViewHolder(AccountBalanceAdapter.AccountBalanceViewHolder accountBalanceViewHolder, int position) {
            // Guards against a position past the end of the current list, such as position 3 when
            // only 3 accounts remain.
            if (getItemCount() <= position) {
                return;
            }
            BankAccountGson account = (BankAccountGson) AccountBalanceFragment.this.accounts.get(position);
            if (account != null) {
                Drawable logo = BankLogos.getLogo(account.getBankName().getSlug(), accountBalanceViewHolder.itemView.getContext());
                accountBalanceViewHolder.logoView.setImageDrawable(logo);
                accountBalanceViewHolder.titleView.setText(account.getName());
                accountBalanceViewHolder.subtitleView.setText(account.getSubtitle());
                View.OnClickListener openClick = v -> openAt(accountBalanceViewHolder, v);
                // Locked accounts cannot be deleted; tapping them only shows a tooltip
                if (account.isLocked()) {
                    // Recycled holders keep their old listeners, so both click handlers are
                    // reassigned on every bind. Removing the delete listener here stops a holder
                    // that last showed an unlocked account from deleting this one.
                    accountBalanceViewHolder.deleteButton.setImageResource(R.drawable.ic_lock_outline_grey_24dp);
                    accountBalanceViewHolder.deleteButton.setOnClickListener(null);
                    accountBalanceViewHolder.itemView.setOnClickListener(v -> showLockedTooltip(v));
                    return;
                }
                // The early return above keeps the open listener off locked rows, while unlocked
                // rows get the close icon and both the delete and open handlers.
                accountBalanceViewHolder.deleteButton.setImageResource(R.drawable.ic_close_grey_24dp);
                accountBalanceViewHolder.deleteButton.setOnClickListener(v -> deleteAt(accountBalanceViewHolder, v));
                accountBalanceViewHolder.itemView.setOnClickListener(openClick);
            }
        }

        private void deleteAt(AccountBalanceAdapter.AccountBalanceViewHolder holder, View v) {
            // The row is looked up by its layout position at click time, so a tap resolves to the
            // account shown there now, not the one bound earlier.
            BankAccountGson account = (BankAccountGson) AccountBalanceFragment.this.accounts.get(holder.getLayoutPosition());
            AccountBalanceFragment.this.confirmDelete(account);
        }

        private void openAt(AccountBalanceAdapter.AccountBalanceViewHolder holder, View view) {
            BankAccountGson account = (BankAccountGson) AccountBalanceFragment.this.accounts.get(holder.getLayoutPosition());
            AccountBalanceFragment.this.openAccountDetails(account);
        }

        private void showLockedTooltip(View view) {
            AccountBalanceFragment.this.showToast(view.getContext().getString(R.string.storefront_credit_card_profile_tooltip_process));
        }
    };
}
