/*
 * Loads the cached user's courier profiles and exposes them, plus two values derived from the
 * account stream, to the UI. Construction starts admin-role observation for the settings
 * permission and fetches profiles once. Calling loadCourierProfile again refreshes the list.
 */
package app.courier.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import account.AccountObserver
import account.data.AccountInfoRepository
import account.permission.Permission
import app.account.toDefaultShipping
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.courier.profile.CourierProfileApi
import app.courier.profile.mapAsUi
import app.dialog.MutableLiveDataHolder
import com.dralevia.page365.flow.storefront.shipment.courier.data.CourierProfileInfo
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import logging.Logger

/**
 * Admin-role members are delegated to adminRoleDelegate, so observeAdminRole in init runs on that
 * object.
 */
internal class CourierShippingListViewModel(
    private val service: CourierProfileApi,
    private val repository: AccountInfoRepository,
    private val adminRoleDelegate: AdminRoleDelegate,
    accountObserver: AccountObserver,
    ioDispatcher: CoroutineDispatcher,
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {
    /**
     * Only loadCourierProfile writes this holder; profileList exposes it read-only.
     */
    private val profileListData = MutableLiveDataHolder<List<CourierProfileInfo>>()
    val profileList: LiveData<List<CourierProfileInfo>> = profileListData
    /**
     * Emits only when the mapped default shipping value changes, collected in viewModelScope's
     * context plus ioDispatcher.
     */
    val accountType = accountObserver.getAccount(false).map { it.toDefaultShipping() }
        .distinctUntilChanged()
        .asLiveData(viewModelScope.coroutineContext + ioDispatcher)
    /**
     * The account's country (its language): holds "th" until the first non-null one arrives, and
     * stops collecting when nothing subscribes.
     */
    val accountId = accountObserver.getAccount(false).map(AccountResponse::getLang).filterNotNull()
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "th")

    init {
        observeAdminRole(Permission.SETTINGS, viewModelScope, false)
        loadCourierProfile()
    }

    fun loadCourierProfile() {
        // Without a cached user id it returns silently: no refresh indicator is shown and the
        // current list stays.
        val userId = repository.getCachedUserId() ?: return
        // onCompletion hides refreshing on both success and failure. A failure is logged and
        // leaves the previous list, because onEach sits after catch. Each call launches a new
        // collection, and an earlier one still running is not cancelled.
        flow { emit(service.getProfiles(userId)) }
            .map { it.mapAsUi() }
            .flowOn(Dispatchers.IO)
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .catch { Logger.d(it) }
            .onEach(profileListData::setValue)
            .launchIn(viewModelScope)
    }
}
