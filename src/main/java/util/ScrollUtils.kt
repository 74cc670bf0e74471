/*
 * Collapses or expands an extended FAB as a scroll view moves.
 */
package util

import androidx.core.widget.NestedScrollView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

object ScrollUtils {
    /** The button shrinks to its icon while the list scrolls down and shows its label again going up. */
    fun shrinkFabOnScroll(scrollView: NestedScrollView, fab: ExtendedFloatingActionButton) {
        // Only vertical offsets count, and an unchanged scrollY leaves the button alone; this
        // replaces any earlier scroll listener on the view.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY) fab.shrink() else if (scrollY < oldScrollY) fab.extend()
        })
    }
}
