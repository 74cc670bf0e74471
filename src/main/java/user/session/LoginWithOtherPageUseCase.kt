/*
 * Switches to another page: it fetches that page's account, clears the current session through
 * logout2, stores the fetched account and returns it as an AccountResponse.
 */
package user.session

import account.data.AccountInfoRepository
import app.account.toAccountResponse
import domain.UseCase
import com.dralevia.page365.service.account.model.AccountResponse

class LoginWithOtherPageUseCase(
    private val repository: AccountInfoRepository,
    private val clearDataOnLogoutUseCase: LogoutUseCase
) : UseCase<LoginWithOtherPageUseCase.Params, AccountResponse>() {

    data class Params(
        val pageId: String
    )

    override suspend fun execute(params: Params): AccountResponse {

        /**
         * Because the fetch comes first, a failed fetch throws before the current session is
         * cleared.
         */
        val accountResponse = repository.fetchAccount(params.pageId)
        clearDataOnLogoutUseCase.logout2()
        repository.storeAccountData(accountResponse)

        return accountResponse.toAccountResponse()
    }
}
