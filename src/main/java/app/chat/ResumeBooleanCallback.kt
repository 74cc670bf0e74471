/*
 * Bridges a Boolean callback to a suspended coroutine by resuming it with the delivered value, so
 * it must be invoked only once.
 */
package app.chat

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeBooleanCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {

    override operator fun invoke(result: Boolean) {
        continuation.resume(result)
    }
}
