/*
 * Adapts one AccountsAllNetwork entry for a store-selection list and supplies a DiffUtil callback
 * that compares two lists of these models.
 */
package account.ui

import account.network.AccountsAllNetwork
import androidx.recyclerview.widget.DiffUtil

data class PageInfoSelectStoreUiModel(
    val account: AccountsAllNetwork
) {

    val accountId: Long?
        get() = account.accountId

    /**
     * Missing parts become empty, so users 3 with adminAmount null gives "3 / ".
     */
    val idWithCount: String
        get() = "${account.users ?: ""} / ${account.adminAmount ?: ""}"

    val displayName: String?
        get() = account.profileLogo

    val email: String
        get() = account.name ?: ""

    val description: String
        get() = account.plan ?: ""

    /**
     * A null or 0 count shows no badge, 1 to 999 shows the count itself, and a larger count such
     * as 1500 shows 999+.
     */
    val badgeText: String
        get() = account.unreadCount?.let { count ->
            when (count) {
                0 -> ""
                in 1..999 -> count.toString()
                else -> "999+"
            }
        } ?: ""

    class AccountDiffCallback(
        private val oldItems: List<PageInfoSelectStoreUiModel>,
        private val newItems: List<PageInfoSelectStoreUiModel>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Rows match by account.id, and a matched row counts as changed only when its two account
         * objects compare unequal.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].account.id == newItems[newItemPosition].account.id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].account == newItems[newItemPosition].account
    }
}
