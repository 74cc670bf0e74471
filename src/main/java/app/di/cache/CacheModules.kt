/*
 * Declares one Koin module that registers two checkers as singletons, each bound to its interface
 * type, and exposes it through the modules list.
 */
package app.di.cache

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import account.permission.AccountPermissionChecker
import account.permission.CountryFeatureChecker
import account.permission.CountryFeatures
import account.permission.PermissionChecker

object CacheModules {

    private val cacheModule = module {
        // singleOf builds one shared instance, and bind makes a request for PermissionChecker
        // return that same instance.
        singleOf(::AccountPermissionChecker).bind<PermissionChecker>()
        singleOf(::CountryFeatureChecker).bind<CountryFeatures>()
    }

    // koin modules
    val modules = listOf(cacheModule)
}
