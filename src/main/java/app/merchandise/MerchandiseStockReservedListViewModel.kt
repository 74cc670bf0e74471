/*
 * Loads one variant's detail through the use case and turns its reserved order items into
 * ReservedStockItem rows with a quantity text, stage label and stage colour. The rows are
 * published with progress and empty flags. setVariantId must come before refresh, since refresh
 * sends whatever variantId holds. A tap looks its row up in the current list and emits that row's
 * order id through openOrderEvent.
 */
package app.merchandise

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.orders.ui.BankLogos
import app.ui.TextFormatter
import com.dralevia.page365.R
import domain.Result
import variant.usecase.GetMerchandiseVariantDetailUseCase

/**
 * The orders that hold stock of one variant (MerchandiseStockReservedListFragment); a tap on one
 * opens its order.
 */
class MerchandiseStockReservedListViewModel(
    private val getVariantDetail: GetMerchandiseVariantDetailUseCase,
    private val context: Context,
) : BaseViewModel() {
    /**
     * Stays 0 until setVariantId is called; refresh sends this value as it is.
     */
    private var variantId: Long = 0L

    private val items = MutableLiveData<List<ReservedStockItem>>()
    val reservedItems: LiveData<List<ReservedStockItem>> get() = items

    private val empty = MutableLiveData<Boolean>()
    val emptyVisible: LiveData<Boolean> get() = empty

    private val progress = MutableLiveData<Boolean>()
    val progressVisible: LiveData<Boolean> get() = progress

    /** The id of the order to open. */
    val openOrderEvent = MutableLiveDataHolder<String>()

    fun setVariantId(variantId: Long) {
        this.variantId = variantId
    }

    fun refresh() {
        progress.value = true
        getVariantDetail.invokeWithCallback(viewModelScope, GetMerchandiseVariantDetailUseCase.Params(variantId)) { result ->
            progress.value = false
            // On failure only the error is posted; the previous rows and the empty flag keep their
            // old values.
            when (result) {
                is Result.Success -> {
                    // Null data or a null list give an empty list and null entries are skipped, so
                    // an answer without reservations shows the empty state.
                    val list = result.data?.reservedOrderItems.orEmpty().filterNotNull().map { reserved ->
                        val quantity = TextFormatter.formatSingleArg(
                            context.getString(R.string.Reserved_for_xx_item), "quantity", reserved.quantity.toString()
                        )
                        // With an order, its number goes in front of the quantity text: order no
                        // 12 gives "#12 " followed by the formatted text. A line without an order
                        // shows only the formatted text, and its null stage becomes UNKNOWN,
                        // giving an empty label and gray.
                        ReservedStockItem(
                            variantId = reserved.id,
                            orderId = reserved.order?.id,
                            quantityText = reserved.order?.let { "#${it.no} $quantity" } ?: quantity.toString(),
                            statusText = BankLogos.getStageLabel(reserved.order?.stage, context),
                            statusColor = BankLogos.getStageColor(context, reserved.order?.stage),
                        )
                    }
                    items.value = list
                    empty.value = list.isEmpty()
                }
                is Result.Failure -> postError(result.exception)
            }
        }
    }

    /** Opens the order of the reserved line [id]; a line without an order does nothing. */
    fun onItemClick(id: String) {
        // Matches on the reserved line's id, not the order's; the first match wins, and nothing is
        // emitted before items has loaded or when the line has no order.
        items.value?.firstOrNull { it.variantId == id }?.orderId?.let { openOrderEvent.value = it }
    }
}
