package app.injection2

/**
 * Kotlin form of DependencyLocator.inject: the dependency is looked up on first access.
 */
inline fun <reified T> lazyInject(): Lazy<T> = DependencyLocator.injectLazy(T::class.java)
