/*
 * Loads the store accounts from the repository, and can first ask it to refresh store permissions.
 * If that refresh reports success, accounts are fetched again and again until the user reports
 * fresh permissions and loading is not true. Otherwise a single fetch is returned as it is.
 */
package selectstore

import account.data.AccountInfoRepository
import app.gson.SuccessResponse
import account.network.AccountsNetwork
import app.page.SingleFlowUseCase

class FetchStoreAccountUseCase(private val repository: AccountInfoRepository): SingleFlowUseCase<FetchStoreAccountUseCase.Param, AccountsNetwork>() {

    data class Param(val forcePermissionRefresh: Boolean = false)

    override suspend fun execute(params: Param): AccountsNetwork {
        if (params.forcePermissionRefresh) {
            val response: SuccessResponse = repository.fetchStorePermission()

            // A success value of null counts as a failure, the same as false.
            if (response.success != true) return fetchAccounts()

            return attemptGetAccounts()
        }

        return fetchAccounts()
    }

    private suspend fun fetchAccounts(): AccountsNetwork =
        repository.getAccounts()

    // Fetches again until the permissions are fresh and loading has finished
    private suspend fun attemptGetAccounts(): AccountsNetwork {
        val response: AccountsNetwork =
            fetchAccounts()

        // A null user or a null permissionsFresh fails this check, so another fetch follows.
        if (response.user?.permissionsFresh == true &&
            response.loading != true)
            return response

        return attemptGetAccounts()
    }
}
