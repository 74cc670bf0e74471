/*
 * Declares the Koin dependency graph for the product, merchandise, variant, assistant, album and
 * import screens, split into eight private modules that getModules returns as one list. Each get()
 * inside a definition is resolved by the expected parameter type when that object is first
 * requested, not when the module is declared. A single definition keeps one instance per Koin
 * container, a factory builds a new object on each lookup, and a viewModel definition is tied to
 * the requesting ViewModel owner.
 */
package app.di5

import albumdetail.AlbumDetailViewModel
import assistant.AssistantFeature
import assistant.AssistantViewModel
import com.dralevia.page365.v2.feature.velrivan.overview.data.ProductOverviewRepository
import app.util.ContextUtils
import kotlinx.coroutines.Dispatchers
import app.merchandise.data.MerchandiseDetailRepository
import app.merchandise.detail.MerchandiseDetailViewModel
import app.merchandise.detail.ProductDetailItems
import app.merchandise.edit.EditMerchandiseDetailInfoUseCase
import app.merchandise.MerchandiseStockReservedListViewModel
import merchandise.edit.viewmodel.EditMerchandiseDetailViewModel
import app.merchandise2.DeleteMerchandiseDetailUseCase
import app.merchandise2.GetMerchandiseDetailUseCase
import app.merchandise2.GetProductUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.orders.edit.ProductDetailViewModel
import app.product.importer.ProductImportBuilder
import app.product.importer.ProductImportBuilderImpl
import app.product.importer.ProductImportViewModel
import app.velrivan.usecase.GetProductListUseCase
import app.ui.products.ProductAdminViewModel
import app.ui.products.ProductOverviewViewModel
import app.productpicker.ProductPickerViewModel
import retrofit2.Retrofit
import app.social.photoimport.SocialImportViewModel
import stock.StockFilterItem
import product.variant.ProductVariantApi
import hs.MerchandiseVariantDetailRepository
import app.inventory.VariantDetailMapper
import app.inventory.VariantDetailViewModel
import app.variant.CreateOrEditVariantUseCase
import merchandise.CreateOrEditVariantViewModel
import merchandise2.ProductVariantRepository
import app.variant.stock.AdjustVariantStockMoveUseCase
import variant.usecase.DeleteMerchandiseVariantUseCase
import variant.usecase.GetMerchandiseVariantDetailUseCase

object AppModules {
    private val coreModule: Module = module {
        single {
            // Both get() calls are matched to the constructor's parameter types, and one
            // repository instance is shared by every consumer.
            ProductOverviewRepository(get(), get())
        }
        viewModel { StockFilterItem() }
        viewModel {
            ProductPickerViewModel(
                getProductListUseCase = get(),
                accountPrefs = get()
            )
        }
    }

    private val dataModule: Module = module {
        // Builds the Retrofit service proxy once and reuses it; the lookup throws if no Retrofit
        // definition is loaded in the same container.
        single { get<Retrofit>().create(ProductVariantApi::class.java) }
        viewModel {
            // Each named argument is resolved by its type; a missing definition surfaces as an
            // exception when the ViewModel is requested, not when the app starts.
            MerchandiseDetailViewModel(
                getMerchandiseDetailUseCase = get(),
                editMerchandiseDetailUseCase = get(),
                deleteMerchandiseDetailUseCase = get(),
                uiModelMapper = get(),
                resources = get(),
                adminRoleDelegate = get()
            )
        }
        viewModel {
            ProductDetailViewModel(
                getMerchandiseDetailUseCase = get()
            )
        }
        single {
            GetProductUseCase(repo = get())
        }
        // A new mapper per injection, each wrapping the context Koin was started with;
        // androidContext() throws if startKoin registered none.
        factory {
            ProductDetailItems.ProductDetailMapper(
                ContextUtils.wrap(androidContext()),
                get()
            )
        }
        single {
            // Three dependencies filled positionally by type; a single, so the detail ViewModels
            // and use cases above share this one repository.
            MerchandiseDetailRepository(
                get(),
                get(),
                get()
            )
        }
        single { GetMerchandiseDetailUseCase(get()) }
        single { DeleteMerchandiseDetailUseCase(get()) }
        viewModel {
            EditMerchandiseDetailViewModel(
                getMerchandiseDetailUseCase = get(),
                editMerchandiseDetailInfo = get(),
                repository = get(),
                fileGenerator = get()
            )
        }
        // Unlike the single use cases above, this one is rebuilt on every injection.
        factory { EditMerchandiseDetailInfoUseCase(get()) }
    }

