/*
 * Holds a user's profile as Gson decodes it from snake_case keys, every one optional, and derives
 * one flag from the numeric permissions_error code.
 */
package account.network

data class AccountsUserNetwork(
    @field:com.google.gson.annotations.SerializedName("admin") val admin: Boolean? = null,
    @field:com.google.gson.annotations.SerializedName("auth_page_path") val authPagePath: String? = null,
    @field:com.google.gson.annotations.SerializedName("email") val email: String? = null,
    @field:com.google.gson.annotations.SerializedName("fbid") val fbid: String? = null,
    @field:com.google.gson.annotations.SerializedName("id") val id: Int? = null,
    @field:com.google.gson.annotations.SerializedName("lang") val lang: String? = null,
    @field:com.google.gson.annotations.SerializedName("name") val name: String? = null,
    @field:com.google.gson.annotations.SerializedName("permissions_error") val permissionsError: Int? = null,
    @field:com.google.gson.annotations.SerializedName("permissions_fresh") val permissionsFresh: Boolean? = null,
    @field:com.google.gson.annotations.SerializedName("picture") val picture: String? = null,
    @field:com.google.gson.annotations.SerializedName("support_link") val supportLink: String? = null
) {
    /**
     * A missing permissions_error is read as 0, and only negative codes count as an error: -1
     * gives true, while null, 0 or 3 give false.
     */
    val hasPermissionError: Boolean
        get() = (permissionsError ?: 0) < 0
}
