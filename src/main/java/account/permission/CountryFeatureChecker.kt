/*
 * Each flag reads getAccount() afresh and treats a missing feature-flag value as on. It also
 * requires lang to equal "th" or "ph" exactly. With no account, every flag is false.
 */
package account.permission

import account.network.AccountInfoDataSource

class CountryFeatureChecker(
    private val accountPrefs: AccountInfoDataSource
) : CountryFeatures {

    override val isThailandEnabled: Boolean
        get() = accountPrefs.getAccount()?.let { account ->
            (account.featureFlipping?.thailandEnabled != false) && (account.lang == "th")
        } ?: false

    override val isPhilippinesEnabled: Boolean
        get() = accountPrefs.getAccount()?.let { account ->
            (account.featureFlipping?.philippinesEnabled != false) && (account.lang == "ph")
        } ?: false

    override val isPhilippinesPromoEnabled: Boolean
        get() = accountPrefs.getAccount()?.let { account ->
            (account.featureFlipping?.philippinesPromoEnabled != false) && (account.lang == "ph")
        } ?: false
}
