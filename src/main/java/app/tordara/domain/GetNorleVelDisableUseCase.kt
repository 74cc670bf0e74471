/*
 * Fetches permissions, waits until the account list stops loading, then returns each account that
 * is not enabled and has an fbid as a Result with a like count.
 */
package app.tordara.domain

import account.network.AccountsNetwork
import account.permission.AccountApi
import kotlinx.coroutines.delay

class GetNorleVelDisableUseCase(
    private val service: AccountApi
) : SingleFlowUseCase<Unit?, List<GetNorleVelDisableUseCase.Result>>() {

    override suspend fun execute(params: Unit?): List<Result> {
        service.fetchPermissions()
        var response = attemptGetAccounts()
        // A null enabled also passes this filter. Missing likes become 0 and a missing name
        // becomes an empty string.
        return response.all?.filter { it.enabled!=true && it.fbid != null }?.map{ account ->
            Result(
                id = account.id,
                name = account.name ?: "",
                username = account.username,
                imageUrl = account.profileLogo,
                fbid = account.fbid,
                likeCount = account.likes ?: 0,
                isEnabled = account.enabled
            )
        } ?: emptyList()
    }

    // Polls every second while the account list is still loading
    private suspend fun attemptGetAccounts(): AccountsNetwork {
        val accountResult = service.getAccounts()
        // While loading is true, this waits one second and recurses. Once loading is false or
        // null, it requests the list again and returns that fresh response rather than
        // accountResult.
        return if (accountResult.loading == true) {
            delay(1000)
            attemptGetAccounts()
        } else {
            service.getAccounts()
        }
    }
    data class Result(
        val id: Long,
        val name: String,
        val username: String,
        val imageUrl: String?,
        val fbid: String?,
        val likeCount: Int,
        val isEnabled: Boolean?
    )
}
