/*
 * Resolves dependencies from the global Koin context for code that can't use constructor
 * injection, either eagerly through get or lazily through inject; every overload funnels into
 * resolve.
 */
package app.injection2

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

/**
 * Helper object to get dependencies anywhere, in any class
 */
object DependencyLocator {

	@JvmStatic
	@PublishedApi
	internal fun getKoin(): Koin = KoinPlatformTools.defaultContext().get()

	@JvmStatic
	fun <T> resolve(
		clazz: Class<*>,
		qualifier: Qualifier? = null,
		parameters: (() -> ParametersHolder)? = null
	) = getKoin().get<T>(clazz.kotlin, qualifier, parameters)

	/**
	 * The lookup runs on the first access of the Lazy, under a lock, and its result is cached
	 * after the first successful access.
	 */
	@JvmStatic
	@PublishedApi
	internal fun <T> injectLazy(
		clazz: Class<*>,
		qualifier: Qualifier? = null,
		parameters: (() -> ParametersHolder)? = null
	): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		resolve(clazz, qualifier, parameters)
	}

	@JvmStatic
	fun <T> get(clazz: Class<*>): T = resolve(clazz)

	@JvmStatic
	fun <T> get(clazz: Class<*>, qualifier: Qualifier?): T =
		resolve(clazz, qualifier)

	@JvmStatic
	fun <T> inject(clazz: Class<*>): Lazy<T> = injectLazy(clazz)
}
