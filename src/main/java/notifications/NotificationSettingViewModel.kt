/*
 * Holds the current account's push notification preferences and mailer settings in two state
 * flows, and exposes each toggle as a derived Boolean flow for the UI. The reload functions fetch
 * both settings for the account id and ignore failures. The edit functions send an update, fetch
 * the settings again, log one analytics event per argument that was given, and replace the state
 * with the fetched copy, with loading shown and errors posted. Mailer edits build on the loaded
 * mailer state, so reloadAll must succeed before they do anything.
 */
package notifications

import account.network.AccountInfoDataSource
import analytics2.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import mailer.UpdateMailerBody
import account2.MailerGson
import app.network.request.throwIfHttpError
import app.prefs.NotificationPreferenceNetwork
import app.page.ResourceProvider
import app.bank.SettingsApi
import app.ui3.accountIdFlow

class NotificationSettingViewModel(
        private val service: SettingsApi,
        private val accountPrefs: AccountInfoDataSource,
        private val resources: ResourceProvider,
        private val trackable: AnalyticsTracker,
        private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val notificationState = MutableStateFlow<NotificationPreferenceNetwork?>(null)
    /**
     * Reads null only until the map first runs; after that, an unloaded (null) state maps to
     * false, not null.
     */
    val conversationEnabled = notificationState.map { it?.conversationEnabled == true }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    val orderUpdateEnabled = notificationState.map { it?.orderUpdateEnabled == true }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    val dailyOrderSummaryEnabled = notificationState.map { it?.dailyOrderSummaryEnabled == true }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val mailerState = MutableStateFlow<MailerGson?>(null)
    val lifecycleMailerEnabled = mailerState.map { it?.lifecycle == true}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    val analyticsMailerEnabled = mailerState.map { it?.analytics == true}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    val conversationMailerEnabled = mailerState.map { it?.conversations == true}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun editMailerNotification(
        mailerLifecycleEnabled: Boolean? = null,
        mailerAnalyticsEnabled: Boolean? = null,
        mailerConversationEnabled: Boolean? = null
    ) {
        // If mailer settings were never loaded, or their load failed, this call does nothing: no
        // request, no loading, no error.
        mailerState.value?.let {
            // A null argument keeps the stored value, so
            // editMailerNotification(mailerAnalyticsEnabled = false) sends the current settings
            // with only analytics set to false.
            val updateData = UpdateMailerBody(
                settings = it.copy(
                    lifecycle = mailerLifecycleEnabled ?: it.lifecycle,
                    analytics = mailerAnalyticsEnabled ?: it.analytics,
                    conversations = mailerConversationEnabled ?: it.conversations
                )
            )
            // Every account id the flow emits starts one update and one refetch. hideLoading in
            // onCompletion runs when the flow completes, fails or is cancelled.
            accountPrefs.accountIdFlow()
                .map {
                    service.updateMailerSettings(it.toString(), updateData)
                    // Passes the id through so the next step can fetch the settings the server now
                    // holds.
                    it
                }
                .map {
                    service.getMailerSettings(it.toString())
                }
                .onStart {
                    showLoading()
                }
                .onCompletion {
                    hideLoading()
                }
                .onEach {
                    // Events fire after the refetch, and only for non-null arguments; lifecycle
                    // true logs "LifecycleMailerEnabled".
                    mailerLifecycleEnabled?.let { enabled -> trackMailerToggle("LifecycleMailer", enabled) }
                    mailerAnalyticsEnabled?.let { enabled -> trackMailerToggle("AnalyticsMailer", enabled) }
                    mailerConversationEnabled?.let { enabled -> trackMailerToggle("ConversationMailer", enabled) }
                    // Stores the server's copy rather than the locally built body, so the toggles
                    // show what was saved.
                    mailerState.emit(it)
                }
                .catch {
                    postError(it)
                }
                .launchIn(viewModelScope)
        }
    }

    fun editNotificationSetting(conversationEnabled: Boolean?, orderUpdateEnabled: Boolean?, dailyOrderSummaryEnabled: Boolean?) {
        // Unlike the mailer edit, null arguments go into the request as they are and are not
        // merged with notificationState.
        val preferenceNetwork = NotificationPreferenceNetwork(conversationEnabled, dailyOrderSummaryEnabled, orderUpdateEnabled)
        accountPrefs.accountIdFlow()
            .map {
                // throwIfHttpError turns an error response into an exception, which skips the
                // refetch and tracking and goes to postError.
                service.updateNotificationPreferences(it.toString(), preferenceNetwork).throwIfHttpError()
                it
            }
            .map {
                service.getNotificationPreferences(it.toString())
            }
            .onStart {
                showLoading()
            }
            .onCompletion {
                hideLoading()
            }
            .onEach {
                // Notification events reuse the mailer helper; an order update of false logs
                // "OrderUpdateNotificationDisabled".
                conversationEnabled?.let { enabled -> trackMailerToggle("ConversationNotification", enabled) }
                orderUpdateEnabled?.let { enabled -> trackMailerToggle("OrderUpdateNotification", enabled) }
                dailyOrderSummaryEnabled?.let { enabled -> trackMailerToggle("DailyOrderSummaryNotification", enabled) }
                notificationState.emit(it)
            }
            .catch {
                postError(it)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Starts two independent collections, so one load can fail without stopping the other.
     */
    fun reloadAll() {
        reloadNotificationSetting()
        reloadMailerInfo()
    }

    private fun reloadMailerInfo() {
        accountPrefs.accountIdFlow()
            .map {
                service.getMailerSettings(it.toString())
            }
            .flowOn(ioDispatcher)
            .onEach {
                mailerState.emit(it)
            }.catch {
                // Load failures are ignored.
            }
            .launchIn(viewModelScope)
    }

    private fun reloadNotificationSetting() {
        accountPrefs.accountIdFlow()
            .map {
                service.getNotificationPreferences(it.toString())
            }
            .flowOn(ioDispatcher)
            .onEach {
                // On failure the state keeps its previous value, which is null before any
                // successful load.
                notificationState.emit(it)
            }.catch {
                // Load failures are ignored.
            }
            .launchIn(viewModelScope)
    }

    private fun trackMailerToggle(name: String, enabled: Boolean) {
        // With name "AnalyticsMailer" and enabled false, the tracked event is
        // "AnalyticsMailerDisabled".
        val postfix = if (enabled) "Enabled" else "Disabled"
        trackable.trackEvent("$name$postfix")
    }
}
