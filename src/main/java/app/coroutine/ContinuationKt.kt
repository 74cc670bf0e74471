package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.createCoroutine as createSafeCoroutine
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Creates, without starting, a coroutine that runs this block on [receiver] and reports to [completion].
 */
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> =
    createSafeCoroutine(receiver, completion)

/**
 * Creates and immediately starts a coroutine that runs this block and reports to [completion].
 */
public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    // Resuming with Unit starts the body; there is no SafeContinuation wrapper, unlike
    // createCoroutine.
    createCoroutineUnintercepted(completion).intercepted().resumeWith(Result.success(Unit))
}

/**
 * Creates and immediately starts a coroutine that runs this block on [receiver] and reports to [completion].
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // Same as the receiver-less form, with receiver bound as the block's this.
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
}
