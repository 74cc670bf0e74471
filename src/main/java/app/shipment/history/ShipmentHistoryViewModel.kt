/*
 * Fetches a page's shipment history from ShippingApi and keeps the latest result in LiveData for
 * the fragment to observe. Each fetch shows refreshing when it starts and hides it when it
 * finishes, whether it succeeds or fails. A failure posts an error message and leaves the last
 * state unchanged.
 */
package app.shipment.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.page.ResourceProvider
import app.shipping2.ShipmentDataNetwork
import shipping.ShippingApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ShipmentHistoryViewModel(
    private val shipmentService: ShippingApi,
    private val resources: ResourceProvider
) : BaseViewModel() {

    private val state: MutableLiveData<ShipmentDataNetwork> =
        MutableLiveData<ShipmentDataNetwork>()
    val shipmentHistoryLiveData: LiveData<ShipmentDataNetwork>
        get() = state

    /**
     * Each call launches an independent collection in viewModelScope. Overlapping calls are not
     * cancelled, so the result that finishes last wins.
     */
    fun fetchShipmentHistory(pageId: String) {
        flow {
            emit(shipmentService.fetchShipments(pageId))
        }
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .catch {
                postMessage(resources.getErrorMessage(it))
            }
            .onEach {
                // Set directly rather than posted, because viewModelScope collects on the main
                // dispatcher.
                state.value = it
            }
            .launchIn(viewModelScope)
    }
}
