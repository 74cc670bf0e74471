package app.home

import analytics.identity.CrashUserIdentifier
import android.content.ComponentCallbacks

/**
 * Resolves a CrashUserIdentifier, not an overlay service, from the container tied to the
 * callbacks, with qualifier and parameters.
 */
class OverlayServiceLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: m10.a_2?,
    private val parameters: Function0<*>?
)
    : Function0<@JvmSuppressWildcards CrashUserIdentifier>
{
    override fun invoke(): CrashUserIdentifier {
        return t00.a_2
            .a(callbacks)
            .c(CrashUserIdentifier::class, qualifier, parameters)
    }
}
