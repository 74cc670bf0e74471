/*
 * Holds the display state for one admin's role settings screen and sends single permission changes
 * to the server. bindState has to run first: it fills the summary, role label and role name from
 * the navigation arguments and sets the ability that every boolean flag below is mapped from.
 * updateAdminRoleSetting then sends one permission toggle for the stored address and shows loading
 * while the request runs. It posts a success or error message, and when the server returns an
 * ability it replaces the current one, so all flags emit again.
 */
package app.preference.glide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import account.network.AccountInfoDataSource
import account.permission.Permission
import account.permission.toAbilityJson
import app.bank.SettingsApi
import app.common.base.BaseViewModel
import app.page.ResourceProvider
import com.dralevia.page365.R
import com.dralevia.page365.api.account.data.permissions.AccountAbilityNetwork
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import ui.roles.RoleLabelFormatter

class AdminRoleSettingViewModel(
    private val adminRoleManageMapper: RoleLabelFormatter,
    private val accountPrefs: AccountInfoDataSource,
    private val settingsService: SettingsApi,
    private val resources: ResourceProvider
) : BaseViewModel() {

    /**
     * The same text is read back by updateAdminRoleSetting and placed in its success message; an
     * unset value becomes an empty string there.
     */
    private val _summary = MutableLiveData<String>()
    val summary: LiveData<String> = _summary

    private val _roleLabel = MutableLiveData<String>()
    val roleLabel: LiveData<String> = _roleLabel

    private val _roleName = MutableLiveData<String>()
    val roleName: LiveData<String> = _roleName

    /**
     * All twelve flags are mapped from this one value, so each write re-evaluates every flag at
     * once.
     */
    private val ability = MutableLiveData<AccountAbilityNetwork>()

    /**
     * Each flag is true only when the ability field is exactly true, so a null field reads as
     * false. The flags emit nothing until bindState sets an ability. Each reads the ability key
     * that the switch AdminRoleSettingFragment drives with it sends (e.g. canViewAdmins: ORDER).
     */
    val canViewAdmins: LiveData<Boolean> = ability.map { it.manageOrder == true }
    val canEditAdmins: LiveData<Boolean> = ability.map { it.manageConversation == true }
    val canRemoveAdmins: LiveData<Boolean> = ability.map { it.managePayment == true }
    val canInviteAdmins: LiveData<Boolean> = ability.map { it.manageOrderTracking == true }
    val canTransferOwner: LiveData<Boolean> = ability.map { it.manageCustomer == true }
    val canChangeSettings: LiveData<Boolean> = ability.map { it.manageAssignment == true }
    val canViewBilling: LiveData<Boolean> = ability.map { it.manageProduct == true }
    val canManageMembers: LiveData<Boolean> = ability.map { it.manageInventory == true }
    val canExportData: LiveData<Boolean> = ability.map { it.manageSettings == true }
    val canAssignRoles: LiveData<Boolean> = ability.map { it.manageAnalytics == true }
    val canApproveRoles: LiveData<Boolean> = ability.map { it.manageAdmin == true }
    val canManagePayments : LiveData<Boolean> = ability.map { it.manageAccount == true }

    fun bindState(args: AdminRoleSettingFragmentArgs) {
        // Example: a name N with isOwn true gives N, a space, then the self-marker string; with
        // isOwn false it gives just N.
        _summary.value = buildString {
            append(args.name)
            if (args.isOwn) append(" " + resources.getString(R.string.settings_admins_self))
        }
        _roleLabel.value = adminRoleManageMapper.getRoleLabel(args.role)
        _roleName.value = args.imageUrl
        // Set last, after the text fields, so the flags first emit once the labels already hold
        // values.
        ability.value = args.ability
    }

    /**
     * Does nothing when no address is stored. The flow is cold and starts only at launchIn in
     * viewModelScope, so clearing the ViewModel cancels a pending request.
     */
    fun updateAdminRoleSetting(id: Long, type: Permission, enabled: Boolean) {
        val address = accountPrefs.getAddress() ?: return
        flow {
            // Sends only the toggled permission, encoded by toAbilityJson with its new state; the
            // single response reaches onEach.
            emit(settingsService.updatePermission(address, id, type.toAbilityJson(enabled)))
        }.onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { res ->
                postMessage(resources.getFormattedString(R.string.admin_role_setting_update_succeeded, summary.value.orEmpty()))
                // Refresh the abilities with the ones returned by the server, if any
                res.account.ability?.let { ability.value = it }
            }.catch { exception ->
                exception.printStackTrace()
                // A 401 gets a fixed could-not-access message, and any other failure goes through
                // getErrorMessage. Because catch follows onEach, an exception thrown while
                // handling the response is reported here too.
                val err = if (exception is HttpException && exception.code() == 401) {
                    resources.getString(R.string.error_api_could_not_access_content)
                } else {
                    resources.getErrorMessage(exception)
                }
                postErrorMessage(err)
            }.launchIn(viewModelScope)
    }
}
