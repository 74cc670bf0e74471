package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] whenever a downward scroll brings the last item of the list into view.
 */
fun RecyclerView.setOnLoadMoreListener(layoutManager: LinearLayoutManager, onLoadMore: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) onLoadMore()
        }
    })
}
