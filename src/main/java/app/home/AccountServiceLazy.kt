package app.home

import analytics2.AnalyticsTracker
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the AnalyticsTracker binding, despite the class name, from the container tied to the
 * callbacks.
 */
class AccountServiceLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
)
    : Function0<@JvmSuppressWildcards AnalyticsTracker>
{
    override fun invoke(): AnalyticsTracker {
        return callbacks.getKoin().get(AnalyticsTracker::class, qualifier, parameters as ParametersDefinition?)
    }
}
