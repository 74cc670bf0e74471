/*
 * Declares the app's Koin dependency graph as four modules exposed through one list:
 * context-backed core services, a report service, ten use-case singletons and three view models.
 * Each definition is a lambda over the resolving Scope that ignores its ParametersHolder and fills
 * constructor arguments with get(), which picks a definition by the parameter's declared type.
 * Nothing is created at start, so each singleton is built on first request and then shared by
 * every consumer. The list must be loaded into Koin together with an Android context, since the
 * core and report definitions read it.
 */
package app.di2

import android.content.Context
import app.inactive.store.StoreInActivesViewModel
import app.res.TordaRaViewModel
import app.tordara.domain.CheckStoreUrlUseCase
import app.tordara.domain.CreateStoreUseCase
import app.tordara.domain.GetAccountByUsernameUseCase
import app.tordara.domain.GetAccountUseCase
import app.tordara.domain.GetNorleVelDisableUseCase
import app.tordara.domain.GetInActiveAccountsUseCase
import app.tordara.domain.GetSampleAccountUseCase
import app.tordara.domain.ReactiveStoreUseCase
import app.tordara.domain.UpdateStoreInfoUseCase
import app.tordara.domain.UploadStoreImageUseCase
import account.preferences.AccountPreferences
import app.data.ApiService
import app.data.DataStore
import app.data.ReportService
import app.data.SessionManager
import com.google.gson.Gson
import norlevel.NorleVelViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.parameter.ParametersHolder

object AppModules {
    /**
     * createdAtStart is false here and on every single below, so loading the modules instantiates
     * nothing, and an error inside a definition only appears on the first get for that type.
     */
    private val coreModule = module(createdAtStart = false) {
        CoreModule.defineModule(this)
    }

    private val repositoryModule = module(createdAtStart = false) {
        RepositoryModule.defineModule(this)
    }

    private val featureModule = module(createdAtStart = false) {
        FeatureModule.defineModule(this)
    }

    private val viewModelModule = module(createdAtStart = false) {
        ViewModelModule.defineModule(this)
    }

    /**
     * Definitions resolve lazily at get time, so a module may depend on types declared in another
     * entry of this list, as the view models do with the use cases.
     */
    val modules: List<Module> = listOf(
        coreModule,
        repositoryModule,
        featureModule,
        viewModelModule
    )

    private object CoreModule {
        fun defineModule(module: Module) {
            module.apply {
                // One ApiService, built with its own Gson, is also returned for requests of
                // AccountPreferences, so both types yield the same object and share its state.
                single(
                    qualifier = null,
                    definition = ApiServiceDefinition,
                    createdAtStart = false
                )
                    .bind(AccountPreferences::class)

                // Likewise the one DataStore instance is what get() yields for SessionManager
                // within these modules.
                single(
                    qualifier = null,
                    definition = StoreDefinition,
                    createdAtStart = false
                )
                    .bind(SessionManager::class)
            }
        }

        // androidContext() throws if Koin was started without an Android context, so ApiService
        // and DataStore cannot be built before that setup.
        private val ApiServiceDefinition: Scope.(ParametersHolder) -> ApiService = {
            val context= this.androidContext()
            val gson=Gson()
            ApiService(context, gson)
        }

        private val StoreDefinition: Scope.(ParametersHolder) -> DataStore = {
            val context= this.androidContext()
            DataStore(context)
        }
    }


    /**
     * None of these use cases takes runtime parameters, so each singleton keeps whatever its first
     * construction captured for the life of the Koin container.
     */
    private object FeatureModule {
        fun defineModule(module: Module) {
            module.apply {
                // Each single is keyed by the type its lambda returns, not by the definition's
                // name; SessionDefinition, for example, registers ReactiveStoreUseCase.
                single(
                    qualifier = null,
                    definition = SessionDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = AuthDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = UserStoreDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = SettingsDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = SyncDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = ProfileDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = CacheDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = ContentDefinition,
                    createdAtStart = false
                )

                single(
                    qualifier = null,
                    definition = LoginDefinition,
                    createdAtStart = false
                )
                single(
                    qualifier = null,
                    definition = LogoutDefinition,
                    createdAtStart = false
                )
            }
        }

        /**
         * service and prefs both resolve by declared parameter type: the AccountApi of the network
         * module and the single ApiService bound to AccountPreferences.
         */
        private val SessionDefinition: Scope.(ParametersHolder) -> ReactiveStoreUseCase = {
            ReactiveStoreUseCase(
                service = get(),
                prefs = get(),
                gson = Gson()
            )
        }


        private val AuthDefinition: Scope.(ParametersHolder) -> CheckStoreUrlUseCase = {
            CheckStoreUrlUseCase(
                service = get()
            )
        }

