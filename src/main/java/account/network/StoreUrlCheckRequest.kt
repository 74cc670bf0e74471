package account.network

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Body of check_username.json: the store URL (username) whose availability is asked for.
 */
data class StoreUrlCheckRequest(
    @field:JsonKey("username") val username: String
)
