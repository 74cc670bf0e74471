/*
 * Shows a preference screen for one account, whose id comes from the navigation arguments. The
 * screen has one switch per admin permission and an account info entry that cannot be selected.
 * The view model is bound to the arguments in onCreate. Once the view exists, each switch gets
 * this fragment as its change listener, and the view model's live data are observed for the view's
 * lifecycle. A toggle never flips a switch directly. Instead, onPreferenceChange sends the
 * requested value to the view model and rejects the change, so a switch moves only when its
 * matching view model stream emits. Loading, error and message streams drive a loading indicator,
 * a message dialog and a snackbar.
 */
package com.dralevia.page365.ui.settings.adminrole

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.preference.glide.AdminRoleSettingFragmentArgs
import app.preference.glide.AdminRoleSettingViewModel
import app.preference.glide.loadPreferenceIcon
import account.permission.Permission as AdminRole
import app.settings.BasePreferenceFragment
import app.ui3.showMessageDialog
import com.google.android.material.snackbar.Snackbar
import com.dralevia.page365.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AdminRoleSettingFragment : BasePreferenceFragment(), Preference.OnPreferenceChangeListener {

    /**
     * Created through Koin on first use; onCreate is the first access, before any observer exists.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<AdminRoleSettingViewModel>()
    }

    /**
     * Supplies args.id, the account that every role update targets, and the state the view model
     * is bound with.
     */
    private val args by navArgs<AdminRoleSettingFragmentArgs>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_settings_admin_role)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so a view recreated from the back stack keeps the same
        // binding and only re-attaches listeners and observers.
        viewModel.bindState(args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPreferenceListeners()
        observeViewModel()
    }

    /**
     * Compares the changed preference's key with each switch's key and sends the matching role
     * with the new value. A key that matches no switch, such as the account info entry's, sends
     * nothing.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val key = preference.key
        when (key) {
            manageOrderPref?.key -> updateRole(AdminRole.ORDER, newValue)
            managePaymentPref?.key -> updateRole(AdminRole.PAYMENT, newValue)
            manageConversationPref?.key -> updateRole(AdminRole.CONVERSATION, newValue)
            manageOrderTrackingPref?.key -> updateRole(AdminRole.ORDER_TRACKING, newValue)
            manageCustomerPref?.key -> updateRole(AdminRole.CUSTOMER, newValue)
            manageAssignmentPref?.key -> updateRole(AdminRole.ASSIGNMENT, newValue)
            manageProductPref?.key -> updateRole(AdminRole.PRODUCT, newValue)
            manageInventoryPref?.key -> updateRole(AdminRole.INVENTORY, newValue)
            manageSettingsPref?.key -> updateRole(AdminRole.SETTINGS, newValue)
            manageAnalyticsPref?.key -> updateRole(AdminRole.ANALYTICS, newValue)
            manageAdminPref?.key -> updateRole(AdminRole.ADMIN, newValue)
            manageAccountPref?.key -> updateRole(AdminRole.ACCOUNTS, newValue)
        }
        // The switches are set from the view model's state, not by the preference itself.
        return false
    }

    /**
     * Each switch is looked up by its string-resource key on every access rather than cached, so
     * it is null whenever that key is not on the inflated screen, and every use goes through a
     * null-safe call.
     */
    private val manageConversationPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_conversation_key)) as SwitchPreferenceCompat?

    private val manageCustomerPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_customer_key)) as SwitchPreferenceCompat?

    private val manageInventoryPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_inventory_key)) as SwitchPreferenceCompat?

    private val manageOrderPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_order_key)) as SwitchPreferenceCompat?

    private val manageOrderTrackingPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_order_tracking_key)) as SwitchPreferenceCompat?

    private val managePaymentPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_payment_key)) as SwitchPreferenceCompat?

    private val manageProductPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_product_key)) as SwitchPreferenceCompat?

    private val manageSettingsPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_settings_key)) as SwitchPreferenceCompat?

    private val accountInfoPref: Preference?
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_account_info_key))

    private val manageAccountPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_account_key)) as SwitchPreferenceCompat?

    private val manageAdminPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_admin_key)) as SwitchPreferenceCompat?

    private val manageAnalyticsPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_analytics_key)) as SwitchPreferenceCompat?

    private val manageAssignmentPref
        get() = findPreference<Preference>(getString(R.string.admin_role_setting_manage_assignment_key)) as SwitchPreferenceCompat?

    private fun bindPreferenceListeners() {
        manageOrderPref?.onPreferenceChangeListener = this
        managePaymentPref?.onPreferenceChangeListener = this
        manageConversationPref?.onPreferenceChangeListener = this
        manageOrderTrackingPref?.onPreferenceChangeListener = this
        manageCustomerPref?.onPreferenceChangeListener = this
        manageAssignmentPref?.onPreferenceChangeListener = this
        manageProductPref?.onPreferenceChangeListener = this
        manageInventoryPref?.onPreferenceChangeListener = this
        manageSettingsPref?.onPreferenceChangeListener = this
        manageAnalyticsPref?.onPreferenceChangeListener = this
        manageAdminPref?.onPreferenceChangeListener = this
        manageAccountPref?.onPreferenceChangeListener = this
        // The account info entry only displays data, so it is made unselectable and gets no change
        // listener.
        accountInfoPref?.isSelectable = false
    }

    private fun observeViewModel() {
        // Every observer is tied to the view lifecycle, so it stops with the view and is added
        // again when onViewCreated runs for a new view.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            applyLoadingState(isLoading)
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            showToast(message)
        }

        viewModel.messageEvents.observe(viewLifecycleOwner) { message ->
            showSnackbar(message)
        }

        viewModel.summary.observe(viewLifecycleOwner) { summary ->
            setAccountInfoSummary(summary)
        }

        viewModel.roleLabel.observe(viewLifecycleOwner) { title ->
            setAccountInfoTitle(title)
        }

        // The roleName value is used as the image URL for the account info entry's icon.
        viewModel.roleName.observe(viewLifecycleOwner) { imageUrl ->
            loadAccountInfoImage(imageUrl)
        }

        // Each permission stream from here on sets the checked state of exactly one switch, paired
        // as written: for example, canViewAdmins sets the order switch and canEditAdmins the
        // conversation switch.
        viewModel.canViewAdmins.observe(viewLifecycleOwner) { enabled ->
            updateOrderPref(enabled)
        }

        viewModel.canEditAdmins.observe(viewLifecycleOwner) { enabled ->
            updateConversationPref(enabled)
        }

        viewModel.canRemoveAdmins.observe(viewLifecycleOwner) { enabled ->
            updatePaymentPref(enabled)
        }

        viewModel.canInviteAdmins.observe(viewLifecycleOwner) { enabled ->
            updateOrderTrackingPref(enabled)
        }

        viewModel.canTransferOwner.observe(viewLifecycleOwner) { enabled ->
            updateCustomerPref(enabled)
        }

        viewModel.canChangeSettings.observe(viewLifecycleOwner) { enabled ->
            updateAssignmentPref(enabled)
        }

        viewModel.canViewBilling.observe(viewLifecycleOwner) { enabled ->
            updateProductPref(enabled)
        }

        viewModel.canManageMembers.observe(viewLifecycleOwner) { enabled ->
            updateInventoryPref(enabled)
        }

        viewModel.canExportData.observe(viewLifecycleOwner) { enabled ->
            updateSettingsPref(enabled)
        }

        viewModel.canAssignRoles.observe(viewLifecycleOwner) { enabled ->
            updateAnalyticsPref(enabled)
        }

        viewModel.canApproveRoles.observe(viewLifecycleOwner) { enabled ->
            updateAdminPref(enabled)
        }

        viewModel.canManagePayments.observe(viewLifecycleOwner) { enabled ->
            updateAccountsPref(enabled)
        }
    }

    /**
     * Sends the account id from the navigation arguments, the role and the requested state. A
     * newValue that is null or not a Boolean is sent as false, so a String such as "true" also
     * becomes false.
     */
    private fun updateRole(role: AdminRole, newValue: Any?) {
        viewModel.updateAdminRoleSetting(
            args.id,
            role,
            newValue as? Boolean ?: false
        )
    }

    /**
     * Driven only by the view model's loading stream, so a stream that never emits false leaves
     * the indicator shown.
     */
    private fun applyLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Shows the error in a message dialog rather than a toast, and skips it when the fragment is
     * not attached to a context.
     */
    private fun showToast(message: String) {
        context?.let {
            showMessageDialog(it, message)
        }
    }

    /**
     * Skipped when there is no view; a null message shows an empty snackbar.
     */
    private fun showSnackbar(message: String?) {
        view?.let {
            Snackbar.make(it, message.orEmpty(), Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun setAccountInfoTitle(title: String?) {
        accountInfoPref?.title = title
    }

    private fun setAccountInfoSummary(summary: String?) {
        accountInfoPref?.summary = summary
    }

    /**
     * Does nothing when the account info entry is missing from the screen; the image loading is
     * handed to loadPreferenceIcon.
     */
    private fun loadAccountInfoImage(imageUrl: String) {
        accountInfoPref?.let {
            loadPreferenceIcon(it, imageUrl)
        }
    }

    /**
     * Setting isChecked from code does not call the change listener, so these updates from the
     * view model never loop back into onPreferenceChange and trigger another role update.
     */
    private fun updateOrderPref(enabled: Boolean) {
        manageOrderPref?.isChecked = enabled
    }

    private fun updateConversationPref(enabled: Boolean) {
        manageConversationPref?.isChecked = enabled
    }

    private fun updatePaymentPref(enabled: Boolean) {
        managePaymentPref?.isChecked = enabled
    }

    private fun updateOrderTrackingPref(enabled: Boolean) {
        manageOrderTrackingPref?.isChecked = enabled
    }

    private fun updateCustomerPref(enabled: Boolean) {
        manageCustomerPref?.isChecked = enabled
    }

    private fun updateAssignmentPref(enabled: Boolean) {
        manageAssignmentPref?.isChecked = enabled
    }

    private fun updateProductPref(enabled: Boolean) {
        manageProductPref?.isChecked = enabled
    }

    private fun updateInventoryPref(enabled: Boolean) {
        manageInventoryPref?.isChecked = enabled
    }

    private fun updateSettingsPref(enabled: Boolean) {
        manageSettingsPref?.isChecked = enabled
    }

    private fun updateAnalyticsPref(enabled: Boolean) {
        manageAnalyticsPref?.isChecked = enabled
    }

    private fun updateAdminPref(enabled: Boolean) {
        manageAdminPref?.isChecked = enabled
    }

    private fun updateAccountsPref(enabled: Boolean) {
        manageAccountPref?.isChecked = enabled
    }

}
