/*
 * One loaded page of items with its number and first/last flags.
 */
package app.page

data class Pagination<T>(
    val data: List<T>,
    val currentPage: Int,
    val isStart: Boolean,
    val isEnd: Boolean
)
