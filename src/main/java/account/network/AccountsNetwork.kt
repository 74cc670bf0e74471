/*
 * Top-level Gson response shape whose all list carries AccountsAllNetwork entries and whose user
 * field carries an AccountsUserNetwork, with every key optional.
 */
package account.network

/**
 * The List<Any> and Any properties have no concrete type, so Gson fills them with generic maps,
 * lists, strings, numbers or booleans.
 */
data class AccountsNetwork(
    @field:com.google.gson.annotations.SerializedName("all") val all: List<AccountsAllNetwork>? = null,
    @field:com.google.gson.annotations.SerializedName("env") val env: String? = null,
    @field:com.google.gson.annotations.SerializedName("fb_permissions") val fbPermissions: List<Any>? = null,
    @field:com.google.gson.annotations.SerializedName("lang") val lang: String? = null,
    @field:com.google.gson.annotations.SerializedName("loading") val loading: Boolean? = null,
    @field:com.google.gson.annotations.SerializedName("messages") val messages: AccountsMessages? = null,
    @field:com.google.gson.annotations.SerializedName("origin") val origin: Any? = null,
    @field:com.google.gson.annotations.SerializedName("permissions") val permissions: List<Any>? = null,
    @field:com.google.gson.annotations.SerializedName("user") val user: AccountsUserNetwork? = null
)
