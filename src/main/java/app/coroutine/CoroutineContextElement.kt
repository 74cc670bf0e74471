/*
 * Base class for context elements that take their key through the constructor.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

abstract class CoroutineContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
