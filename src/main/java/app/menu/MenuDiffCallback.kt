/*
 * Tells DiffUtil how two setting lists differ: rows match by key, a null list counts as empty, and
 * matched rows always count as unchanged.
 */
package app.menu

import androidx.recyclerview.widget.DiffUtil
import app.settings.item.SettingItem

class MenuDiffCallback(
    private val oldList: ArrayList<SettingItem>?,
    private val newList: ArrayList<SettingItem>?
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // So a matched row whose icon or title changed is not rebound.
        return true
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList != null && newList != null &&
            oldList[oldItemPosition].getKey() == newList[newItemPosition].getKey()
    }
}
