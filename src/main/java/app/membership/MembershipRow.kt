/*
 * Wraps one permission entry of the parent response as a row, defaulting null fields to empty
 * strings or false.
 */
package app.membership

import account2.AdminPermissionGson
import app.dialog.IntProvider

class MembershipRow(
    val parentData: AdminPermissionGson,
    _data: AdminPermissionGson.Permission,
    val adminRoleEnabled: Boolean
) : IntProvider {

    val data: AdminPermissionGson.Permission = _data

    val name: String
        get() = data.photoUrl ?: ""

    val subtitle: String
        get() = data.name ?: ""

    val note: String
        get() = data.role ?: ""

    val isActive: Boolean
        get() = data.enabled ?: false

    /**
     * False when the parent has no current permission; otherwise the ids must match.
     */
    val isCurrentRole: Boolean
        get() = parentData.currentPermission?.let { it.id == data.id } ?: false


    override fun getCode(): Int = 2
}
