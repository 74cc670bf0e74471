/*
 * A context key tied to a base key: it matches lookups against itself or its topmost base, and
 * narrows elements with the supplied cast.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

abstract class ElementKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    // A key built on another ElementKey shares that key's base key
    private val topmostKey: CoroutineContext.Key<*> = if (baseKey is ElementKey<*, *>) baseKey.topmostKey else baseKey

    fun isKeyOf(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key

    fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
