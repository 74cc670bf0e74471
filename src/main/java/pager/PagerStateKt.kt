/*
 * Remembers a PagerState across recreation through its Saver, and initialPage only applies the
 * first time.
 */
package pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
public fun rememberPagerState(
    initialPage: Int = 0,
): PagerState {
    return rememberSaveable(saver = PagerState.Saver) {
        PagerState(
            currentPage = initialPage,
        )
    }
}
