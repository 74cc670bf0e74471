/*
 * List delegate for the adjust-amount row. Each bind wraps the binding in a new
 * AdjustAmountHolder, which copies the button text and optional color from data, then sets whether
 * the button is enabled and attaches the click listener.
 */
package ui.merchandise.variant

import android.view.View
import app.binding2.MerchandiseAdjustAmountBinding
import app.inventory.AdjustInventoryItem
import app.ui.binding2.BindingItemDelegate
import com.dralevia.page365.R

class AdjustAmountItem(
    private val data: AdjustInventoryItem?,
    private val editable: Boolean,
    private val onClick: () -> Unit
) : BindingItemDelegate<MerchandiseAdjustAmountBinding>() {

    override fun getLayout(): Int {
        return R.layout.listitem_merchandise_variant_detail_adjust_amount
    }

    override fun createBinding(itemView: View): MerchandiseAdjustAmountBinding {
        return MerchandiseAdjustAmountBinding.bind(itemView)
    }

    override fun bindView(viewBinding: MerchandiseAdjustAmountBinding, position: Int) {
        val viewHolder = AdjustAmountHolder(viewBinding)
        viewHolder.bind(data)
        with(viewHolder) {
            addButton.isEnabled = editable
            // The listener is attached even when editable is false, but a disabled button does not
            // deliver clicks.
            addButton.setOnClickListener { onClick() }
        }
    }

    class AdjustAmountHolder(
        binding: MerchandiseAdjustAmountBinding
    ) {

        val addButton = binding.addAmountButton

        fun bind(data: AdjustInventoryItem?) {
            // With null data or no addAmount, the button keeps whatever text and color it already
            // had.
            data?.addAmount?.let { buttonText ->

                addButton.text = buttonText.text

                buttonText.color?.let { color ->
                    addButton.setTextColor(color)
                }
            }
        }
    }
}
