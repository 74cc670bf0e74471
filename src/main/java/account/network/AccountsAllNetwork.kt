package account.network

/**
 * Wire model for one account entry; every field is nullable with a default except id and username,
 * so a payload lacking either of those cannot be built.
 */
data class AccountsAllNetwork(

    @field:he.c_2("active_admins") val activeAdmins: String? = null,

    @field:he.c_2("active_admins_id") val activeAdminsId: Int? = null,

    @field:he.c_2("activities") val activities: List<String>? = null,

    @field:he.c_2("admin") val admin: AccountsAdminNetwork? = null,

    @field:he.c_2("admin_amount") val adminAmount: Int? = null,

    @field:he.c_2("admin_exceed") val adminExceed: Boolean? = null,

    @field:he.c_2("banned") val banned: Boolean? = null,

    @field:he.c_2("can_access") val canAccess: Boolean? = null,

    @field:he.c_2("can_access_new_frontend") val canAccessNewFrontend: Boolean? = null,

    @field:he.c_2("enabled") val enabled: Boolean? = null,

    @field:he.c_2("fbid") val fbid: String? = null,

    @field:he.c_2("id") val id: Long,

    @field:he.c_2("likes") val likes: Int? = null,

    @field:he.c_2("name") val name: String? = null,

    @field:he.c_2("new_frontend_url") val newFrontendUrl: String? = null,

    @field:he.c_2("plan") val plan: String? = null,

    @field:he.c_2("profile_logo") val profileLogo: String? = null,

    @field:he.c_2("role") val role: String? = null,

    @field:he.c_2("unread_count") val unreadCount: Int? = null,

    @field:he.c_2("username") val username: String,

    @field:he.c_2("username_link") val usernameLink: String? = null,

    @field:he.c_2("users") val users: Long? = null,

    @field:he.c_2("account_id") val accountId: Long? = null
) {
    /**
     * A null banned flag counts as not banned; only an explicit true yields true.
     */
    val isBanned: Boolean
        get() = banned == true

    /**
     * Access is granted only on an explicit true, so a missing can_access reads as no access.
     */
    val hasAccess: Boolean
        get() = canAccess == true
}
