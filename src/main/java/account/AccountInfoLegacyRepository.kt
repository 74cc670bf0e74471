/*
 * Bridges callback-style callers to account and permission data. forceUpdate and
 * safeForceUpdateAccount collect the account use case's flow in a coroutine scope and pass each
 * emission to a ResultCallback. getCachedAccount answers at once from the local cache, and
 * fetchResult enqueues a Retrofit call. A null or empty page id ends a call early with a null
 * result.
 */
package account

import app.account.toAccountResponse
import app.injection2.lazyInject
import account.network.AccountInfoDataSource
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.account.model.AccountResponse
import data.facebook.FacebookLoginDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import callback.ResultCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import user.UserApi
import user.session.AccountInfoUseCase

object AccountInfoLegacyRepository {
    /**
     * Each dependency is reached through its holder's value inside a getter, so nothing is read
     * from a holder until a method first uses it.
     */
    private val apiLazy = lazyInject<UserApi>()

    private val accountCacheLazy = lazyInject<AccountInfoDataSource>()
    private val accountCache: AccountInfoDataSource
        get() = accountCacheLazy.value

    private val coroutineScopeLazy = lazyInject<CoroutineScope>()
    private val coroutineScope: CoroutineScope
        get() = coroutineScopeLazy.value

    private val getAccountInfoUseCaseLazy = lazyInject<AccountInfoUseCase>()
    private val accountInfoUseCase: AccountInfoUseCase
        get() = getAccountInfoUseCaseLazy.value

    private val api: UserApi
        get() = apiLazy.value
    fun forceUpdate(
        pageId: String?,
        callback: ResultCallback<AccountResponse>?
    ) {
        // A null or empty pageId reports null at once and starts no flow. Every callback here is
        // nullable, so a caller may pass none.
        if (pageId.isNullOrEmpty()) {
            callback?.onResult(null)
            return
        }
        // Upstream work runs on IO, but the collection is launched in the injected scope.
        // forceUpdate therefore returns before any result arrives, and the callback runs on that
        // scope's dispatcher.
        accountInfoUseCase(AccountInfoUseCase.AccountInfoParams(pageId))
            .flowOn(Dispatchers.IO)
            .catch { error ->
                if (error is HttpException && error.code() == 401) {
                    // Unauthorized: broadcast a global event
                    BackgroundEventHub.getInstance().postEvent(
                        BackgroundEventHub.BackgroundEvent(18, null)
                    )
                }
            }
            .onEach {
                // Only values emitted before a failure get here. The catch ends the flow on any
                // error, so a failed refresh never calls the callback; a 401 only posts the hub
                // event.
                callback?.onResult(it)
            }
            .launchIn(coroutineScope)

    }

    /**
     * Returns the use case's flow unchanged, so the collector chooses the dispatcher and the error
     * handling.
     */
    fun observeAccount(pageId: String): Flow<AccountResponse> {
        return accountInfoUseCase(AccountInfoUseCase.AccountInfoParams(pageId))
    }

    fun getCachedAccount(
        pageId: String?,
        callback: ResultCallback<AccountResponse>?
    ) {
        if (pageId.isNullOrEmpty()) {
            callback?.onResult(null)
            return
        }
        val cachedAccount =
            accountCache.getAccount()?.toAccountResponse()
        // The cache holds a single account, and it is returned only when its page id matches. For
        // example, with "p1" cached, a request for "p2" gives null.
        val result = if (cachedAccount?.getPageId() == pageId) cachedAccount else null
        callback?.onResult(result)
    }

    fun fetchResult(callback: ResultCallback<FacebookLoginDetailResponse>?) {
        api.getFacebookPermissions()
            .enqueue(object : Callback<FacebookLoginDetailResponse> {
                override fun onResponse(
                    call: Call<FacebookLoginDetailResponse>,
                    response: Response<FacebookLoginDetailResponse>
                ) {
                    // A non-2xx status, an empty body or a network failure all fall back to the
                    // default, so the callback never receives null.
                    val result = if (response.isSuccessful) response.body() else null
                    callback?.onResult(
                        result ?: FacebookLoginDetailResponse.default
                    )
                }

                override fun onFailure(call: Call<FacebookLoginDetailResponse>, t: Throwable) {
                    callback?.onResult(
                        FacebookLoginDetailResponse.default
                    )
                }
            })
    }

    /**
     * Unlike forceUpdate, this runs in the caller's scope, adds no IO dispatcher and does no
     * emptiness check on pageId. Because the catch comes after onEach, it drops every error,
     * including a 401 and anything thrown by the callback.
     */
    fun safeForceUpdateAccount(
        coroutineScope: CoroutineScope,
        pageId: String,
        callback: ResultCallback<AccountResponse>?
    ) {
        observeAccount(pageId)
            .onEach {
                callback?.onResult(it)
            }
            .catch {
            }
            .launchIn(coroutineScope)
    }
}
