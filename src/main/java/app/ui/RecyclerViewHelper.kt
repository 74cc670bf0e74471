/*
 * Scroll helpers for lists: one shows or hides an add button by scroll direction, and the other
 * asks for more rows at the end. Each call adds a listener that is never removed.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

object RecyclerViewHelper {
    /**
     * Hides the add button while the list scrolls down and shows it again when it scrolls up.
     */
    @JvmStatic
    fun attachFabScrollBehavior(recyclerView: RecyclerView, fab: View) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A zero step changes nothing, so the button keeps its current state.
                if (dy == 0) return
                // The two button types each have their own animated hide and show. Any other view
                // is switched between GONE and VISIBLE at once.
                when (fab) {
                    is ExtendedFloatingActionButton -> if (dy > 0) fab.hide() else fab.show()
                    is FloatingActionButton -> if (dy > 0) fab.hide() else fab.show()
                    else -> fab.visibility = if (dy > 0) View.GONE else View.VISIBLE
                }
            }
        })
    }

    /**
     * Runs [onLoadMore] whenever a downward scroll brings the last item of the list into view (the screens pass
     * loaders that may throw, like every OrderCallback).
     */
    @JvmStatic
    fun addLoadMoreListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, onLoadMore: callback.OrderCallback) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only while the last item is visible, for example position 19 of 20, and
                // fires again on every further downward step while it stays visible.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) onLoadMore.run()
            }
        })
    }
}