    private val syncModule: Module = module {
        factory {
            // Rebuilt on every lookup, so AssistantViewModel below gets its own instance.
            AssistantFeature.AssistantRepository(
                ContextUtils.wrap(androidContext()),
                get()
            )
        }
        viewModel {
            AssistantViewModel(
                getMerchandiseVariantDetailUseCase = get(),
                localAssistantRepository = get()
            )
        }
    }

    private val storageModule: Module = module {
        // Shared by the single CreateOrEditVariantUseCase, which therefore holds this exact
        // instance for the container's lifetime.
        single { ProductVariantRepository(get(), get()) }
        single { CreateOrEditVariantUseCase(get()) }
        viewModel {
            // Positional get() calls are matched to the constructor's parameter types in order, so
            // reordering those types changes nothing here.
            CreateOrEditVariantViewModel(
                get(),
                get(),
                get()
            )
        }
    }

    private val chatModule: Module = module {
        viewModel {
            VariantDetailViewModel(
                getMerchandiseVariantDetailUseCase = get(),
                deleteMerchandiseVariantUseCase = get(),
                adjustVariantStockMoveUseCase = get(),
                mapper = get(),
                adminRoleDelegate = get()
            )
        }

        factory {
            // Same context wrapping as the other mappers; a new instance for each
            // VariantDetailViewModel.
            VariantDetailMapper(
                ContextUtils.wrap(androidContext()),
                get()
            )
        }
        single {
            // One repository instance, reached by the three factory use cases below through their
            // own get().
            MerchandiseVariantDetailRepository(
                get(),
                get(),
                get()
            )
        }
        factory { DeleteMerchandiseVariantUseCase(get()) }
        factory {
            GetMerchandiseVariantDetailUseCase(get())
        }
        factory {
            AdjustVariantStockMoveUseCase(get())
        }
        // The orders holding a variant's stock, with their stage labels and colours
        viewModel { MerchandiseStockReservedListViewModel(get(), androidContext()) }
    }

    private val overviewModule: Module = module {
        // Single use case shared with ProductPickerViewModel in coreModule, since lookups are by
        // type across all loaded modules.
        single { GetProductListUseCase(repository = get()) }
        viewModel { ProductOverviewViewModel(useCase = get()) }
        viewModel { ProductAdminViewModel(adminRoleDelegate = get()) }
    }


    private val itemsModuleA: Module = module {
        viewModel {
            // Dispatchers.IO is passed as a fixed value rather than looked up, so changing it
            // means editing this line.
            AlbumDetailViewModel(
                service = get(),
                resources = get(),
                accountPrefs = get(),
                adminRoleDelegate = get(),
                ioDispatcher = Dispatchers.IO
            )
        }
    }

    private val analyticsModule: Module = module {
        // bind also registers this instance under ProductImportBuilder, so requests for either
        // type return the same object.
        single { ProductImportBuilderImpl() } bind ProductImportBuilder::class

        viewModel { SocialImportViewModel() }


        viewModel {
            // The four get() calls resolve by parameter type; the dispatcher is fixed.
            ProductImportViewModel(
                get(),
                get(),
                get(),
                get(),
                Dispatchers.IO

            )
        }
    }

    /**
     * Because every get() is resolved lazily, dependencies that cross modules work whatever their
     * position in this list.
     */
    private val modules: ArrayList<Module> = arrayListOf(
        coreModule,
        itemsModuleA,
        overviewModule,
        dataModule,
        chatModule,
        storageModule,
        syncModule,
        analyticsModule
    )

    /**
     * Returns the same mutable list each time, not a copy, so any change a caller makes is seen by
     * later callers.
     */
    fun getModules(): ArrayList<Module> = modules
}
