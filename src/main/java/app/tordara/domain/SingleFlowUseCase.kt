/*
 * Runs execute inside a cold flow, emitting its single result on each collection.
 */
package app.tordara.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

abstract class SingleFlowUseCase<in T, out R> {

  operator fun invoke(params: T): Flow<R> = flow {
    emit(execute(params))
  }

  abstract suspend fun execute(params: T): R
}
