/*
 * Each attach adds a new listener that is never removed, so calling it twice on one list stacks
 * two listeners.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Hides a list's add button while the list scrolls down and brings it back when it scrolls up.
 */
object FabScrollHelper {

    @JvmStatic
    fun attach(recyclerView: RecyclerView, fab: FloatingActionButton) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is the scroll step in pixels. A positive dy means downward, and zero changes
                // nothing.
                if (dy > 0) fab.hide() else if (dy < 0) fab.show()
            }
        })
    }
}
