/*
 * Re-enables a store account and caches it: it sends either an empty account update or a
 * reactivate call, waits one second, fetches the account again, saves it as JSON in preferences
 * and returns a smaller view of it.
 */
package app.tordara.domain

import account.network.AccountBody
import account.permission.AccountApi
import account.preferences.AccountPreferences
import com.google.gson.Gson
import kotlinx.coroutines.delay

class ReactiveStoreUseCase(
  private val service: AccountApi,
  private val prefs: AccountPreferences,
  private val gson: Gson
) : SingleFlowUseCase<ReactiveStoreUseCase.Params, ReactiveStoreUseCase.ReactiveStoreAccount>() {

  override suspend fun execute(params: Params): ReactiveStoreAccount {
    // A null flag takes the empty-update path, and both true and false take the reactivate path.
    if (params.isEnabled == null) {
      service.updateAccount(params.username, AccountBody.empty())
    } else {
      service.reactivateAccount(params.username)
    }

    delay(1000)

    val account = service.getAccountByUsername(params.username)
    // The full fetched account is cached, not the trimmed object returned below.
    prefs.saveAccount(gson.toJson(account))
    return ReactiveStoreAccount(
      id = account.id,
      username = account.username,
      storeName = account.name.orEmpty(),
      logo = account.logo,
      email = account.email
    )
  }

  data class Params(
    val username: String,
    val isEnabled: Boolean?
  )

  class ReactiveStoreAccount(
    val id: Long,
    val username: String,
    val storeName: String,
    val logo: String?,
    val email: String?
  )
}
