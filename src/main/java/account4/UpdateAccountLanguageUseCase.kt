/*
 * Changes the stored account's language: rejects codes that match no AppLanguage header, patches
 * the account on the server, reloads it through GetAccountUseCase, then returns the code it was
 * given.
 */
package account4

import account.network.AccountBody
import account.network.AccountInfoDataSource
import account.permission.AccountApi
import app.page.SingleFlowUseCase
import app.tordara.domain.GetAccountUseCase
import app.ui.AppLocaleManager
import http.errors.MessageException

class UpdateAccountLanguageUseCase(
    private val accountService: AccountApi,
    private val accountPreferences: AccountInfoDataSource,
    private val getAccountUseCase: GetAccountUseCase,
) : SingleFlowUseCase<String, String>() {

    override suspend fun execute(params: String): String {
        val account = accountPreferences.getAccount()
            ?: throw Exception("Could not update language.")
        val id = account.id
        // The match itself is discarded; the lookup only stops an unknown code before any network
        // call.
        AppLocaleManager.AppLanguage.values().find { it.header == params }
            ?: throw MessageException("Could not update language.")
        accountService.patchAccount(id, AccountBody(params))
        getAccountUseCase.execute(GetAccountUseCase.Params(id))
        return params
    }
}
