/*
 * Builds the navigation action from the bank account list to the add/edit form. The chosen account
 * travels in the Bundle under "bankAccount", which BankAccountArgs.fromBundle reads back.
 */
package app.shipping.list

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.setting.model.BankAccountGson

/** The bank account list's directions (navigation_payment_method): on to the add/edit form. */
object BankAccountListDirections {
    /**
     * Each call returns a new directions object, so no account carries over from one navigation to
     * the next.
     */
    @JvmStatic
    fun actionBankAccountListFragmentToEditBankAccountFragment() = ToEditBankAccount()

    /** Without an account the form adds one; [setData] gives it the account to edit. */
    class ToEditBankAccount : NavDirections {
        private var bankAccount: BankAccountGson? = null

        fun setData(account: BankAccountGson?) = apply { bankAccount = account }

        override val actionId: Int get() = R.id.action_bankAccountListFragment_to_editBankAccountFragment
        // A new Bundle is built on each read. A null account is stored as null, which the form
        // reads as adding an account.
        override val arguments: Bundle get() = Bundle().apply { putParcelable("bankAccount", bankAccount) }
    }
}
