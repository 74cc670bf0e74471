/*
 * Adapts Groupie items to ViewBinding. createViewHolder wraps the subclass's binding in a
 * BindingViewHolder, and bind passes that stored binding and the position to the subclass's
 * bindView.
 */
package app.ui.binding2

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item

abstract class BindingItemDelegate<T: ViewBinding> : Item<BindingViewHolder<T>>() {

    abstract fun createBinding(itemView: View): T
    abstract fun bindView(viewBinding: T, position: Int)

    // Payloads are not used; the whole item is bound again.
    private fun bindWithPayloads(
        viewBinding: T,
        position: Int,
        payloads: List<Any>
    ) {
        bindView(viewBinding, position)
    }

    override fun bind(
        viewHolder: BindingViewHolder<T>,
        i: Int,
        payloads: MutableList<Any>
    ) {
        bindWithPayloads(viewHolder.binding, i, payloads)
    }

    /**
     * Later binds use the binding stored in this holder instead of creating it again.
     */
    override fun createViewHolder(itemView: View): BindingViewHolder<T> {
        return BindingViewHolder(createBinding(itemView))
    }
}
