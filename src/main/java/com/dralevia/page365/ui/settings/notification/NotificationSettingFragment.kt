/*
 * Shows switches for three push-notification kinds and three email kinds, and keeps each one in
 * step with a nullable Boolean flow from the view model. onCreatePreferences looks up the
 * switches, and onViewCreated attaches the change listeners, registers the permission launcher and
 * starts the flow collectors. Every toggle arrives in onPreferenceChange: email toggles are
 * written to the view model at once, while push toggles pass through checkNotificationPermission.
 * On Android 13 and later, that method may park the requested value in the pending fields and
 * request POST_NOTIFICATIONS before anything is written.
 */
package com.dralevia.page365.ui.settings.notification

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.ui.UrlOpener
import app.ui3.viewLifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dralevia.page365.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import notifications.NotificationSettingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the change listener for all six switches and routes each change by preference key.
 */
class NotificationSettingFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    private val viewModel: NotificationSettingViewModel by viewModel()
    /**
     * Each switch field is null if no preference with the matching key exists in the XML, so every
     * use goes through a safe call.
     */
    private var conversationPreference: SwitchPreference? = null

    private var orderTransferredPreference: SwitchPreference? = null
    private var orderDailySummaryPreference: SwitchPreference? = null
    private var emailLifecyclePreference: SwitchPreference? = null
    private var emailAnalyticsPreference: SwitchPreference? = null
    private var emailConversationsPreference: SwitchPreference? = null

    private var permissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Hold the arguments of the most recent push change while the permission request is open. Only
     * the argument that was passed is non-null, so the callback re-sends just that one setting.
     */
    private var pendingConversationEnabled = null as Boolean?
    private var pendingOrderUpdateEnabled = null as Boolean?
    private var pendingDailyOrderSummaryEnabled = null as Boolean?

    // Returns false when the change has to wait for the notification permission.
    private fun checkNotificationPermission(
        conversationEnabled: Boolean? = null,
        orderUpdateEnabled: Boolean? = null,
        dailyOrderSummaryEnabled: Boolean? = null,
    ): Boolean {
        // Null and false both count as not enabled. Switching conversation off passes false, so
        // the count is 0, no permission check runs and the value is written directly.
        val remoteEnabledCount =
            listOf(
                conversationEnabled ?: false,
                orderUpdateEnabled ?: false,
                dailyOrderSummaryEnabled ?: false,
            ).count { it }
        val atLeastOneOfRemoteEnabled = remoteEnabledCount > 0
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions the
        // change always falls through to the write below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (atLeastOneOfRemoteEnabled) {
                val isEnabled =
                    NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

                if (!isEnabled) {
                    // When this returns false, the code does not launch a system request. It shows
                    // a dialog pointing to the app settings screen, and the requested value is not
                    // stored as pending.
                    val shouldRequestMessage = shouldShowRequestPermissionRationale(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    if (!shouldRequestMessage) {
                        MaterialAlertDialogBuilder(requireContext())
                            .setMessage(this.getString(R.string.permission_notification_need_message))
                            .setPositiveButton(R.string.setting) { _, _ ->
                                UrlOpener.openAppSettings(
                                    requireContext(),
                                )
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    } else {
                        // Pending values are set only in this branch, because only this branch
                        // leads to the launcher callback that reads them.
                        pendingConversationEnabled = conversationEnabled
                        pendingOrderUpdateEnabled = orderUpdateEnabled
                        pendingDailyOrderSummaryEnabled = dailyOrderSummaryEnabled
                        permissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }

                    // Returning false tells the preference framework to reject the change, so the
                    // switch keeps its old state. It moves later only if the view model's flow
                    // emits a new value.
                    return false
                }
            }
        }
        // Settings the caller did not pass are sent as null.
        viewModel.editNotificationSetting(
            conversationEnabled = conversationEnabled,
            orderUpdateEnabled = orderUpdateEnabled,
            dailyOrderSummaryEnabled = dailyOrderSummaryEnabled,
        )
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Loads the preference XML that the key lookups below depend on.
        addPreferencesFromResource(R.xml.preferences_settings_notification)
        conversationPreference =
            findPreference<SwitchPreference?>(getString(R.string.notification_setting_conversation_key))
        orderTransferredPreference =
            findPreference<SwitchPreference?>(getString(R.string.notification_setting_order_transferred_key))
        orderDailySummaryPreference =
            findPreference<SwitchPreference?>(getString(R.string.notification_setting_order_daily_summary_key))
        emailLifecyclePreference =
            findPreference<SwitchPreference?>(getString(R.string.notification_setting_email_lifecycle_key))
        emailAnalyticsPreference =
            findPreference<SwitchPreference?>(getString(R.string.notification_setting_email_analytics_key))
        emailConversationsPreference =
            findPreference<SwitchPreference?>(getString(R.string.notification_setting_email_conversations_key))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Only logs the result and takes no other action.
        Logger.log("onActivityResult(requestCode=$requestCode, resultCode=$resultCode, data=$data")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The switches stay disabled until each of their flows emits a non-null value.
        viewModel.reloadAll()
        conversationPreference?.onPreferenceChangeListener = this
        orderTransferredPreference?.onPreferenceChangeListener = this
        orderDailySummaryPreference?.onPreferenceChangeListener = this
        emailAnalyticsPreference?.onPreferenceChangeListener = this
        emailLifecyclePreference?.onPreferenceChangeListener = this
        emailConversationsPreference?.onPreferenceChangeListener = this
        // The callback writes the pending values only when permission is granted. A denial writes
        // nothing, and the switch stays as it was because the change was already rejected.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted->
                if (isGranted) {
                    viewModel.editNotificationSetting(
                        conversationEnabled = pendingConversationEnabled,
                        orderUpdateEnabled = pendingOrderUpdateEnabled,
                        dailyOrderSummaryEnabled = pendingDailyOrderSummaryEnabled,
                    )
                }
            }
        viewLifecycleScope.launch {
            // The collectors are started when the view lifecycle reaches CREATED and cancelled
            // when it drops below it. Each launchIn call runs as its own child coroutine, so all
            // six flows are collected in parallel.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.conversationEnabled
                    .onEach {
                        // Maps the flow value to switch state: null gives a disabled, unchecked
                        // switch; false gives enabled and unchecked; true gives enabled and
                        // checked.
                        conversationPreference?.isEnabled = it != null
                        conversationPreference?.isChecked = it == true
                    }.launchIn(this)

                viewModel.orderUpdateEnabled.onEach {
                    orderTransferredPreference?.isEnabled = it != null
                    orderTransferredPreference?.isChecked = it == true
                }.launchIn(this)

                viewModel.dailyOrderSummaryEnabled.onEach {
                    orderDailySummaryPreference?.isEnabled = it != null
                    orderDailySummaryPreference?.isChecked = it == true
                }.launchIn(this)

                viewModel.analyticsMailerEnabled.onEach {
                    emailAnalyticsPreference?.isEnabled = it != null
                    emailAnalyticsPreference?.isChecked = it == true
                }.launchIn(this)

                viewModel.lifecycleMailerEnabled.onEach {
                    emailLifecyclePreference?.isEnabled = it != null
                    emailLifecyclePreference?.isChecked = it == true
                }.launchIn(this)

                viewModel.conversationMailerEnabled.onEach {
                    emailConversationsPreference?.isEnabled = it != null
                    emailConversationsPreference?.isChecked = it == true
                }.launchIn(this)

            }
        }
    }

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?
    ): Boolean {
        // Any value that is not a Boolean, including null, is treated as false, which counts as
        // turning the setting off.
        val enabled = newValue as? Boolean ?: false
        // Matches against each switch's key. A branch whose switch field is null has a null key in
        // its condition.
        return when (preference.key) {
            conversationPreference?.key -> {
                // The result of the permission check becomes the listener result, so the switch
                // flips only if the value was written right away.
                checkNotificationPermission(
                    conversationEnabled = enabled,
                )
            }

            orderTransferredPreference?.key -> {
                checkNotificationPermission(
                    orderUpdateEnabled = enabled,
                )
            }

            orderDailySummaryPreference?.key -> {
                checkNotificationPermission(
                    dailyOrderSummaryEnabled = enabled,
                )
            }

            // Email toggles need no notification permission. They are written straight to the view
            // model and return true, so the switch flips immediately.
            emailAnalyticsPreference?.key -> {
                viewModel.editMailerNotification(
                    mailerAnalyticsEnabled = enabled
                )
                true
            }

            emailLifecyclePreference?.key -> {
                viewModel.editMailerNotification(
                    mailerLifecycleEnabled = enabled
                )
                true
            }


            emailConversationsPreference?.key -> {
                viewModel.editMailerNotification(
                    mailerConversationEnabled = enabled
                )
                true
            }

            else -> false
        }
    }

}
