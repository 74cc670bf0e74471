/*
 * Contract for checking whether the account holds a given permission, observing changes to that
 * answer, and reading it back as LiveData.
 */
package app.adminrole

import account.permission.Permission
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface AdminRoleDelegate {

    fun setLoading(value: Boolean)

    fun hasAdminRole(type: Permission): Boolean

    fun observeAdminRole(
        type: Permission,
        coroutineScope: CoroutineScope,
        forceRefresh: Boolean = true
    ): Job

    fun getAdminRoleState(): LiveData<Boolean>
}
