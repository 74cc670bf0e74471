/*
 * Default provider that maps io to Dispatchers.IO and main to Dispatchers.Main, both overridable
 * through the constructor.
 */
package app.session

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class DispatcherProviderImpl(
    override val io: CoroutineContext = Dispatchers.IO,
    override val main: CoroutineContext = Dispatchers.Main
) : DispatcherProvider
