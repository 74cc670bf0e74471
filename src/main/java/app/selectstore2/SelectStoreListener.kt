/*
 * Callback that receives the picked store's account data and a context to act on it.
 */
package app.selectstore2

import account.network.AccountsAllNetwork
import android.content.Context

/** Told which store of the list the user picked. */
interface SelectStoreListener {
    fun onStoreSelected(context: Context, account: AccountsAllNetwork)
}
