/*
 * Lists orders in a RecyclerView, handing every OrderViewHolder the same items list, the amount
 * flag and the click listener. setItems replaces the contents using a DiffUtil pass, while
 * setEditMode sends an EDIT_STATE Bundle payload to every row. The payload bind path then
 * reapplies only the selection mode to each row.
 */
package orders.list

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import app.binding.DataBinder
import app.ui.CollectionHelper

class OrdersListAdapter(private val showAmountText: Boolean,
                        private val onClickListener : OnOrderClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val items = ArrayList<OrdersItemUiModel<*>>()
  private var editMode = false

  /**
   * Without an explicit flag, amounts are shown.
   */
  constructor(listener: OnOrderClickListener) : this(true, listener)

  /**
   * indexOf matches by equals, so the first equal item is refreshed.
   */
  fun refreshItem(data: OrdersItemUiModel<*>) {
    val index = items.indexOf(data)
    if (CollectionHelper.hasIndex(items, index)) notifyItemChanged(index)
  }

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.view_orders_list_item, parent, false)
    return OrderViewHolder(view, items, showAmountText, onClickListener)
  }

  fun setItems(items: List<OrdersItemUiModel<*>>?, editMode: Boolean = false) {
    // The diff must run before clear, since the callback reads this.items, which is the same list
    // being replaced.
    val diffResult = DiffUtil.calculateDiff(OrdersDiffCallback(this.items, items))
    this.items.clear()
    this.editMode = editMode
    if (items != null) {
      this.items.addAll(items)
    }
    diffResult.dispatchUpdatesTo(this)
  }

  /**
   * The payload lets rows switch checkbox mode without rebuilding every view.
   */
  fun setEditMode(editMode: Boolean) {
    this.editMode = editMode
    val payload = Bundle()
    payload.putBoolean("EDIT_STATE", this.editMode)
    notifyItemRangeChanged(0, itemCount, payload)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (CollectionHelper.hasIndex(items, position)) {
      val model = items[position]
      (holder as OrderViewHolder).bind(model, editMode)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    // The default implementation performs the full bind, so the payload step runs after it.
    super.onBindViewHolder(holder, position, payloads)
    if (payloads.isEmpty()) {
      return
    }
    // Only the first payload is read, and it is cast to Bundle.
    val bundle = payloads[0] as Bundle
    for (key in bundle.keySet()) {
      if (TextUtils.equals(key, "EDIT_STATE")) {
        // get value (state)
        val editState = bundle.getBoolean("EDIT_STATE")
        // update row item
        val model = items[position]
        (holder as OrderViewHolder).updateSelectionMode(model, editState)
      }
    }
  }

  interface OnOrderClickListener : DataBinder<OrdersItemUiModel<*>> {
    fun onItemLongClick(view: View)
  }

  companion object {
    const val PREFETCH_DISTANCE = 8
  }
}
