/*
 * Stores the account as Gson JSON in one SharedPreferences entry. setAccount and saveAccount write
 * that entry. getAccount reads and parses it, and the other queries call getAccount again, so each
 * call parses the stored JSON afresh.
 */
package account.network

import android.content.Context
import android.content.SharedPreferences
import account.network2.AccountNetwork
import account.network2.currentPlan
import account.preferences.AccountPreferences
import app.plan.PlanTier
import com.google.gson.Gson
import com.dralevia.page365.api.account.data.account.AccountPaymentMethodNetwork

class AccountInfoLocalDataSource(
    private val context: Context,
    private val gson: Gson,
) : AccountInfoDataSource, AccountPreferences {
    /**
     * MODE_PRIVATE limits the preferences file to this app.
     */
    private fun preferences(): SharedPreferences =
        context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE)

    private var cachedAccount: AccountNetwork? = null

    companion object {
        private const val ACCOUNT_INFO = "AccountInfoLocalDataSource"
    }

    override fun getAccount(): AccountNetwork?
    {
        val preferences = preferences()
        return preferences.getString("accountResponse",null)?.let {
            // Stored JSON that is malformed or no longer matches AccountNetwork yields null
            // instead of throwing.
            runCatching {
                gson.fromJson(it,AccountNetwork::class.java)
            }.getOrNull()
        }
    }

    override fun getAccountKey() = getAccount()?.lang

    override fun isThaiOrPhilippines(): Boolean {
        val key = getAccountKey()
        // Only the exact lowercase values "th" and "ph" match. A missing account or a null lang
        // gives false.
        return (key == "th" || key == "ph")
    }
    override fun getAddress() = getAccount()?.username

    override fun setAccount(account: AccountNetwork?) {
        cachedAccount = account
        val editor = preferences().edit()
        // A null account removes the entry, so later reads return null rather than the previous
        // account.
        if (account != null) editor.putString("accountResponse", gson.toJson(account))
        else editor.remove("accountResponse")
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAccount call made right afterwards already sees the change.
        editor.apply()
    }

    // The same entry setAccount writes, given as JSON.
    override fun saveAccount(json: String) {
        // The string is stored unchecked, and JSON that Gson cannot parse makes getAccount return
        // null.
        preferences().edit().putString("accountResponse", json).apply()
    }

    override fun getCurrentAccount(): AccountNetwork? {
        return getAccount()
    }

    override fun isVerified(): Boolean {
        // Returns false when the account, its payment method or its status is missing.
        return getAccount()?.paymentMethod?.status == AccountPaymentMethodNetwork.Status.VERIFIED
    }

    override fun getCurrency(): String? {
        return getAccount()?.currency
    }

    override fun getAccountSummary(): PlanTier? {
        return getAccount()?.currentPlan
    }
}
