/*
 * Wraps one suspend execute call in a cold Flow that emits a single result each time it is
 * collected.
 */
package app.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

abstract class SingleFlowUseCase<in P, out R> {
    operator fun invoke(params: P): Flow<R> = flow {
        emit(execute(params))
    }

    protected abstract suspend fun execute(params: P): R
}
