/*
 * Shows a sticky bar row with a title and one action button, and reports taps on the button
 * through an optional callback. StickyBarItem declares itself selectable and builds a
 * StickyBarViewHolder on each bind. It lets the holder fill the views, then attaches the click
 * listener to the holder's exposed actionButton.
 */
package merchandise.detail

import android.view.View
import androidx.core.content.ContextCompat
import app.binding2.MerchandiseStickyBarBinding
import app.merchandise.detail.ProductDetailItems
import app.ui.binding2.BindingItemDelegate
import app.ui.selection.Selectable
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.dralevia.page365.R

class StickyBarItem(
        private val data: ProductDetailItems.StickyBar?,
        private val onActionClick: (() -> Unit)? = null
) : BindingItemDelegate<MerchandiseStickyBarBinding>(), Selectable {

    override fun isSelectable(): Boolean = true

    override fun getLayout(): Int = R.layout.listitem_merchandise_detail_sticky_bar

    override fun createBinding(itemView: View): MerchandiseStickyBarBinding {
        return MerchandiseStickyBarBinding.bind(itemView)
    }

    override fun bindView(viewBinding: MerchandiseStickyBarBinding, position: Int) {
        val holder = StickyBarViewHolder(viewBinding)
        holder.bind(data)
        // The listener is attached even when data is null, and a missing callback makes the tap a
        // no-op.
        holder.actionButton.setOnClickListener { onActionClick?.invoke() }
    }

    class StickyBarViewHolder(binding: MerchandiseStickyBarBinding) {
        val actionButton: MaterialButton = binding.button
        private val titleView: MaterialTextView = binding.title

        fun bind(data: ProductDetailItems.StickyBar?) {
            data ?: return

            titleView.text = data.title
            // A null text or icon leaves the button's current value unchanged rather than clearing
            // it.
            data.actionText?.let { actionButton.text = it }
            data.actionIcon?.let { actionButton.icon = ContextCompat.getDrawable(actionButton.context, it) }
        }
    }
}
