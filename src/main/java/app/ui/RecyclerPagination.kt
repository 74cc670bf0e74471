/*
 * Adds a scroll listener that asks for more rows near the list's end. It fires on every downward
 * step while there, so onLoadMore must ignore calls while a load is running.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] when a scroll down brings the list within [threshold] rows of its end.
 */
fun RecyclerView.addOnPagination(
    layoutManager: LinearLayoutManager,
    onLoadMore: () -> Unit,
    threshold: Int = 5,
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy <= 0) return
            // For example, with 20 items and a threshold of 5 it fires once position 14 or later
            // is visible.
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1 - threshold) {
                onLoadMore()
            }
        }
    })
}
