package app.ui.selection

import com.jay.widget.StickyHeaders
import list.BaseListAdapter
import list.BaseViewHolder
import list.ListItem

class SelectableListAdapter : BaseListAdapter<BaseViewHolder>(),
    StickyHeaders {
    /**
     * Headers stick only for items that implement Selectable and report themselves selectable.
     */
    override fun isStickyHeader(position: Int): Boolean {
        val item: ListItem = getItem(position)
        return item is Selectable && (item as Selectable).isSelectable()
    }
}
