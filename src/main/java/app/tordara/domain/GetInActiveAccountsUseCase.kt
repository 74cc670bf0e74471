/*
 * Lists the accounts from AccountApi whose enabled flag is explicitly false and maps each one to a
 * Result for display.
 */
package app.tordara.domain

import account.permission.AccountApi

class GetInActiveAccountsUseCase(
    private val service: AccountApi
) : SingleFlowUseCase<Unit?, List<GetInActiveAccountsUseCase.Result>>() {

    override suspend fun execute(params: Unit?): List<Result> {
        // Accounts whose enabled is true or null are dropped. A null all list gives an empty list,
        // and a null name becomes an empty string.
        return service.getAccounts().all?.filter { it.enabled == false }?.map { account ->
            Result(
                id = account.id,
                name = account.name ?: "",
                username = account.username,
                imageUrl = account.profileLogo,
                isEnabled = account.enabled
            )
        } ?: emptyList()
    }

    data class Result(
        val id: Long,
        val name: String,
        val username: String,
        val imageUrl: String?,
        val isEnabled: Boolean?
    )
}
