package app.home

import analytics2.AnalyticsTracker
import android.content.ComponentCallbacks

/**
 * Resolves the AnalyticsTracker binding, despite the class name, from the container tied to the
 * callbacks.
 */
class AccountServiceLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: m10.a_2?,
    private val parameters: Function0<*>?
)
    : Function0<@JvmSuppressWildcards AnalyticsTracker>
{
    override fun invoke(): AnalyticsTracker {
        return t00.a_2
            .a(callbacks)
            .c(AnalyticsTracker::class, qualifier, parameters)
    }
}
