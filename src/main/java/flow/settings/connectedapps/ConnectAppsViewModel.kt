/*
 * Connects, disconnects and loads an Instagram profile for the stored account, and exposes the
 * results as LiveData. Each network action reads the address from accountPrefs and runs the
 * service call on ioDispatcher inside a flow. It shows a loading or refreshing indicator at start
 * and hides it on completion, and it reports failures through postError or postMessage.
 * Disconnecting fires a one-off event and then reruns refreshData, which publishes the
 * Facebook-linked flag and, when linked, the fetched profile.
 */
package flow.settings.connectedapps

import account.network.AccountInfoDataSource
import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.instagram.InstagramProfileApi
import app.network.request.throwIfHttpError
import app.page.ResourceProvider
import com.dralevia.page365.service.account.model.InstagramProfileGson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ConnectAppsViewModel(
    private val service: InstagramProfileApi,
    private val accountPrefs: AccountInfoDataSource,
    private val resources: ResourceProvider,
    private val ioDispatcher: CoroutineDispatcher,
    adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    private val profileData = MutableLiveDataHolder<InstagramProfileGson>()
    val profileLive
        get() = profileData as LiveData<InstagramProfileGson>

    private val disconnectEvents = MutableLiveDataHolder<Unit>()
    val disconnectEventsLive
        get() = disconnectEvents as LiveData<Unit>

    private val premiumState = MutableLiveDataHolder<Boolean>()
    val premiumStateLive
        get() = premiumState as LiveData<Boolean>

    init {
        // Observing of the ACCOUNTS permission starts in viewModelScope as soon as the view model
        // is built.
        observeAdminRole(Permission.ACCOUNTS, viewModelScope, false)
    }

    fun submitLoginInstagram() {
        // Without a stored address, no request is sent and no loading indicator appears.
        val token = accountPrefs.getAddress() ?: return

        // throwIfHttpError turns an HTTP failure into an exception, so catch passes it to
        // postError, while onCompletion hides loading after either outcome.
        flow { emit(service.createInstagramProfile(pageId = token).throwIfHttpError()) }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { }
            .catch { throwable -> postError(throwable) }
            .launchIn(viewModelScope)
    }

    fun disconnectInstagram() {
        val token = accountPrefs.getAddress() ?: return

        flow { emit(service.deleteInstagramProfile(pageId = token).throwIfHttpError()) }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { throwable -> postError(throwable) }
            .onEach {
                // The event fires and the profile reloads only when the delete call emitted a
                // value.
                disconnectEvents.call()
                refreshData()
            }
            .launchIn(viewModelScope)
    }

    fun refreshData() {
        val account = accountPrefs.getAccount()
        if (account == null) {
            // With no account the refresh ends at once, and any refreshing indicator is cleared.
            hideRefreshing()
            return
        }

        val isFbLinked = account.isFbLinked()
        // premiumState carries the Facebook-linked flag and is published before any network call.
        premiumState.value = isFbLinked
        if (!isFbLinked) {
            hideRefreshing()
            return
        }

        val token = accountPrefs.getAddress() ?: return
        // A fetch failure becomes a user message from resources instead of going through
        // postError.
        flow { emit(service.fetchInstagramProfile(token)) }
            .flowOn(ioDispatcher)
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .catch { throwable -> postMessage(resources.getErrorMessage(throwable)) }
            .onEach { profileGson -> profileData.value = profileGson }
            .launchIn(viewModelScope)
    }

    fun isPremiumPlan(): Boolean {
        val account = accountPrefs.getAccount()
        // For example, lang "th" with a paid plan gives true; a null account makes lang null, so
        // the result is false.
        return account?.lang == "th" &&
            account?.plan?.isPaidPlan == true
    }
}
