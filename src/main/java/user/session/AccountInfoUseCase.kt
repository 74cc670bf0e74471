package user.session

import account.data.AccountInfoRepository
import app.page.SingleFlowUseCase
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * Use case for loading the account data of a page by its user name
 */
class AccountInfoUseCase(
    private val accountInfoRepository: AccountInfoRepository
) : SingleFlowUseCase<AccountInfoUseCase.AccountInfoParams, AccountResponse>() {

    data class AccountInfoParams(
        val pageUserName: String
    )

    /**
     * Loads account data for the given page user name through the repository, with no caching or
     * transformation here.
     */
    override suspend fun execute(params: AccountInfoParams): AccountResponse {
        return accountInfoRepository.getAccountData(params.pageUserName)
    }
}
