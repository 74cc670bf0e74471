/*
 * Adapts a LazyListState into pager state by forwarding scrolls and raw deltas to the list. The
 * current page is kept as a separate snapshot value that changes only when updateCurrentPage,
 * endScroll or setCurrentPage runs. Page count and the fractional offset from the current page are
 * derived from the list's layout info, so they recompute as layout changes. Only the current page
 * survives save and restore.
 */
package pager

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

@Stable
class PagerState(currentPage: Int = 0) : ScrollableState {
    /**
     * Starts with the initial page as its first visible item, and all scrolling runs through this
     * list state.
     */
    val scrollState = LazyListState(currentPage)

    private val currentPageState = mutableStateOf(currentPage)
    val currentPage: Int
        get() = currentPageState.value

    private val pageCountState = derivedStateOf { scrollState.layoutInfo.totalItemsCount }
    val pageCount: Int
        get() = pageCountState.value


    /**
     * Gives the distance in pages from the current page to the last item starting at or before the
     * viewport start. For example, item 3 scrolled 40 of 200 px out, with current page 2, gives 3
     * + 0.2 - 2 = 1.2. With no such item it gives 0.
     */
    private val currentPageOffsetState = derivedStateOf {
        findLastVisibleItem()?.let { visibleItem ->
            visibleItem.index + visibleItem.offsetFractionOf() - this.currentPage
        } ?: 0f
    }
    val currentPageOffset: Float
        get() = currentPageOffsetState.value

    private val requestedPage = mutableStateOf<Int?>(null)

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) {
        scrollState.scroll(scrollPriority, block)
    }

    override fun dispatchRawDelta(delta: Float): Float {
        return scrollState.dispatchRawDelta(delta)
    }

    override val isScrollInProgress: Boolean
        get() = scrollState.isScrollInProgress

    fun findLastVisibleItem(): LazyListItemInfo? {
        return scrollState.layoutInfo.visibleItemsInfo.findLast { info ->
            // Last item whose start is at or before the start of the viewport
            info.offset <= 0
        }
    }

    private fun LazyListItemInfo.offsetFractionOf(): Float {
        return calculateCurrentOffsetFraction().coerceIn(0f, 1f)
    }

    /**
     * Negates the item's offset so the part scrolled past the viewport start counts as positive,
     * then divides it by the item's size.
     */
    private fun LazyListItemInfo.calculateCurrentOffsetFraction(): Float = let {
        val offset = -it.offset
        val current = offset
        current.toFloat().div(it.size)
    }

    /**
     * Commits the page under the viewport start and clears any pending requested page.
     */
    fun endScroll() {
        updateCurrentPage()
        setRequestedPage(null)
    }

    fun setCurrentPage(page: Int) {
        if (page != currentPage) {
            currentPageState.value = page
        }
    }

    // <editor-fold desc="PageCountProvider">
    private val pageCountProvider = mutableStateOf<(() -> Int)?>(null)
    fun setPageCountProvider(provider: () -> Int) {
        pageCountProvider.value = provider
    }
    // </editor-fold>

    fun updateCurrentPage() {
        // With no item at or before the viewport start, this falls back to page 0.
        val currentPage = findLastVisibleItem()?.index ?: 0
        setCurrentPage(currentPage)
    }

    private fun setRequestedPage(page: Int?) {
        requestedPage.value = page
    }

    override fun toString(): String {
        return "PagerState(pageCount=$pageCount, currentPage=$currentPage, currentPageOffset=$currentPageOffset)"
    }

    companion object {
        /**
         * Saves only the current page. Restoring creates a list state whose first visible item is
         * that page, and the count and offset are rederived from layout.
         */
        val Saver: Saver<PagerState, *> = listSaver(
            save = { listOf(it.currentPage) },
            restore = { PagerState(it[0] as Int) },
        )
    }
}
