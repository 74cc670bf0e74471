package orders.list

import androidx.recyclerview.widget.DiffUtil
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel

/**
 * Either list may be null and is then treated as empty, so a diff against null reports every row
 * as inserted or removed.
 */
class OrdersDiffCallback(private var oldItems: List<OrdersItemUiModel<*>?>?,
                         private var newItems: List<OrdersItemUiModel<*>?>?) : DiffUtil.Callback() {

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItems = oldItems?.get(oldItemPosition)
    val newItems = newItems?.get(newItemPosition)
    if (oldItems != null && newItems != null) {
      // Non-null rows are matched by id alone, so an edited order keeps its row and is only
      // rebound.
      return oldItems.id == newItems.id
    }
    return oldItems == newItems
  }

  override fun getOldListSize(): Int {
    return oldItems?.size ?: 0
  }

  override fun getNewListSize(): Int {
    return newItems?.size ?: 0
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldItems?.get(oldItemPosition)
    val newItem = newItems?.get(newItemPosition)
    // The whole item counts as content alongside the checked, state and enabled flags, so changes
    // to other fields such as title or amount rebind a row.
    return areItemsTheSame(oldItemPosition, newItemPosition)
        && oldItem == newItem
        && oldItem?.isChecked == newItem?.isChecked
        && oldItem?.state == newItem?.state
        && oldItem?.isEnabled == newItem?.isEnabled
  }
}
