package app.home

import android.content.ComponentCallbacks

/**
 * Resolves a HomeViewModel from the container tied to the given callbacks, passing the qualifier
 * and parameters through unchanged.
 */
class HomeViewModelLazy internal constructor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: m10.a_2?,
    private val parameters: Function0<*>?
)
    : Function0<HomeViewModel>
{
    override fun invoke(): HomeViewModel {
        return t00.a_2
            .a(callbacks)
            .c(HomeViewModel::class, qualifier, parameters)
    }
}
