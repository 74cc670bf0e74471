/*
 * Defines a context element that wraps continuations and can be found in a context by its
 * companion Key, or by an ElementKey whose base matches this element's key.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    /**
     * An ElementKey matches when it or its topmost base is this element's key, and its cast then
     * decides the result; any other key must be the companion Key itself.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is ElementKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.isKeyOf(this.key)) key.tryCast(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (Key === key) this as E else null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is ElementKey<*, *>) {
            return if (key.isKeyOf(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (Key === key) EmptyCoroutineContext else this
    }

}
