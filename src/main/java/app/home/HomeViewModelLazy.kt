package app.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a HomeViewModel from the container tied to the given callbacks, passing the qualifier
 * and parameters through unchanged.
 */
class HomeViewModelLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
)
    : Function0<HomeViewModel>
{
    override fun invoke(): HomeViewModel {
        return callbacks.getKoin().get(HomeViewModel::class, qualifier, parameters as ParametersDefinition?)
    }
}
