/*
 * Fetches one account by id through AccountApi, stores it in AccountPreferences as a Gson JSON
 * string, and returns only its id. The save runs before the result is built, so a failed save
 * means no result.
 */
package app.tordara.domain

import account.permission.AccountApi
import account.preferences.AccountPreferences
import com.google.gson.Gson

class GetAccountUseCase constructor(
    private val service: AccountApi,
    private val accountPref: AccountPreferences,
    private val gson: Gson
) : SingleFlowUseCase<GetAccountUseCase.Params, GetAccountUseCase.Result>() {
    override suspend fun execute(params: Params): Result {
        val account = service.getAccount(params.accountId)
        accountPref.saveAccount(gson.toJson(account))

        return Result(
            accountId = account.id
        )
    }

    data class Params(
        val accountId: Long
    )

    data class Result(
        val accountId: Long
    )
}
