/*
 * Loads the account with a fixed username from AccountApi and maps it to a Result with a fixed
 * about text. A missing name becomes an empty string.
 */
package app.tordara.domain

import account.permission.AccountApi

class GetSampleAccountUseCase(
    private val service: AccountApi
) : SingleFlowUseCase<Unit?, GetSampleAccountUseCase.Result>() {

    override suspend fun execute(params: Unit?): Result {
        val sampleAccount = service.getAccountByUsername("testexample")
        return Result(
            id = sampleAccount.id,
            storeName = sampleAccount.name ?: "",
            storeAbout = "test info",
            username = sampleAccount.username,
            lang = sampleAccount.lang,
            phStructuralAddressEnabled = sampleAccount.featureFlipping?.enabled != false && sampleAccount.lang == "ph",
        )
    }

    data class Result(
        val id: Long,
        val storeName: String,
        val storeAbout: String?,
        val username: String?,
        val lang: String?,
        val phStructuralAddressEnabled: Boolean
    )
}
