package com.dralevia.page365.ui.settings.adminrole

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.preference.glide.AdminRoleSettingFragmentArgs
import app.preference.glide.AdminRoleSettingViewModel
import app.preference.glide.loadPreferenceIcon
import account.permission.AdminRole
import app.settings.BasePreferenceFragment
import app.ui3.showMessageDialog
import com.google.android.material.snackbar.Snackbar
import com.dralevia.page365.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Edits one admin's roles. Each switch only sends a request, and its checked state is set from the
 * view model.
 */
class AdminRoleSettingFragment : BasePreferenceFragment(), Preference.c_2 {

    /**
     * Created on first use, which happens in onCreate.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<AdminRoleSettingViewModel>()
    }

    private val args by navArgs<AdminRoleSettingFragmentArgs>()

    override fun S1(savedInstanceState: Bundle?, rootKey: String?) {
        K1(R.xml.preferences_settings_admin_role)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once for each fragment instance, before any view exists, so state is bound from the
        // navigation args before observers attach.
        viewModel.bindState(args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPreferenceListeners()
        observeViewModel()
    }

    /**
     * Branches are tried in order against the changed preference's key. A missing switch yields a
     * null branch value, which would match a preference that has no key.
     */
    override fun z0(preference: Preference, newValue: Any?): Boolean {
        val key = preference.w()
        when (key) {
            manageOrderPref?.w() -> updateRole(AdminRole.ORDER, newValue)
            managePaymentPref?.w() -> updateRole(AdminRole.PAYMENT, newValue)
            manageConversationPref?.w() -> updateRole(AdminRole.CONVERSATION, newValue)
            manageOrderTrackingPref?.w() -> updateRole(AdminRole.ORDER_TRACKING, newValue)
            manageCustomerPref?.w() -> updateRole(AdminRole.CUSTOMER, newValue)
            manageAssignmentPref?.w() -> updateRole(AdminRole.ASSIGNMENT, newValue)
            manageProductPref?.w() -> updateRole(AdminRole.PRODUCT, newValue)
            manageInventoryPref?.w() -> updateRole(AdminRole.INVENTORY, newValue)
            manageSettingsPref?.w() -> updateRole(AdminRole.SETTINGS, newValue)
            manageAnalyticsPref?.w() -> updateRole(AdminRole.ANALYTICS, newValue)
            manageAdminPref?.w() -> updateRole(AdminRole.ADMIN, newValue)
            manageAccountPref?.w() -> updateRole(AdminRole.ACCOUNTS, newValue)
        }
        // The switches are set from the view model's state, not by the preference itself.
        return false
    }

    /**
     * Each getter looks the preference up again on every access, so it is null before the screen
     * is inflated or if the key is absent.
     */
    private val manageConversationPref
        get() = G(getString(R.string.admin_role_setting_manage_conversation_key)) as SwitchPreferenceCompat?

    private val manageCustomerPref
        get() = G(getString(R.string.admin_role_setting_manage_customer_key)) as SwitchPreferenceCompat?

    private val manageInventoryPref
        get() = G(getString(R.string.admin_role_setting_manage_inventory_key)) as SwitchPreferenceCompat?

    private val manageOrderPref
        get() = G(getString(R.string.admin_role_setting_manage_order_key)) as SwitchPreferenceCompat?

    private val manageOrderTrackingPref
        get() = G(getString(R.string.admin_role_setting_manage_order_tracking_key)) as SwitchPreferenceCompat?

    private val managePaymentPref
        get() = G(getString(R.string.admin_role_setting_manage_payment_key)) as SwitchPreferenceCompat?

    private val manageProductPref
        get() = G(getString(R.string.admin_role_setting_manage_product_key)) as SwitchPreferenceCompat?

    private val manageSettingsPref
        get() = G(getString(R.string.admin_role_setting_manage_settings_key)) as SwitchPreferenceCompat?

    private val accountInfoPref: Preference?
        get() = G(getString(R.string.admin_role_setting_account_info_key))

    private val manageAccountPref
        get() = G(getString(R.string.admin_role_setting_manage_account_key)) as SwitchPreferenceCompat?

    private val manageAdminPref
        get() = G(getString(R.string.admin_role_setting_manage_admin_key)) as SwitchPreferenceCompat?

    private val manageAnalyticsPref
        get() = G(getString(R.string.admin_role_setting_manage_analytics_key)) as SwitchPreferenceCompat?

    private val manageAssignmentPref
        get() = G(getString(R.string.admin_role_setting_manage_assignment_key)) as SwitchPreferenceCompat?

    private fun bindPreferenceListeners() {
        // Each switch reports to z0, and unknown keys are ignored there.
        manageOrderPref?.H0(this)
        managePaymentPref?.H0(this)
        manageConversationPref?.H0(this)
        manageOrderTrackingPref?.H0(this)
        manageCustomerPref?.H0(this)
        manageAssignmentPref?.H0(this)
        manageProductPref?.H0(this)
        manageInventoryPref?.H0(this)
        manageSettingsPref?.H0(this)
        manageAnalyticsPref?.H0(this)
        manageAdminPref?.H0(this)
        manageAccountPref?.H0(this)
        accountInfoPref?.K0(false)
    }

