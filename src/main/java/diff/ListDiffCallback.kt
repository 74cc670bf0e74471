/*
 * DiffUtil reads both sizes, then compares positions. Both checks use equals, so an element whose
 * equals result changes counts as removed and inserted, not updated. The constructor takes the new
 * list first.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares an old and a new list by equality of their elements, for DiffUtil.
 */
class ListDiffCallback<T>(
    private val newList: List<T>,
    private val oldList: List<T>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
