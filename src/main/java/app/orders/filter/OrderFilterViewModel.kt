/*
 * Builds, once when the view model is created, the ordered rows of the order filter dialog and
 * publishes them through the read-only filters LiveData. The list holds a state header with one
 * row per filter state, an optional shipping section from the stored account, then a date header
 * and the single date-range row.
 */
package app.orders.filter

import account.data.AccountPrefsStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.orders.ui.OrderListItem
import app.orders.ui.OrderListItem.DateRangeItem
import app.orders.ui.OrderListItem.HeaderItem
import app.orders.ui.OrderListItem.ShippingItem
import app.orders.ui.OrderListItem.StateItem
import app.orders.ui.OrderState
import com.dralevia.page365.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderFilterViewModel constructor(
    private val datasource: AccountPrefsStore
) : BaseViewModel() {

    private val mutableFilters: MutableLiveData<List<OrderListItem>> = MutableLiveData()
    val filters: LiveData<List<OrderListItem>>
        get() = mutableFilters

    init {
        viewModelScope.launch(Dispatchers.Main) {
            mutableListOf<OrderListItem>().apply {
                add(HeaderItem(R.string.mobile_conversation_list_type))
                addAll(OrderState.filterStates.map(::StateItem))
                // A null account or null shipping options skips the shipping header as well;
                // otherwise each option becomes one row, with a missing name or type turned into
                // an empty string.
                datasource.getAccount()?.getShippingOptions()?.let { options ->
                    options.map { ShippingItem(it.id, it.name.orEmpty(), it.type.orEmpty()) }.run {
                        add(HeaderItem(R.string.order_list_filter_by_shipping))
                        addAll(this)
                    }
                }
                add(HeaderItem(R.string.order_filter_by_date_label))
                add(DateRangeItem)
                mutableFilters.value = this
            }
        }
    }

}
