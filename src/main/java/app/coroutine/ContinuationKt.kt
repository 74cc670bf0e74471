package app.coroutine

import intrinsics.COROUTINE_SUSPENDED
import intrinsics.createCoroutineUnintercepted
import intrinsics.intercepted

/**
 * Creates, without starting, a coroutine that runs this block on [receiver] and reports to [completion].
 */
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> =
    SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)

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
