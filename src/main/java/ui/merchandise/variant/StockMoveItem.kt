/*
 * List delegate for one stock move row. Each bind builds a StockMoveHolder to fill the texts, icon
 * and order number from data, attaches a click handler that reports the move's orderId, and picks
 * the row background. Rows tied to an order get the theme's selectable ripple; other rows get no
 * background.
 */
package ui.merchandise.variant

import android.util.TypedValue
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding2.MerchandiseStockMoveBinding
import app.inventory.InventoryMoveItem
import hs.Direction
import app.ui.binding2.BindingItemDelegate
import app.ui.text.bindText
import com.dralevia.page365.R

class StockMoveItem(
    private val data: InventoryMoveItem?,
    private val onClick: (orderId: String?) -> Unit
) : BindingItemDelegate<MerchandiseStockMoveBinding>() {

    override fun getLayout(): Int {
        return R.layout.listitem_merchandise_variant_detail_stockmove
    }

    override fun createBinding(itemView: View): MerchandiseStockMoveBinding {
        return MerchandiseStockMoveBinding.bind(itemView)
    }

    override fun bindView(viewBinding: MerchandiseStockMoveBinding, position: Int) {
        val viewHolder = StockMoveHolder(
            viewBinding
        )
        viewHolder.bind(data)

        // The whole row stays clickable even without an order; in that case the callback receives
        // null.
        viewBinding.root.setOnClickListener {
            handleClick(it)
        }

        val root = viewBinding.root
        // Only moves that belong to an order get the clickable ripple background
        val backgroundResource = if (data?.orderId != null) {
            val outValue = TypedValue()
            // With resolveRefs set to true, the referenced drawable's id ends up in
            // outValue.resourceId.
            viewBinding.root.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            outValue.resourceId
        } else {
            // Resource id 0 clears the background, so a recycled row does not keep the ripple from
            // an earlier item.
            0
        }
        root.setBackgroundResource(backgroundResource)
    }

    private fun handleClick(view: View) {
        onClick(data?.orderId)
    }

    class StockMoveHolder(private val binding: MerchandiseStockMoveBinding) {

        private val title = binding.stockMoveTitle
        private val description = binding.stockMoveDescription
        private val note = binding.stockNote
        private val billDescription = binding.billDescription
        private val icon = binding.icon
        private val movedAt = binding.stockMovedAt

        fun bind(data: InventoryMoveItem?) {
            data?.let { item ->
                title.bindText(item.title)
                description.bindText(item.description)
                note.bindText(item.note)
                icon.setImageDrawable(item.icon)
                movedAt.bindText(item.movedAt)
                // The order number line shows only for outgoing moves that have an order number,
                // so OUT with 42 shows "#42"; any other case hides it.
                billDescription.isGone = item.type != Direction.OUT || item.orderNumber == null
                if (billDescription.isVisible) {
                    billDescription.text = "#${item.orderNumber}"
                }
            }
        }
    }
}
