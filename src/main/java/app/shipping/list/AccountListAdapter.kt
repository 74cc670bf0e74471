/*
 * Shows bank accounts in a RecyclerView, with DiffUtil working out row changes when a new list is
 * submitted. Every row is bound with the same listener and an adapter-wide actionsEnabled flag,
 * which is passed to AccountItemViewHolder.bind.
 */
package app.shipping.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import pm.BankAccountUiModel as BankAccount
import app.binding2.BankAccountItemBinding

class AccountListAdapter(
    private val listener: AccountActionListener,
) : ListAdapter<BankAccount, AccountItemViewHolder>(AccountDiffCallback()) {

    /**
     * Not part of any item, so DiffUtil cannot see changes to it; setActionsEnabled rebinds the
     * rows by hand.
     */
    private var actionsEnabled: Boolean = true

    class AccountDiffCallback : DiffUtil.ItemCallback<BankAccount>() {
        override fun areItemsTheSame(oldItem: BankAccount, newItem: BankAccount): Boolean {
            // Compare based on the unique ID.
            return oldItem.id == newItem.id
        }

        /**
         * Depends on BankAccountUiModel's equals; only rows whose contents differ are rebound.
         */
        override fun areContentsTheSame(oldItem: BankAccount, newItem: BankAccount): Boolean {
            // Compare using the object's equals.
            return oldItem == newItem
        }
    }

    /**
     * Callbacks raised by AccountItemViewHolder for user actions on a row.
     */
    interface AccountActionListener {
        fun onCheckedChanged(id: Long, isChecked: Boolean)
        fun onItemLongClick(item: BankAccount)
        fun onDeleteClick(item: BankAccount)
        fun onItemClick(item: BankAccount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountItemViewHolder {
        val binding = BankAccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountItemViewHolder, position: Int) {
        val dataItem = getItem(position)
        holder.bind(dataItem, listener, actionsEnabled)
    }

    /**
     * Example: with 3 items this rebinds positions 0 to 2 with the new flag; an empty list skips
     * the notify.
     */
    fun setActionsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        if (itemCount > 0) {
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