    private fun observeViewModel() {
        // Observers are bound to the view lifecycle, so a recreated view registers afresh and does
        // not stack callbacks on the old one.
        viewModel.loadingState.h(viewLifecycleOwner) { isLoading ->
            applyLoadingState(isLoading)
        }

        viewModel.errorMessage.h(viewLifecycleOwner) { message ->
            showToast(message)
        }

        viewModel.messageEvents.h(viewLifecycleOwner) { message ->
            showSnackbar(message)
        }

        viewModel.summary.h(viewLifecycleOwner) { summary ->
            setAccountInfoSummary(summary)
        }

        viewModel.title.h(viewLifecycleOwner) { title ->
            setAccountInfoTitle(title)
        }

        viewModel.imageUrl.h(viewLifecycleOwner) { imageUrl ->
            loadAccountInfoImage(imageUrl)
        }

        // Each permission stream drives exactly one switch's checked state, in the pairing written
        // below, which is not by matching name.
        viewModel.canViewAdmins.h(viewLifecycleOwner) { enabled ->
            updateOrderPref(enabled)
        }

        viewModel.canEditAdmins.h(viewLifecycleOwner) { enabled ->
            updateConversationPref(enabled)
        }

        viewModel.canRemoveAdmins.h(viewLifecycleOwner) { enabled ->
            updatePaymentPref(enabled)
        }

        viewModel.canInviteAdmins.h(viewLifecycleOwner) { enabled ->
            updateOrderTrackingPref(enabled)
        }

        viewModel.canTransferOwner.h(viewLifecycleOwner) { enabled ->
            updateCustomerPref(enabled)
        }

        viewModel.canChangeSettings.h(viewLifecycleOwner) { enabled ->
            updateAssignmentPref(enabled)
        }

        viewModel.canViewBilling.h(viewLifecycleOwner) { enabled ->
            updateProductPref(enabled)
        }

        viewModel.canManageMembers.h(viewLifecycleOwner) { enabled ->
            updateInventoryPref(enabled)
        }

        viewModel.canExportData.h(viewLifecycleOwner) { enabled ->
            updateSettingsPref(enabled)
        }

        viewModel.canAssignRoles.h(viewLifecycleOwner) { enabled ->
            updateAnalyticsPref(enabled)
        }

        viewModel.canApproveRoles.h(viewLifecycleOwner) { enabled ->
            updateAdminPref(enabled)
        }

        viewModel.canManagePayments.h(viewLifecycleOwner) { enabled ->
            updateAccountsPref(enabled)
        }
    }

    /**
     * A null or non-Boolean value is sent as false, so the role is revoked rather than the change
     * being dropped.
     */
    private fun updateRole(role: AdminRole, newValue: Any?) {
        viewModel.updateAdminRoleSetting(
            args.id,
            role,
            newValue as? Boolean ?: false
        )
    }

    private fun applyLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Does nothing once the fragment is detached from its context.
     */
    private fun showToast(message: String) {
        context?.let {
            showMessageDialog(it, message)
        }
    }

    /**
     * Skipped when there is no view, for example after the view is destroyed.
     */
    private fun showSnackbar(message: String?) {
        view?.let {
            Snackbar.h0(it, message, Snackbar.LENGTH_SHORT).T()
        }
    }

    private fun setAccountInfoTitle(title: String?) {
        accountInfoPref?.L0(title)
    }

    private fun setAccountInfoSummary(summary: String?) {
        accountInfoPref?.O0(summary)
    }

    /**
     * Does nothing if the account preference is absent.
     */
    private fun loadAccountInfoImage(imageUrl: String) {
        accountInfoPref?.let {
            it.loadPreferenceIcon(imageUrl)
        }
    }

    private fun updateOrderPref(enabled: Boolean) {
        manageOrderPref?.W0(enabled)
    }

    private fun updateConversationPref(enabled: Boolean) {
        manageConversationPref?.W0(enabled)
    }

    private fun updatePaymentPref(enabled: Boolean) {
        managePaymentPref?.W0(enabled)
    }

    private fun updateOrderTrackingPref(enabled: Boolean) {
        manageOrderTrackingPref?.W0(enabled)
    }

    private fun updateCustomerPref(enabled: Boolean) {
        manageCustomerPref?.W0(enabled)
    }

    private fun updateAssignmentPref(enabled: Boolean) {
        manageAssignmentPref?.W0(enabled)
    }

    private fun updateProductPref(enabled: Boolean) {
        manageProductPref?.W0(enabled)
    }

    private fun updateInventoryPref(enabled: Boolean) {
        manageInventoryPref?.W0(enabled)
    }

    private fun updateSettingsPref(enabled: Boolean) {
        manageSettingsPref?.W0(enabled)
    }

    private fun updateAnalyticsPref(enabled: Boolean) {
        manageAnalyticsPref?.W0(enabled)
    }

    private fun updateAdminPref(enabled: Boolean) {
        manageAdminPref?.W0(enabled)
    }

    private fun updateAccountsPref(enabled: Boolean) {
        manageAccountPref?.W0(enabled)
    }

}
