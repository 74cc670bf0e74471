package account.network

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Reply of new_account.json: the account the server created.
 */
data class CreateStoreResponse(
    @field:JsonKey("account") val account: CreateAccountNetwork
)
