package app.home

import analytics.identity.CrashUserIdentifier
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a CrashUserIdentifier, not an overlay service, from the container tied to the
 * callbacks, with qualifier and parameters.
 */
class OverlayServiceLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
)
    : Function0<@JvmSuppressWildcards CrashUserIdentifier>
{
    override fun invoke(): CrashUserIdentifier {
        return callbacks.getKoin().get(CrashUserIdentifier::class, qualifier, parameters as ParametersDefinition?)
    }
}
