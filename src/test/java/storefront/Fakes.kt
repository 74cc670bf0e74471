/*
 * Stands in for the admin-role delegate that CouponListViewModel takes. Every role check passes
 * and the role state is a LiveData already holding true. Loading calls are ignored, and observing
 * a role returns a new Job that runs nothing.
 */
package storefront

import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adminrole.AdminRoleDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** An admin who holds every role (the real delegate needs the whole account layer). */
object AllowAll : AdminRoleDelegate {
    override fun setLoading(value: Boolean) = Unit
    override fun hasAdminRole(type: Permission) = true
    override fun observeAdminRole(type: Permission, coroutineScope: CoroutineScope, forceRefresh: Boolean) = Job()
    override fun getAdminRoleState(): LiveData<Boolean> = MutableLiveData(true)
}
