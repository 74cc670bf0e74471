/*
 * Contract for reading and storing the current account and for values derived from it, such as
 * language key, verification state, currency and plan tier.
 */
package account.network

import account.network2.AccountNetwork
import app.plan.PlanTier

interface AccountInfoDataSource {
    fun getAccount(): AccountNetwork?
    fun getAccountKey(): String?
    fun isThaiOrPhilippines(): Boolean
    fun getAddress(): String?
    fun setAccount(account: AccountNetwork?)
    fun getCurrentAccount(): AccountNetwork?
    fun isVerified(): Boolean
    fun getCurrency(): String?
    fun getAccountSummary(): PlanTier?
}
