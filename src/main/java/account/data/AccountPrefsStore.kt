/*
 * Reads and writes the stored account through AccountInfoDataSource; every getter re-reads it,
 * converting it to an AccountResponse or taking its appToken, and the active flag is false when
 * nothing is stored.
 */
package account.data

import account.network.AccountInfoDataSource
import account.network2.AccountNetwork
import app.account.toAccountResponse
import com.dralevia.page365.service.account.model.AccountResponse

class AccountPrefsStore(private val accountPrefs: AccountInfoDataSource) {
    fun getAccount(): AccountResponse? = currentAccount()?.toAccountResponse()
    fun getAccountKey(): String? = currentAccount()?.appToken
    fun isAccountActive(): Boolean = getAccount()?.isOnline() == true
    fun setAccount(account: AccountNetwork?) = accountPrefs.setAccount(account)
    private fun currentAccount() = accountPrefs.getAccount()
}
