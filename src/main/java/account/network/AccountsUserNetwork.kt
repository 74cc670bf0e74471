package account.network

/**
 * Wire model for the signed-in user; all fields are optional.
 */
data class AccountsUserNetwork(
    @field:he.c_2("admin") val admin: Boolean? = null,
    @field:he.c_2("auth_page_path") val authPagePath: String? = null,
    @field:he.c_2("email") val email: String? = null,
    @field:he.c_2("fbid") val fbid: String? = null,
    @field:he.c_2("id") val id: Int? = null,
    @field:he.c_2("lang") val lang: String? = null,
    @field:he.c_2("name") val name: String? = null,
    @field:he.c_2("permissions_error") val permissionsError: Int? = null,
    @field:he.c_2("permissions_fresh") val permissionsFresh: Boolean? = null,
    @field:he.c_2("picture") val picture: String? = null,
    @field:he.c_2("support_link") val supportLink: String? = null
) {
    /**
     * A missing permissions_error is treated as zero, so only a negative value reports an error;
     * positive values do not.
     */
    val hasPermissionError: Boolean
        get() = (permissionsError ?: 0) < 0
}
