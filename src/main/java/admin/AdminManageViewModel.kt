/*
 * Backs an admin-permissions screen: it loads the permission list for the stored account address,
 * turns it into list rows and a title, and saves toggles back to the same service. A reload stores
 * the server response in adminData; adminRowsLive and titleLive both derive from it, so each fetch
 * updates both together. A checkbox tap goes through onItemChecked, which either asks the screen
 * to confirm via a LiveData signal or lets the change through. A confirmed change is then saved
 * with updatePermission, which finishes by reloading or by signalling the screen to refresh.
 */
package admin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import account.network.AccountInfoDataSource

import account.permission.Permission

import account2.AdminPermissionGson

import app.adminrole.AdminRoleDelegate

import app.bank.SettingsApi

import app.common.base.BaseViewModel

import app.dialog.DefaultIntProvider
import app.dialog.IntProvider
import app.dialog.MutableLiveDataHolder

import app.membership.MembershipRow
import app.membership.canEditOther
import app.membership.isAdminFull

import app.network.request.RequestBodyFactory

import app.page.ResourceProvider

import com.dralevia.page365.R

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class AdminManageViewModel(
    private val service: SettingsApi,
    private val accountPrefs: AccountInfoDataSource,
    private val resources: ResourceProvider,
    private val adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {
    private val permissionChange = MutableLiveDataHolder<Pair<MembershipRow, Boolean>>()
    private val userIdTrigger = MutableLiveDataHolder<Long>()
    private val administerSummary = MutableLiveDataHolder<String>()
    private val refreshTrigger = MutableLiveDataHolder<Unit>()
    private val adminData = MutableLiveData<AdminPermissionGson>()

    val administerSummaryLive: LiveData<String>
        get() = administerSummary

    val permissionChangeLive: LiveData<Pair<MembershipRow, Boolean>>
        get() = permissionChange

    val adminRowsLive: LiveData<List<IntProvider>> = adminData.map { buildRows(it) }

    val userIdLive: LiveData<Long>
        get() = userIdTrigger

    val titleLive: LiveData<String> = adminData.map { buildTitle(it) }

    val refreshSignalLive: LiveData<Unit>
        get() = refreshTrigger

    init {
        observeAdminRole(Permission.ADMIN, viewModelScope)
    }

    /**
     * Formats as the localized title followed by "(enabled/total)", for example "(2/5)" when two
     * permissions are enabled and adminAmount is 5.
     */
    private fun buildTitle(admin: AdminPermissionGson) = "${resources.getString(R.string.settings_admins_title)} (${admin.countEnabledPermissions()}/${admin.adminAmount})"

    private fun buildRows(adminGson: AdminPermissionGson): List<IntProvider> {
        return buildList<IntProvider> {
            // Each row captures whether the current user holds the ADMIN role at the moment the
            // rows are built. A null permissions list adds no rows.
            val hasPermission = adminGson.permissions?.map { MembershipRow(adminGson, it, hasAdminRole(Permission.ADMIN)) }
            if (hasPermission != null) addAll(hasPermission)

            // Accounts without an enterprise plan get an extra trailing row
            val account = accountPrefs.getAccount()
            val accountPlan = account?.plan
            // The extra row is also added when no account is stored or the account has no plan.
            if (account == null || accountPlan == null || !accountPlan.isEnterprise) add(DefaultIntProvider.instance)
        }
    }

    /**
     * Returns true only when the row is editable and neither special case applies. Every other
     * path returns false after at most one signal has been posted.
     */
    fun onItemChecked(itemVm: MembershipRow, checked: Boolean): Boolean {
        return if (itemVm.canEditOther()) {
            if (itemVm.isCurrentRole && itemVm.isActive) {
                permissionChange.value = itemVm to checked
            } else if (itemVm.isAdminFull() && checked) {
                // When adminAmount is null, -1 is posted.
                userIdTrigger.value = (itemVm.parentData.adminAmount ?: -1L)
            } else {
                return true
            }
            false
        } else {
            // Lists the names of permissions called "administer". If the permissions list is null,
            // no summary is posted.
            val adminName = itemVm.parentData.permissions
                ?.filter { it.name == "administer" }
                ?.joinToString(", ") { it.name ?: "" }
            if (adminName != null) {
                administerSummary.value = adminName
            }
            false
        }
    }

    fun refreshData() {
        // Nothing is fetched when no address is stored. hideRefreshing runs after both success and
        // failure. The catch handles only upstream failures, so errors raised while storing the
        // result are not handled by it.
        accountPrefs.getAddress()?.let { id ->
            flow { emit(service.getPermissions(id)) }
                .onStart { showRefreshing() }
                .onCompletion { hideRefreshing() }
                .catch { postMessage(resources.getErrorMessage(it)) }
                .onEach { adminData.value = it }
                .launchIn(viewModelScope)
        }
    }

    fun updatePermission(permission: MembershipRow, enabled: Boolean, refresh: Boolean = false) {
        accountPrefs.getAddress()?.let  { id ->
            permission.data.enabled = enabled
            // After a successful save, refresh=true only fires refreshSignalLive for the observer.
            // Otherwise the data is reloaded here through refreshData.
            flowOf(RequestBodyFactory.permissionParts(listOf(permission.data)))
                .map { service.updatePermissions(id, it) }
                .onStart { showLoading() }
                .onCompletion { hideLoading() }
                .catch { postErrorMessage(resources.getErrorMessage(it)) }
                .onEach { if (refresh) refreshTrigger.call() else refreshData() }
                .launchIn(viewModelScope)
        }
    }

}
