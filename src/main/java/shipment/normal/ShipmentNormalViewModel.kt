/*
 * Loads the current account's shipping rates and exposes them to the UI as LiveData, and sends
 * create, update, delete and set-default requests. Each request method wraps a blocking call in a
 * flow run on an IO dispatcher and shows a progress indicator around it. Failures become posted
 * messages. Create, update and delete call refreshData on success, which replaces ratesData and so
 * recomputes every LiveData mapped from it. Delete also pushes the removed option through
 * optionUpdates before refreshing.
 */
package shipment.normal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import app.shipping2.ShippingRateRequest
import app.shipping2.PutShipmentRateBody
import app.account.toDefaultShipping
import app.api.httpErrorMessage as asErrorMessage
import app.ui3.accountIdFlow
import account.AccountObserver
import account.network.AccountInfoDataSource
import account.network.AccountBody
import account.permission.AccountApi
import account.permission.Permission
import account.network2.TypedRef
import shipping.JobService2
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel
import com.dralevia.page365.service.settings.shipment.model.ShippingProviderNormalNetwork
import com.dralevia.page365.service.settings.shipment.model.ShippingRatesGson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Implements AdminRoleDelegate by forwarding to adminRoleDelegate, so admin-role calls made here,
 * including the one in init, go to that instance.
 */
class ShipmentNormalViewModel(
    private val accountPrefs: AccountInfoDataSource,
    private val shipmentService: JobService2,
    private val resources: ResourceProvider,
    private val adminRoleDelegate: AdminRoleDelegate,
    private val accountObserver: AccountObserver,
    private val ioDispatcher: CoroutineDispatcher,
    private val accountService: AccountApi
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    /**
     * Holds the last successful rates body. options, optionItems, providers and defaultId are
     * mapped from it, so they have no value until the first successful refresh.
     */
    private val ratesData = MutableLiveData<ShippingRatesGson>()
    private val options = ratesData.map { it.options ?: emptyList() }
    private val optionItems = options.map { it.toUiModels() }
    private val providers = ratesData.map { it.providers ?: emptyList() }
    /**
     * A null delivery in the response becomes 0L rather than leaving the default id empty.
     */
    private val defaultId = ratesData.map { it.delivery ?: 0L }
    private val optionUpdates = MutableLiveDataHolder<ShipmentOptionResponseModel>()
    /**
     * Read-only view of optionUpdates. It is set only after a successful delete.
     */
    private val selectedOption: LiveData<ShipmentOptionResponseModel> = optionUpdates

    /**
     * Maps each account emission to its default shipping value and drops consecutive duplicates.
     * It is collected in the view model's scope on ioDispatcher while observed.
     */
    private val accountStatus = accountObserver.getAccount(false)
        .map { it.toDefaultShipping() }
        .distinctUntilChanged()
        .asLiveData(viewModelScope.coroutineContext.plus(ioDispatcher))

    init {
        observeAdminRole(Permission.SETTINGS, viewModelScope, false)
    }

    /**
     * A missing account or token falls back to orEmpty, and the request is still sent with that
     * value.
     */
    private fun getAccountToken(): String = accountPrefs.getAccount()?.appToken.orEmpty()

    /**
     * The !! throws if options has no value yet (before the first refresh) or if no option has
     * this id. Callers must pass an id taken from the current options.
     */
    fun findOptionById(id: Long): ShipmentOptionResponseModel {
        return options.value.orEmpty().find { it.id == id }!!
    }

    fun getAccountStatus(): LiveData<TypedRef> = accountStatus

    fun getSelectedOption(): LiveData<ShipmentOptionResponseModel> = selectedOption

    fun getDefaultId(): LiveData<Long> = defaultId

    fun getProviders(): LiveData<List<ShippingProviderNormalNetwork>> = providers

    fun getOptions(): LiveData<List<ShipmentOptionResponseModel>> = options

    fun getOptionItems(): LiveData<List<ShipmentItemUiModel>> = optionItems

    fun refreshData() {
        // catch only covers exceptions thrown upstream, such as execute failing. After a caught
        // error the flow completes without reaching onEach, so ratesData keeps its previous value.
        shipmentService
            .getShippingRates(getAccountToken())
            .let { call -> flow { emit(call.execute()) } }
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .flowOn(Dispatchers.IO)
            .catch { error -> postMessage(resources.getErrorMessage(error)) }
            .onEach {
                // A successful response with a null body leaves ratesData unchanged.
                if (it.isSuccessful) {
                    it.body()?.let { body ->
                        ratesData.value = body
                    }
                } else {
                    // A message is posted only when asErrorMessage produces one. Otherwise the
                    // failure is silent.
                    it.asErrorMessage()?.also { message ->
                        postMessage(message)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun requestDeleteShippingData(option: ShipmentOptionResponseModel) {
        shipmentService
            .deleteShippingRate(getAccountToken(), option.id)
            .let { call -> flow { emit(call.execute()) } }
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { error -> postMessage(resources.getErrorMessage(error)) }
            .onEach {
                if (it.isSuccessful) {
                    // Emitting the deleted option before refreshing lets observers react to the
                    // removal. refreshData then starts its own flow, independent of this one.
                    optionUpdates.value = option
                    refreshData()
                } else {
                    it.asErrorMessage()?.also { message ->
                        postMessage(message)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun requestPostShippingData(newData: ShipmentOptionResponseModel) {
        shipmentService
            .createShippingRate(getAccountToken(), ShippingRateRequest(newData))
            .let { call -> flow { emit(call.execute()) } }
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { error -> postMessage(resources.getErrorMessage(error)) }
            .onEach {
                if (it.isSuccessful) {
                    // The success message is posted first, then the list is reloaded from the
                    // server rather than patched locally.
                    postMessage(resources.getString(R.string.noty_storefront_shipping_updated))
                    refreshData()
                } else {
                    it.asErrorMessage()?.also { message ->
                        postMessage(message)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Targets the rate by newData.id, so the model must already carry the server id of an existing
     * option.
     */
    fun requestPutShippingData(newData: ShipmentOptionResponseModel) {
        shipmentService
            .updateShippingRate(getAccountToken(), newData.id, PutShipmentRateBody(newData))
            .let { call -> flow { emit(call.execute()) } }
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { error -> postMessage(resources.getErrorMessage(error)) }
            .onEach {
                if (it.isSuccessful) {
                    postMessage(resources.getString(R.string.noty_storefront_shipping_updated))
                    refreshData()
                } else {
                    it.asErrorMessage()?.also { message ->
                        postMessage(message)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Every account id emitted by the flow triggers one request; the result is not used, and only
     * errors reach postError.
     */
    fun updateShippingDefault(id: Long) {
        // hideLoading runs only when the id flow ends or the scope is cancelled, so loading stays
        // shown while the flow keeps emitting. Because catch comes after onEach, it also receives
        // errors thrown by patchAccount. Each caught error ends the flow.
        accountPrefs.accountIdFlow()
            .map { accountId ->
                accountService.patchAccount(accountId, AccountBody(id, "ShippingRate"))
            }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach {
                // Ignored
            }
            .catch { error -> postError(error) }
            .launchIn(viewModelScope)
    }
}
