package app.data

/**
 * Where the store onboarding keeps the account it has just created, fetched or reactivated, as the
 * JSON of account.network2.AccountNetwork.
 */
interface AccountPreferences {
    fun saveAccount(json: String)
}
