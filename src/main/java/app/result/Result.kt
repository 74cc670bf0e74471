/*
 * Sealed set of screen states: loading, idle, or an error carrying its cause.
 */
package app.result

sealed class Result {
    object Loading : Result()
    object Idle : Result()
    data class Error(val throwable: Throwable, val message: String? = null): Result()
}
