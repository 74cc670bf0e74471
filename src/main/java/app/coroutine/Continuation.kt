/*
 * Declares a callback that receives a coroutine's result within its context.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    val context: CoroutineContext
    fun resumeWith(result: Result<T>)
}
