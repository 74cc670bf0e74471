/*
 * Watches the account stream and, whenever its non-empty alert list changes, publishes that list's
 * first alert of type "disablefeaturealert" to observers as LiveData. A separate call deletes one
 * alert on the server for the stored address. Both pipelines do their upstream work on the IO
 * dispatcher, swallow errors and stop when the view model scope is cancelled.
 */
package account

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import account.network.AccountInfoDataSource
import account.permission.AccountApi
import com.dralevia.page365.service.account.model.AccountAlert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class AccountAlertViewModel(
    accountObserver: AccountObserver,
    private val dataSource: AccountInfoDataSource,
    private val accountService: AccountApi
) : BaseViewModel() {

    private val alertsData = MutableLiveDataHolder<AccountAlert>()
    val alerts: LiveData<AccountAlert> = alertsData

    /**
     * Collection starts at construction, and distinctUntilChanged drops a list equal to the
     * previous one, so an unchanged list never posts again.
     */
    init {
        accountObserver.getAccount(false)
            .map { account -> account.getAlerts() }
            .filterNotNull()
            .filter { alerts -> alerts.isNotEmpty() }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .catch { /* Ignore errors */ }
            .onEach { alerts ->
                val disableFeatureAlert = alerts.firstOrNull {
                    it.type == "disablefeaturealert"
                }
                // A list without this alert type leaves the last posted alert in place.
                if (null != disableFeatureAlert) {
                    alertsData.value = disableFeatureAlert
                }
            }
            .launchIn(viewModelScope)
    }

    fun markPopupAlerted(alertId: Long) {
        // With no stored address, no delete request is sent.
        val address = dataSource.getAddress() ?: return
        suspend {
            accountService.deleteAlert(address, alertId)
        }.asFlow()
            .flowOn(Dispatchers.IO)
            .catch { /* Ignore errors */ }
            .onEach {
            }
            .launchIn(viewModelScope)
    }
}
