/*
 * Contract that supplies the coroutine contexts for main-thread and IO work.
 */
package app.session

import kotlin.coroutines.CoroutineContext

interface DispatcherProvider {

    val main: CoroutineContext

    val io: CoroutineContext
}
