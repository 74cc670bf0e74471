/*
 * Merges three sources into one account stream: the account in the prefs store, an optional
 * one-shot fetch through the use case, and account payloads posted on the background event hub.
 * The hub observer is registered before the cache is read. It is removed when the collector
 * cancels or the fetch fails. distinctUntilChanged drops consecutive equal accounts.
 */
package account

import account.data.AccountPrefsStore
import account.network2.AccountNetwork
import app.account.toAccountResponse
import logging.Logger
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import user.session.AccountInfoUseCase
import java.util.Observer

class AccountObserver(
    private val dataSource: AccountPrefsStore,
    private val getAccountInfoUseCase: AccountInfoUseCase
) {

    fun getAccount(forceRefresh: Boolean = true): Flow<AccountResponse> = callbackFlow {
        // Only events with id 12 are forwarded, and either payload type becomes an
        // AccountResponse. trySend does not suspend the posting thread; if it fails, the value is
        // lost.
        val observer = Observer { _, arg ->
            val backgroundEvent = arg as? BackgroundEventHub.BackgroundEvent ?: return@Observer

            if (backgroundEvent.eventId == 12) {
                Logger.log("CODE_ACCOUNT_REFRESH")
                when (val payload = backgroundEvent.payload) {
                    is AccountResponse -> trySend(payload)
                    is AccountNetwork -> trySend(payload.toAccountResponse())
                }
            }
        }
        // Registering first means an event posted while the cache is read is still delivered.
        BackgroundEventHub.getInstance().addObserver(observer)
        Logger.log("start observing")

        dataSource.getAccount()?.let {
            trySend(it)
            Logger.log("get account from cache")
        }

        if (forceRefresh) {
            Logger.log("forceRefresh account")
            // The refresh uses the cached account's page id, so with nothing cached no fetch
            // happens. first() takes only one emission.
            dataSource.getAccount()?.getPageId()?.let {
                try {
                    trySend(getAccountInfoUseCase(AccountInfoUseCase.AccountInfoParams(it)).first())
                } catch (e: Throwable) {
                    // awaitClose is never reached on this path, so the observer must be removed
                    // here. Rethrowing then closes the flow with the error.
                    BackgroundEventHub.getInstance().removeObserver(observer)
                    throw e
                }
            }
        }

        awaitClose {
            BackgroundEventHub.getInstance().removeObserver(observer)
            Logger.log("stop observing")
        }
    }.distinctUntilChanged()

    // Loads a fresh account for the cached page id, or null when nothing is cached
    suspend fun fetchAccount(): AccountResponse? {
        // Use-case errors propagate to the caller rather than being caught here.
        val pageId = dataSource.getAccount()?.getPageId() ?: return null
        return getAccountInfoUseCase(AccountInfoUseCase.AccountInfoParams(pageId)).first()
    }
}
