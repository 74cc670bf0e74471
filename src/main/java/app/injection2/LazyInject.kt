package app.injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves [T] from Koin on first read, for classes that are not Koin components.
 */
inline fun <reified T> lazyInject(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = DependencyLocator.injectLazy(T::class.java, qualifier, parameters)
