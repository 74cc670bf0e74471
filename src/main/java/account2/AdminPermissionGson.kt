/*
 * Holds the admin permission data read from JSON through the @SerializedName keys: an admin count,
 * the caller's own permission and a list of permissions, one per admin. Every top-level field may
 * be null, so callers must handle absent data. countEnabledPermissions is the only logic here; it
 * walks the list and counts the entries that are enabled.
 */
package account2

import app.ui.UrlHelper
import com.google.gson.annotations.SerializedName
import com.dralevia.page365.api.account.data.permissions.AccountAbilityNetwork

data class AdminPermissionGson(
    @SerializedName("admin_amount") val adminAmount: Long? = null,
    @SerializedName("current_permission") val currentPermission: CurrentPermission? = null,
    @SerializedName("permissions") val permissions: List<Permission>? = null
) {
    class Permission(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String?,
        @SerializedName("photo") val photo: String?,
        @SerializedName("enabled") var enabled: Boolean?,
        @SerializedName("role") val role: String?,
        @SerializedName("ability") val ability: AccountAbilityNetwork?
    ) {

        /**
         * Computed on each read rather than stored; the raw photo value, which may be null, is
         * passed to UrlHelper.normalizeUrl unchanged.
         */
        val photoUrl: String? get() = UrlHelper.normalizeUrl(photo)

        companion object
    }

    data class CurrentPermission(
        @SerializedName("id") val id: Long,
        @SerializedName("user_id") val userId: Long,
        @SerializedName("account_id") val accountId: Long,
        @SerializedName("fbid") val fbid: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("username") val username: String?,
        @SerializedName("access_token") val accessToken: String?,
        @SerializedName("likes") val likes: Long?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("can_access") val canAccess: Boolean?,
        @SerializedName("role") val role: String?,
        @SerializedName("ability") val ability: AccountAbilityNetwork?
    )

    fun countEnabledPermissions(): Int {
        var res = 0
        /**
         * A null or empty list returns 0.
         */
        if (!permissions.isNullOrEmpty())
            for (item in permissions) {
                // Only a value of exactly true counts, so null and false are treated alike; for
                // example, [true, null, false, true] gives 2.
                if (item.enabled == true) {
                    res++
                }
            }
        return res
    }
}
