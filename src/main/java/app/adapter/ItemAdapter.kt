/*
 * Every setItems call clears the list and adds each item again, so all rows rebind; there is no
 * diffing to keep unchanged rows.
 */
package app.adapter

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A list adapter over one kind of item whose whole list is replaced at once.
 */
class ItemAdapter<T : Item<out GroupieViewHolder>> : GroupAdapter<GroupieViewHolder>() {
    fun setItems(items: List<T>) {
        clear()
        items.forEach { add(it) }
    }
}
