/*
 * Loads the current account's storefront details and sends account updates through StorefrontApi,
 * exposing the results as LiveData. Both loadData and updateStorefrontDetail read the current
 * username, run the network call on ioDispatcher, and show a refreshing or loading indicator
 * around it. Failures become error messages through the resources provider. A load posts the
 * fetched storefront to detail, while a successful update fires refreshEvent. Admin role behaviour
 * is delegated to the injected AdminRoleDelegate.
 */
package app.settings.item

import account.network.AccountBody
import account.network.AccountDataBody
import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.api.service.Storefront
import app.api.service.StorefrontApi
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class StorefrontViewModel(
    adminRoleDelegate: AdminRoleDelegate,
    private val service: StorefrontApi,
    private val accountPrefs: AccountInfoDataSource,
    private val resources: ResourceProvider,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel(),
    AdminRoleDelegate by adminRoleDelegate {

    private val mutableDetail = MutableLiveData<Storefront>()
    val detail: LiveData<Storefront> = mutableDetail

    private val mutableRefreshEvent = MutableLiveDataHolder<Unit>()
    /**
     * Carries no data. It only signals that an update finished successfully.
     */
    val refreshEvent: LiveData<Unit> = mutableRefreshEvent

    init {
        // The fetch starts when the view model is built, so detail may be set before anything
        // observes it; LiveData hands the latest value to late observers.
        loadData()
    }

    fun updateStorefronName(value: String) {
        val data = AccountDataBody(
            merchantPixelTracker = value
        )
        val body = AccountBody(
            account = data
        )
        // The body sets just this one field, and it goes through the same update path as the
        // description setter.
        updateStorefrontDetail(body)
    }

    fun updateStorefronDescription(value: String) {
        val data = AccountDataBody(
            merchantGaTracker = value
        )
        val body = AccountBody(
            account = data
        )
        updateStorefrontDetail(body)
    }


    fun loadData() {
        // With no current account or a null username, filterNotNull leaves the flow empty: no
        // request is made and no error is shown, though onStart and onCompletion still toggle the
        // indicator.
        flow { emit(accountPrefs.getCurrentAccount()?.username) }
            .filterNotNull()
            .map { service.getStorefrontDetails(it) }
            .flowOn(ioDispatcher)
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach {
                mutableDetail.postValue(it)
            }
            .launchIn(viewModelScope)
    }

    private fun updateStorefrontDetail(account: AccountBody) {
        flow { emit(accountPrefs.getCurrentAccount()?.username) }
            .filterNotNull()
            .map { service.updateProfile(it, body = account) }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach {
                // This fires only after updateProfile returns without throwing, and the response
                // itself is discarded.
                mutableRefreshEvent.call()
            }
            .launchIn(viewModelScope)
    }
}
