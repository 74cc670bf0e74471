/*
 * Looks up an account by username and saves the whole reply as JSON in the account preferences. It
 * then returns only the username.
 */
package app.tordara.domain

import account.permission.AccountApi
import com.google.gson.Gson
import account.preferences.AccountPreferences

class GetAccountByUsernameUseCase(
    private val service: AccountApi,
    private val accountPref: AccountPreferences,
    private val gson: Gson
) : SingleFlowUseCase<
        GetAccountByUsernameUseCase.Params,
        GetAccountByUsernameUseCase.Result
        >() {

    data class Params(
        val username: String
    )

    data class Result(
        val username: String
    )

    override suspend fun execute(
        params: Params
    ): Result {

        val response = service.getAccountByUsername(params.username)

        /**
         * The full response is saved before the Result is built, so the stored account always
         * matches this lookup.
         */
        accountPref.saveAccount(
            gson.toJson(response)
        )

        /**
         * A null username becomes an empty string.
         */
        return Result(
            username = response.username ?: ""
        )
    }
}
