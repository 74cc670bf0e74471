/*
 * Maps one account entry of a JSON payload onto Kotlin properties through Gson. Each
 * @field:SerializedName places the annotation on the backing field, so Gson matches snake_case
 * keys such as unread_count to camelCase properties. Two computed getters turn nullable flags into
 * plain booleans for callers.
 */
package account.network

/**
 * Only id and username are non-null with no default; every other property is nullable, so a key
 * missing from the JSON leaves that property null.
 */
data class AccountsAllNetwork(

    @field:com.google.gson.annotations.SerializedName("active_admins") val activeAdmins: String? = null,

    @field:com.google.gson.annotations.SerializedName("active_admins_id") val activeAdminsId: Int? = null,

    @field:com.google.gson.annotations.SerializedName("activities") val activities: List<String>? = null,

    @field:com.google.gson.annotations.SerializedName("admin") val admin: AccountsAdminNetwork? = null,

    @field:com.google.gson.annotations.SerializedName("admin_amount") val adminAmount: Int? = null,

    @field:com.google.gson.annotations.SerializedName("admin_exceed") val adminExceed: Boolean? = null,

    @field:com.google.gson.annotations.SerializedName("banned") val banned: Boolean? = null,

    @field:com.google.gson.annotations.SerializedName("can_access") val canAccess: Boolean? = null,

    @field:com.google.gson.annotations.SerializedName("can_access_new_frontend") val canAccessNewFrontend: Boolean? = null,

    @field:com.google.gson.annotations.SerializedName("enabled") val enabled: Boolean? = null,

    @field:com.google.gson.annotations.SerializedName("fbid") val fbid: String? = null,

    @field:com.google.gson.annotations.SerializedName("id") val id: Long,

    @field:com.google.gson.annotations.SerializedName("likes") val likes: Int? = null,

    @field:com.google.gson.annotations.SerializedName("name") val name: String? = null,

    @field:com.google.gson.annotations.SerializedName("new_frontend_url") val newFrontendUrl: String? = null,

    @field:com.google.gson.annotations.SerializedName("plan") val plan: String? = null,

    @field:com.google.gson.annotations.SerializedName("profile_logo") val profileLogo: String? = null,

    @field:com.google.gson.annotations.SerializedName("role") val role: String? = null,

    @field:com.google.gson.annotations.SerializedName("unread_count") val unreadCount: Int? = null,

    @field:com.google.gson.annotations.SerializedName("username") val username: String,

    @field:com.google.gson.annotations.SerializedName("username_link") val usernameLink: String? = null,

    @field:com.google.gson.annotations.SerializedName("users") val users: Long? = null,

    @field:com.google.gson.annotations.SerializedName("account_id") val accountId: Long? = null
) {
    // A missing banned value counts as not banned: null and false both give false, and only an
    // explicit true gives true.
    val isBanned: Boolean
        get() = banned == true

    // Uses the same null handling as isBanned: access holds only when can_access is explicitly
    // true, so an absent key means no access.
    val hasAccess: Boolean
        get() = canAccess == true
}
