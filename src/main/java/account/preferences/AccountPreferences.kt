/*
 * Single-call contract that receives the account as an unparsed JSON string.
 */
package account.preferences

/**
 * Keeps the current account as the JSON the back end sent; AccountInfoLocalDataSource is the store.
 */
interface AccountPreferences {
    fun saveAccount(json: String)
}
