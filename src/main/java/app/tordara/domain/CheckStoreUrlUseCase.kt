/*
 * Asks the account service whether the given store URL is free, sending it as the username.
 */
package app.tordara.domain

import account.network.StoreUrlCheckRequest
import account.permission.AccountApi

class CheckStoreUrlUseCase(
    private val service: AccountApi
) : SingleFlowUseCase<String, Boolean>() {

    override suspend fun execute(params: String): Boolean {

        val response = service.checkUsername(
            StoreUrlCheckRequest(params)
        )

        // A null response, or an available flag that is null or false, yields false.
        return response?.available == true
    }
}
