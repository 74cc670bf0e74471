/*
 * Koin definitions for the login screen and the LorleVik screen, published together through
 * modules for registration with Koin.
 */
package app.login.flow

import co.galvilin.co.features.lorlevik.api.LorleVikApi
import facebook.usecase.GetFacebookPermissions
import facebook.usecase.GraphUserInfoFetcher
import facebook.usecase.StartLoginSessionUseCase
import facebook.usecase.UserInfoFetcher
import lorlevik.domain.LorleVikRepository
import lorlevik.viewmodel.LorleVikViewModel
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** Sign-in with Facebook and the session it opens, and the store's LINE Official Account. */
object LoginModules {
    private val loginModule = module {
        // Binds GraphUserInfoFetcher under the UserInfoFetcher interface, so a get() asking for
        // the interface receives it; factory builds a new one on every lookup.
        factory<UserInfoFetcher> { GraphUserInfoFetcher(get()) }
        factory { GetFacebookPermissions(get()) }
        factory { StartLoginSessionUseCase(get(), get(), get()) }
        viewModel { LoginViewModel(get(), get(), get(), get()) }
    }

    private val lorleVikModule = module {
        // One API proxy, built from the Retrofit instance the Koin graph provides, is shared for
        // as long as the graph lives.
        single { get<Retrofit>().create(LorleVikApi::class.java) }
        // A factory, so the repository works on the account current when the screen opens
        factory { LorleVikRepository(get(), get(named("pageId"))) }
        viewModel { LorleVikViewModel(get()) }
    }

    val modules: List<Module> = listOf(loginModule, lorleVikModule)
}
