/*
 * Coordinates account data between the remote AccountApi and the local AccountPrefsStore.
 * getAccount, getAccountData and logout all go through storeAccountData, which first writes the
 * account to the store and then posts a background event only when the converted account is
 * non-null. Cached reads such as title, id, token and active flag go only to the store, so they
 * reflect whatever storeAccountData last wrote. fetchAccount and getAccounts call the network
 * without caching.
 */
package account.data

import account.network.AccountInfoDataSource
import account.network.AccountsNetwork
import account.network2.AccountNetwork
import account.permission.AccountApi
import android.content.Context
import app.gson.SuccessResponse
import com.google.gson.Gson
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * Hesap bilgilerini yöneten repository.
 * Network ve cache arasında koordinasyon sağlar.
 */
class AccountInfoRepository(
    private val appWatcher: BackgroundEventHub,
    private val localDataSource: AccountPrefsStore,
    private val context: Context,
    private val service: AccountApi,
    private val gson: Gson,
) {

    // mağaza izin durumunu getir
    suspend fun fetchStorePermission(): SuccessResponse {
        val permissionInfo = service.fetchPermissions()
        // success is true when the permission response carries any errors, and false when errors
        // is null or empty.
        val isPermissionDenied = !permissionInfo.errors.isNullOrEmpty()
        return SuccessResponse(success = isPermissionDenied)
    }

    suspend fun getAccount(pageId: String): AccountNetwork {
        val networkData = service.getAccountByUsername(pageId)
        storeAccountData(networkData)
        return networkData
    }

    // Fetches the page's account without storing it.
    suspend fun fetchAccount(pageId: String): AccountNetwork = service.getAccountByUsername(pageId)

    suspend fun getAccountData(
        pageId: String
    ): AccountResponse {
        val networkData = service.getAccountByUsername(pageId)
        // Converts the network model to AccountResponse by serializing it to JSON and parsing it
        // back with Gson; the store is written only after this conversion succeeds.
        val convertedJson = gson.toJson(networkData)
        val parsedResponse = gson.fromJson(
            convertedJson,
            AccountResponse::class.java
        )
        storeAccountData(networkData)
        return parsedResponse
    }

    fun getCachedAccount(): AccountResponse? {
        return localDataSource.getAccount()
    }

    // The cached page's id (its username), or null when no account is stored.
    fun getCachedUserId(): String? = getCachedAccount()?.getPageId()

    fun getAccountToken(): String? {
        return localDataSource.getAccountKey()
    }

    suspend fun getAccounts(): AccountsNetwork {
        return service.getAccounts()
    }

    /** Notifies the app when an account is obtained. */
    private fun notifyAccountChanged(account: AccountResponse?) {
        account?.let {
            appWatcher.postEvent(BackgroundEventHub.BackgroundEvent(16, null))
        }
    }

    fun getAccountTitle(): String? {
        return getCachedAccount()?.getTitle()
    }

    fun isAccountActive(): Boolean {
        return localDataSource.isAccountActive()
    }

    fun logout() {
        storeAccountData(null)
    }

    fun storeAccountData(accountNetwork: AccountNetwork?) {
        localDataSource.setAccount(accountNetwork)

        // Same JSON round-trip as in getAccountData; for a null account Gson writes "null" and
        // parses it back to null, so logout clears the store and posts no event.
        val parsedAccount = run {
            val convertedJson = gson.toJson(accountNetwork)
            gson.fromJson(
                convertedJson,
                AccountResponse::class.java
            )
        }
        notifyAccountChanged(parsedAccount)
    }
}
