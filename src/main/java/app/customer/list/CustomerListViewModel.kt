/*
 * Backs a customer list screen that can be filtered either by a tag or by search text, but not
 * both at once. Every filter change goes through refreshData, which reloads the list from the
 * customer service and publishes it through customerData. Clicking a customer loads its details
 * into selectedCustomer. Both loads run only while the CUSTOMER admin role is held and a stored
 * address exists.
 */
package app.customer.list

import account.AccountObserver
import account.network.AccountInfoDataSource
import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import com.dralevia.page365.service.customer.model.list.CustomerGson
import com.dralevia.page365.service.generic.Tag
import customer.api.CustomerApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class CustomerListViewModel(
    private val accountPrefs: AccountInfoDataSource,
    private val service: CustomerApi,
    private val resources: ResourceProvider,
    accountObserver: AccountObserver,
    private val adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    /**
     * Search text and tag filter. The setters below keep at most one of them non-null. A null
     * value is sent to the service as an empty string.
     */
    private val query = MutableStateFlow<String?>(null)
    private val tagFilter = MutableStateFlow<String?>(null)
    /**
     * The search in flight. refreshData cancels it before starting a new one, so an older result
     * cannot overwrite a newer one.
     */
    private var searchJob: Job? = null

    private val filterActiveMutable = MutableLiveDataHolder<Boolean>()
    val filterActive: LiveData<Boolean> = filterActiveMutable

    private val selectedCustomerMutable = MutableLiveDataHolder<CustomerDetailInfo>()
    val selectedCustomer: LiveData<CustomerDetailInfo> = selectedCustomerMutable

    private val customerDataMutable = MutableLiveDataHolder<CustomerGson>()
    val customerData: LiveData<CustomerGson> = customerDataMutable

    init {
        // Start tracking whether the current account may access customers
        observeAdminRole(Permission.CUSTOMER, viewModelScope)
    }

    fun clearFilters() {
        tagFilter.value = null
        query.value = null
        refreshData()
    }

    fun onCustomerClicked(customerId: String, tags: List<Tag>) {
        val address = accountPrefs.getAddress() ?: return
        if (!hasAdminRole(Permission.CUSTOMER)) return

        // There is no flowOn here, so the fetch runs in viewModelScope's context. hideLoading runs
        // on success, failure or cancellation.
        flow { emit(service.fetchCustomer(address, customerId)) }
            .map { CustomerDetailInfo(customerId, it, tags) }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { selectedCustomerMutable.setValue(it) }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .launchIn(viewModelScope)
    }

    fun onTagSelected(tagId: String) {
        tagFilter.value = tagId
        query.value = null
        refreshData()
    }

    /**
     * For example, selecting tag "t1" and then typing "ann" searches with ("", "ann"). The tag is
     * dropped.
     */
    fun onSearchQueryChanged(query: String) {
        tagFilter.value = null
        this.query.value = query
        refreshData()
    }

    fun refreshData() {
        // This is set before the permission and address checks, so the filter indicator updates
        // even when no search starts.
        filterActiveMutable.setValue(tagFilter.value != null || query.value != null)

        if (!hasAdminRole(Permission.CUSTOMER)) return
        val address = accountPrefs.getAddress() ?: return

        searchJob?.cancel()
        // flowOn moves only the fetch to IO, while setValue runs downstream in viewModelScope.
        // catch sits above onEach, so only fetch errors become messages. A cancelled search skips
        // hideRefreshing, leaving the replacement search's indicator visible.
        searchJob = flow { emit(service.searchCustomers(address, tagFilter.value.orEmpty(), query.value.orEmpty())) }
            .flowOn(Dispatchers.IO)
            .onStart { showRefreshing() }
            .onCompletion { cause -> if (cause !is CancellationException) hideRefreshing() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach { customerDataMutable.setValue(it) }
            .launchIn(viewModelScope)
    }
}