        /**
         * Unlike its neighbours, this use case receives a SharedPreferences file named pref_user
         * opened straight from the context in private mode, and gets its Gson through get() rather
         * than constructing one.
         */
        private val UserStoreDefinition: Scope.(ParametersHolder) -> CreateStoreUseCase = {
            CreateStoreUseCase(
                service = get(),
                prefs = androidContext()
                    .getSharedPreferences("pref_user", Context.MODE_PRIVATE),
                gson = get()
            )
        }
        private val SettingsDefinition: Scope.(ParametersHolder) -> UpdateStoreInfoUseCase = {
            UpdateStoreInfoUseCase(
                service = get()
            )
        }
        /**
         * Both arguments resolve by their declared types; fileUtils is the only dependency in this
         * module besides service, prefs, accountPref and gson.
         */
        private val SyncDefinition: Scope.(ParametersHolder) -> UploadStoreImageUseCase = {
            UploadStoreImageUseCase(
                service = get(),
              fileUtils =  get()
            )
        }

        private val ProfileDefinition: Scope.(ParametersHolder) -> GetSampleAccountUseCase = {
            GetSampleAccountUseCase(
                service = get()
            )
        }

        /**
         * Gson() runs once per singleton, so GetAccountUseCase and GetAccountByUsernameUseCase
         * each hold a separate Gson, while service and accountPref resolve by their declared
         * types.
         */
        private val CacheDefinition: Scope.(ParametersHolder) -> GetAccountUseCase = {
            GetAccountUseCase(
                service = get(),
                accountPref = get(),
                gson = Gson()
            )
        }

        private val ContentDefinition: Scope.(ParametersHolder) -> GetAccountByUsernameUseCase =
            {
                GetAccountByUsernameUseCase(
                    service = get(),
                    accountPref = get(),
                    gson = Gson()
                )
            }


        /**
         * Needs only the service; within these modules its consumer is NorleVelViewModel.
         */
        private val LoginDefinition: Scope.(ParametersHolder) -> GetNorleVelDisableUseCase =
            {
                GetNorleVelDisableUseCase(
                    service = get()
                )
            }

        private val LogoutDefinition: Scope.(ParametersHolder) -> GetInActiveAccountsUseCase =
            {
                GetInActiveAccountsUseCase(
                    service = get()
                )
            }

    }

    /**
     * Holds only ReportService, which, like the core services, is built from the Android context
     * on first request.
     */
    private object RepositoryModule {
        fun defineModule(module: Module) {
            module.apply {

                single(
                    qualifier = null,
                    definition = ReportDefinition,
                    createdAtStart = false
                )
            }
        }

        private val ReportDefinition: Scope.(ParametersHolder) -> ReportService = {
            ReportService(context = androidContext())
        }
    }

    /**
     * View models are registered with factory, so each request returns a fresh instance, while the
     * use cases injected into them are the shared singletons from FeatureModule.
     */
    private object ViewModelModule {
        fun defineModule(module: Module) {
            module.apply {

                factory<TordaRaViewModel>(
                    qualifier = null,
                    definition = MainViewModelDefinition
                )

                factory<NorleVelViewModel>(
                    qualifier = null,
                    definition = DetailViewModelDefinition
                )

                factory<StoreInActivesViewModel>(
                    qualifier = null,
                    definition = SearchViewModelDefinition
                )

            }
        }

        /**
         * Twelve constructor arguments, each resolved by its declared type: seven use cases, the
         * accountPreferences and sessionManager objects, and three further dependencies; if any
         * type has no definition in the loaded modules, Koin throws when this view model is
         * requested.
         */
        private val MainViewModelDefinition: Scope.(ParametersHolder) -> TordaRaViewModel =
            {
                TordaRaViewModel(
                    checkStoreUrlUseCase = get(),
                    createStoreUseCase = get(),
                    updateStoreInfoUseCase = get(),
                    uploadStoreImageUseCase = get(),
                    getSampleAccountUseCase = get(),
                    getAccountUseCase = get(),
                    getAccountByUsernameUseCase = get(),
                    accountPreferences = get(),
                    sessionManager = get(),
                    autoCompleteAddressRepository = get(),
                    analytics = get(),
                    purchaseTracker = get()
                )
            }
        /**
         * The ReactiveStoreUseCase passed here is the same object StoreInActivesViewModel
         * receives, because that use case is a single.
         */
        private val DetailViewModelDefinition: Scope.(ParametersHolder) -> NorleVelViewModel =
            {
                NorleVelViewModel(
                    getNorleVelDisableUseCase = get(),
                    reactiveStoreUseCase = get()
                )
            }
        /**
         * A new StoreInActivesViewModel per request, combining the inactive-accounts use case with
         * the shared ReactiveStoreUseCase.
         */
        private val SearchViewModelDefinition: Scope.(ParametersHolder) -> StoreInActivesViewModel =
            {
                StoreInActivesViewModel(
                    getInActiveAccountsUseCase = get(),
                    reactiveStoreUseCase = get()
                )
            }
    }
}
