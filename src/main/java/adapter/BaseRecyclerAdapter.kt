/*
 * Subclasses fill allItems and decide, in setFilteredItems, how visibleItems changes and what to
 * notify. setKeyword only computes which items match.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import search.Searchable

/**
 * A list adapter that keeps every item ([allItems]) and the ones it shows ([visibleItems]), and
 * narrows what it shows to the items whose search text holds the filter text.
 */
abstract class BaseRecyclerAdapter<T : Searchable, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    @JvmField
    protected val allItems: MutableList<T> = ArrayList()

    @JvmField
    protected val visibleItems: MutableList<T> = ArrayList()

    /** The text the shown items were narrowed to; empty when they all show. */
    var filterText: String = ""
        private set

    /** Shows the items whose search text holds [keyword], ignoring case; an empty keyword shows all. */
    fun setKeyword(keyword: String?) {
        // " Shoes " becomes "shoes", and null becomes "". Only the keyword is lowercased, so
        // matching ignores case only when searchText() already returns lowercase text.
        filterText = keyword?.trim()?.lowercase().orEmpty()
        // An empty filter passes a fresh copy of allItems, so the subclass may change the list
        // without touching allItems.
        setFilteredItems(if (filterText.isEmpty()) ArrayList(allItems) else allItems.filter { it.searchText().contains(filterText) })
    }

    /** Shows [payload] in place of the visible items. */
    abstract fun setFilteredItems(payload: @JvmSuppressWildcards List<T>)
}
