/*
 * Declares the Koin dependency graph: three modules are gathered into allModules, and each get()
 * is resolved by type from whatever any loaded module provides, so the modules depend on one
 * another only through types. A single entry yields one shared instance per container, while a
 * factory entry builds a new object on every request.
 */
package di2

import account.AccountAlertViewModel
import account.AccountObserver
import account.data.AccountInfoRepository
import account.data.AccountPrefsStore
import account.network.AccountInfoDataSource
import account.network.AccountInfoLocalDataSource
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import profile.ProfileRepository
import user.SharedUserPrefs
import user.UserPrefs
import user.UserViewModel
import user.session.AccountInfoUseCase
import user.session.LoginWithOtherPageUseCase
import user.session.LogoutUseCase

object AppModules {
    private val storageModule = module {
        single {
            AccountPrefsStore(
                accountPrefs = get()
            )
        }
        single { AccountInfoRepository(get(), get(),get(),get(),get()) }
        single {
            AccountInfoUseCase(
                get(),
            )
        }
        single {
            ProfileRepository(
                accountApi = get(),
                accountInfoDataSource = get(),
                getAccountInfo = get()
            )
        }
        single {
            LoginWithOtherPageUseCase(
                get(), get()
            )
        }
        single {
            LogoutUseCase(
                repository = get(),
                userPrefs = get(),
                context = androidContext()
            )
        }
        // Bound to the AccountInfoDataSource interface, so requests for that interface receive
        // this implementation, while a request for AccountInfoLocalDataSource itself would not
        // match.
        single<AccountInfoDataSource> {
            AccountInfoLocalDataSource(
                context = androidContext(),
                gson = get()
            )
        }
        factory {
            AccountObserver(
                dataSource = get(),
                getAccountInfoUseCase = get()
            )
        }
    }
    private val networkModule = module {
        // Bound to the UserPrefs interface and created with its own Gson instance instead of one
        // from get().
        single<UserPrefs> { SharedUserPrefs(androidContext(), Gson()) }

    }
    private val viewModelModule = module {
        factory { UserViewModel(get(), get(), get()) }
        factory { AccountAlertViewModel(get(), get(), get()) }
    }
    val allModules = listOf(
        networkModule,
        storageModule,
        viewModelModule
    )
}
