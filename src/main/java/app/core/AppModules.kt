/*
 * Declares the app's Koin dependency-injection modules and merges them with modules from many
 * other packages into one exposed list. Each private module maps a construction lambda to a type,
 * often binding an implementation to an interface with `bind`. `single` keeps one shared instance,
 * `factory` builds a new one on every request and `viewModel` creates ViewModel instances.
 * Constructor arguments written as `get()` are resolved by type, so each needed type must be
 * defined in some module of the combined list.
 */
package app.core

import app.prefs3.AccountStore
import analytics.identity.CrashUserIdentifier
import analytics.ui.AnalyticsViewModel
import android.app.Activity
import app.autoMessage.SampleMessageBuilder
import app.file.FileGenerator
import app.home.HomeFragmentViewModel
import app.home.HomeViewModel
import app.launcher.LauncherViewModel
import app.orders.ui.BankLogos
import app.page.AndroidResourceProvider
import app.page.ResourceProvider
import app.session.AppVersionInfo
import app.session.DispatcherProvider
import app.session.DispatcherProviderImpl
import app.tracking.FacebookTracker
import app.tracking.PurchaseTracker
import app.ui.TextFormatter
import analytics.NewUserBillTracker
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.service.account.model.AccountResponse
import alneren.DalmeVexProvider
import facebook.login.FacebookSignIn
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import app.navigation.ActivityNavigation
import app.navigation.ImportFlowProvider
import order.example.CreateExampleOrderUseCase as ExampleOrderUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.data.AppDataSource
import app.data.WebsiteProvider

object AppModules {

    /**
     * The navigator holds the Activity through a WeakReference, so it does not keep a destroyed
     * Activity reachable.
     */
    private val activityModule = module {
        // The Activity must be passed as an injection parameter, because params.get<Activity>()
        // reads it from the parameters given at resolution time.
        factory { params -> ActivityNavigator(WeakReference(params.get<Activity>())) } bind ActivityNavigation::class
        single { ImportFlowFactory() } bind ImportFlowProvider::class
    }
    private val sessionModule = module {
        // Requests for PurchaseTracker receive this one shared FacebookTracker built on the
        // application context.
        single { FacebookTracker(androidContext()) } bind PurchaseTracker::class
    }
    private val settingsModule = module {
        single { WebsiteConfig() } bind WebsiteProvider::class
        single { DataSourceHolder(androidContext(), get()) } bind AppDataSource::class
    }
    private val viewModelModule = module {
        single { AppVersion() } bind AppVersionInfo::class
    }
    private val serviceModule = module {
        viewModel { HomeViewModel(get(), get()) }
        viewModel { HomeFragmentViewModel() }
        factory { FacebookSignIn(get(), get()) }
        // BackgroundEventHub.getInstance() is called only on the first request, and the result is
        // then reused.
        single { BackgroundEventHub.getInstance() }
        single { SampleMessageBuilder(get()) }
    }
    private val weakRefModule = module {
        // A new provider is created on every injection, each holding the context only weakly.
        factory { AndroidResourceProvider(WeakReference(androidContext())) } bind ResourceProvider::class
    }
    private val pageModule = module {
        // A factory, so the pageId argument is resolved on each injection and each instance takes
        // the page id of the account current at that moment.
        factory { ExampleOrderUseCase(get(), get(), get(), get(named("pageId")), get()) }
    }
    private val accountModule = module {
        // As a factory, this calls AccountStore.current() on every request. Injections made after
        // an account switch see the new account, while objects built earlier keep the account they
        // were given.
        factory { AccountStore.current() }
        // The current account's page id, injected wherever named("pageId") is requested
        factory(named("pageId")) { get<AccountResponse>().getPageId() }
    }
    private val pageFactoryModule = module {
        // The tracker receives the page id once, at creation. Each new tracker reads the account
        // that is current at that moment.
        factory { NewUserBillTracker(get(), get(named("pageId"))) }
    }
    private val coreModule = module {
        single { DalmeVexProvider(get()) }
        single { CrashUserIdentifier(get()) }
        // TextFormatter and BankLogos are used as instances and registered as singles, so they can
        // be injected like any other dependency.
        single { TextFormatter }
        single { BankLogos }
        single { FileGenerator(androidContext()) }
        single { DispatcherProviderImpl() } bind DispatcherProvider::class
        // Every injection creates a new scope on the main dispatcher. Its SupervisorJob keeps one
        // failing child coroutine from cancelling its siblings. Nothing here cancels the scope, so
        // it stays active until whoever receives it cancels it.
        factory { CoroutineScope(get<DispatcherProvider>().main + SupervisorJob()) }
        viewModel { LauncherViewModel(get(), get()) }
    }

    private val viewModelFactoryModule = module {
        viewModel { AnalyticsViewModel(get(), get(), get(), get()) }
    }

    /**
     * Contains the local modules plus every module from the other packages. Each spread operator
     * flattens one package's list into the listOf arguments, so the result is one flat list of
     * Module.
     */
    val modules =
        buildList<Module> {
            this += listOf(
                weakRefModule,
                activityModule,
                serviceModule,
                coreModule,
                accountModule,
                pageFactoryModule,
                pageModule,
                *di2.AppModules.allModules.toTypedArray(),
                viewModelModule,
                sessionModule,
                settingsModule,
                *analytics2.AnalyticsModule.modules.toTypedArray(),
                viewModelFactoryModule,
                *app.di7.NetworkModule.getModules().toTypedArray(),
                *app.di.cache.CacheModules.modules.toTypedArray(),
                *app.module.ImportModule.modules.toTypedArray(),
                *di.modules.ServiceModules.modules.toTypedArray(),
                *di.AppModules.modules.toTypedArray(),
                *app.di5.AppModules.getModules().toTypedArray(),
                app.injection.AppModules.module,
                app.di4.AppModules.module,
                *data.DataModules.modules.toTypedArray(),
                *app.login.flow.LoginModules.modules.toTypedArray(),
                *app.telvevan.AppModules.modules.toTypedArray(),
                *app.pdfprint.PdfPrintModule.modules.toTypedArray(),
                *app.di.modules.AppModules.getModules().toTypedArray(),
                *app.di3.AppModules.modules.toTypedArray(),
                *app.di2.AppModules.modules.toTypedArray(),
                *app.tour.TourModule.getModules().toTypedArray(),
                *sync.SyncModules.modules.toTypedArray(),
                *address.AddressModule.modules.toTypedArray(),
                *app.di.StorefrontModule.modules.toTypedArray(),
                *app.adminrole.AdminRoleModule.getModules().toTypedArray(),
                *app.settings.SettingsModule.modules.toTypedArray(),
                *app.di.processor.ProcessorModules.modules.toTypedArray(),
                *app.di6.AppModules.modules.toTypedArray(),
                *extra.ExtraModules.modules.toTypedArray(),
                *report.ReportModules.modules.toTypedArray(),
                *shop.ShopModules.modules.toTypedArray(),
            )
        }

}
