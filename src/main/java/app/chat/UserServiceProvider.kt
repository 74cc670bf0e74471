/*
 * Acts as a zero-argument factory that fetches the ResourceProvider from the Koin container of the
 * given component, using the optional qualifier and parameter factory.
 */
package app.chat

import android.content.ComponentCallbacks
import app.page.ResourceProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ((() -> ParametersHolder)?)
) : Function0<ResourceProvider> {

    override fun invoke(): ResourceProvider {
        // Every call performs a fresh lookup.
        return callbacks.getKoin().get(
            clazz = ResourceProvider::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
