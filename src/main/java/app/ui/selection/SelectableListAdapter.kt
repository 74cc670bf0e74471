/*
 * A Groupie adapter whose rows stick as headers only when the item implements Selectable and
 * isSelectable returns true.
 */
package app.ui.selection

import com.jay.widget.StickyHeaders
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class SelectableListAdapter : GroupAdapter<GroupieViewHolder>(),
    StickyHeaders {
    override fun isStickyHeader(position: Int): Boolean {
        val item: Item<*> = getItem(position)
        return item is Selectable && (item as Selectable).isSelectable()
    }
}
