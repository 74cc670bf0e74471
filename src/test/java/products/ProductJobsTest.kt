/*
 * Drives the products screens end to end. Each test builds a view model from real use cases and
 * repositories, which talk over Retrofit and Apollo to a local StandInBackend whose state the test
 * seeds and then inspects. The HTTP client sends the session cookie of a user opened on that back
 * end. Before each test, Koin is started with the account repository, a Gson and the local account
 * data source, and the store is made the current account. View model results arrive through
 * LiveData on the main looper, so every check waits with awaitMain. After each test, Koin is
 * stopped and the back end shut down.
 */
package products

import account.data.AccountInfoRepository
import account.data.AccountPrefsStore
import account.network.AccountInfoDataSource
import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import account.permission.Permission
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.adminrole.AdminRoleDelegate
import app.inventory.InventoryMoveItem
import app.inventory.MerchandiseVariantDetailFragmentArgs
import app.inventory.VariantDetailMapper
import app.inventory.VariantDetailViewModel
import app.merchandise.MerchandiseStockReservedListViewModel
import app.merchandise.data.MerchandiseDetailRepository
import app.merchandise.detail.MerchandiseDetailFragmentArgs
import app.merchandise.detail.MerchandiseDetailViewModel
import app.merchandise.detail.ProductDetailItems
import app.merchandise2.DeleteMerchandiseDetailUseCase
import app.merchandise2.GetMerchandiseDetailUseCase
import app.merchandise2.GetProductUseCase
import app.page.ResourceProvider
import app.productpicker.ProductPickerViewModel
import app.ui.TextFormatter
import app.ui.products.ProductOverviewViewModel
import app.variant.CreateOrEditVariantUseCase
import app.variant.stock.AdjustVariantStockMoveUseCase
import app.velrivan.usecase.GetProductListUseCase
import backend.ProductCatalog
import backend.StandInBackend
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import com.dralevia.page365.v2.feature.velrivan.overview.data.ProductOverviewFilter
import com.dralevia.page365.v2.feature.velrivan.overview.data.ProductOverviewRepository
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import hs.MerchandiseVariantDetailRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import merchandise.CreateOrEditVariantViewModel
import merchandise.MerchandiseVariantArgs
import merchandise.detail.MerchandiseDetailItem
import merchandise2.ProductVariantRepository
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import product.variant.ProductVariantApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stock.StockType
import variant.usecase.DeleteMerchandiseVariantUseCase
import variant.usecase.GetMerchandiseVariantDetailUseCase

// Each job of the products area through its view model, use cases and repositories, as the product
// DI module joins them, against the stand-in back end: the signed-in user's store is the current
// account, as a store pick leaves it. Rather than MyApplication, which starts the whole app: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit creates a new instance for each test method, so each test starts its own back end with
     * fresh state, and the catalog, session and store below are built from it when the instance is
     * created.
     */
    private val backend = StandInBackend().start()
    private val catalog = backend.state.products
    /**
     * The session id from opening a session for user fb-1 with an access token; the client sends
     * it as a cookie on every request.
     */
    private val session = backend.state.openSession(backend.state.addUser("fb-1", "Ann", accessToken = "token-1"))
    /**
     * The store belongs to the same user fb-1 and is the account picked by its username annshop in
     * signIn.
     */
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")

    /**
     * Lazy, like the clients below it, so nothing is built until signIn or a test first uses it;
     * every request passes through the interceptor that adds the session cookie.
     */
    private val client by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build()
    }
    private val retrofit by lazy {
        // REST calls go to the back end's root URL, with Gson for bodies and the coroutine call
        // adapter for Deferred results.
        Retrofit.Builder().baseUrl(backend.url).client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
    /**
     * GraphQL goes to the v1.0/graphql path of the same back end and reuses the cookie client, so
     * REST and GraphQL share one session.
     */
    private val apollo by lazy { ApolloClient.Builder().serverUrl(backend.url + "v1.0/graphql").okHttpClient(client).build() }
    /**
     * The one account repository used by signIn, by Koin and by every repository built below; it
     * keeps account data through a prefs store over the local data source and reads it over
     * AccountApi.
     */
    private val accounts by lazy {
        AccountInfoRepository(BackgroundEventHub.getInstance(), AccountPrefsStore(AccountInfoLocalDataSource(context, Gson())),
            context, retrofit.create(AccountApi::class.java), Gson())
    }
    private val productApi by lazy { retrofit.create(ProductVariantApi::class.java) }

    // The signed-in user may do everything here
    private val admin = object : AdminRoleDelegate {
        override fun setLoading(value: Boolean) = Unit
        // Every permission is granted, so no step is blocked by a role check; observing a role
        // returns a fresh Job and nothing else.
        override fun hasAdminRole(type: Permission) = true
        override fun observeAdminRole(type: Permission, coroutineScope: CoroutineScope, forceRefresh: Boolean) = Job()
        override fun getAdminRoleState(): LiveData<Boolean> = MutableLiveData(true)
    }
    /**
     * Strings, colors and drawables resolve from the real application context; an error message
     * falls back to an empty string when the throwable has none.
     */
    private val resources = object : ResourceProvider {
        override fun getString(stringRes: Int) = context.getString(stringRes)
        override fun getFormattedString(stringRes: Int, vararg formatArgs: Any) = context.getString(stringRes, *formatArgs)
        override fun getColor(colorRes: Int) = context.getColor(colorRes)
        override fun getErrorMessage(throwable: Throwable) = throwable.message.orEmpty()
        override fun getDrawable(drawableRes: Int): Drawable? = context.getDrawable(drawableRes)
    }

    @Before
    fun signIn() = runBlocking {
        // Registers the account repository, a Gson and the local account data source for code that
        // looks them up through Koin rather than taking them as arguments.
        startKoin {
            modules(module {
                single { accounts }
                single { Gson() }
                single<AccountInfoDataSource> { AccountInfoLocalDataSource(context, Gson()) }
            })
        }
        // the store pick: the store becomes the current account
        accounts.getAccount("annshop")
        // runBlocking returns its last expression; ending on Unit gives the @Before method a void
        // return type, as JUnit requires.
        Unit
    }

    @After
    fun stop() {
        // Koin is stopped here so the next test's startKoin does not fail on a Koin context that
        // is still running.
        stopKoin()
        backend.shutdown()
    }

    /**
     * Polls for up to ten seconds. Each pass idles the Robolectric main looper so that posted
     * main-thread work and LiveData updates run, then checks the condition, then sleeps 10 ms to
     * let background network calls progress. When time runs out, it throws an AssertionError that
     * fails the test.
     */
    private fun awaitMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < until)
        throw AssertionError("timed out")
    }

    /**
     * Both repositories get the same Apollo client, REST API and account repository, so they act
     * for the current store.
     */
    private fun merchandiseRepository() = MerchandiseDetailRepository(apollo, productApi, accounts)
    private fun variantRepository() = MerchandiseVariantDetailRepository(apollo, productApi, accounts)

    @Test
    fun productListPagesSortsAndSearches() {
        // 32 products in all: 31 cups and then the teapot, which is added last.
        repeat(31) { i -> catalog.addProduct(store, "Cup $i") }
        val bestseller = catalog.addProduct(store, "Teapot").variants[0]
        // 10 units go in, then 4 go out for a paid order, leaving the 6 ready for sale asserted
        // below.
        catalog.move(bestseller, 10)
        // four went out for an order: the teapot is the best seller
        catalog.move(bestseller, -4, order = ProductCatalog.Order(catalog.nextId(), 1, "paid"))
        val viewModel = ProductOverviewViewModel(GetProductListUseCase(ProductOverviewRepository(apollo, accounts)))
        viewModel.setProductStatus(StockType.ALL)

        // The first page is expected to hold 30 products, and loadMore the remaining 2, giving 32.
        viewModel.refresh(force = false)
        awaitMain { viewModel.products.value?.size == 30 }
        viewModel.loadMore()
        awaitMain { viewModel.products.value?.size == 32 }
        // newest first
        assertEquals("Teapot", viewModel.products.value!!.first().name)
        // Sorted by name, Cup 0 comes first. Sorted by best sellers, the teapot leads, as the only
        // product with stock moved out for an order.
        viewModel.setFilter(ProductOverviewFilter.NAME)
        awaitMain { viewModel.products.value?.firstOrNull()?.name == "Cup 0" }
        viewModel.setFilter(ProductOverviewFilter.BEST_SELLERS)
        awaitMain { viewModel.products.value?.firstOrNull()?.name == "Teapot" }

        // The lowercase query is expected to match Teapot, so the search does not depend on case.
        viewModel.setSearchQuery("teapot")
        awaitMain { viewModel.products.value?.size == 1 }
        val teapot = viewModel.products.value!!.single()
        assertEquals(6, teapot.readyForSaleQuantity)
        // The selected id is expected to be the id of the product the teapot variant belongs to.
        viewModel.setSelectedProductId(teapot.id)
        awaitMain { viewModel.selectedProductId.value != null }
        assertEquals(bestseller.product.id, viewModel.selectedProductId.value)
    }

    @Test
    fun productDetailTogglesStockAndStorefrontAndDeletes() {
        // The product starts with one variant, and Long is added with 2 in stock, so the detail is
        // expected to show 2 variant items.
        val product = catalog.addProduct(store, "Scarf", price = 300.0)
        catalog.addVariant(product, "Long").also { catalog.move(it, 2) }
        val repository = merchandiseRepository()
        val viewModel = MerchandiseDetailViewModel(
            GetMerchandiseDetailUseCase(repository), GetProductUseCase(repository), DeleteMerchandiseDetailUseCase(repository),
            ProductDetailItems.ProductDetailMapper(context, TextFormatter), resources, admin,
        )
        // The product to load is passed through navigation args built with its id.
        viewModel.setNavArgs(MerchandiseDetailFragmentArgs.Builder(product.id).build())

        viewModel.loadData()
        awaitMain { viewModel.getItems().value != null }
        assertEquals("Scarf", viewModel.getTitleFlow().value)
        assertEquals(2, viewModel.getItems().value!!.count { it is ProductDetailItems.VariantItem })
        // the variants of one stock status: the first variant has none in stock
        viewModel.filterByType(StockType.SOLD_OUT)
        assertEquals(listOf("Scarf"), viewModel.getItems().value!!.filterIsInstance<ProductDetailItems.VariantItem>().map { it.title })
        // the stock switch turns stock keeping off, and the detail reloads from the server
        viewModel.onToggleAction(MerchandiseDetailItem.MenuItem2.MenuType.STOCK)
        // Each wait checks the product in the back end's catalog, so it passes only once the
        // request has reached the server. The stock wait also needs the reloaded first switch item
        // to be unchecked.
        awaitMain { !product.stockable && viewModel.getItems().value!!.filterIsInstance<ProductDetailItems.SwitchItem>().first().checked.not() }
        viewModel.onToggleAction(MerchandiseDetailItem.MenuItem2.MenuType.SHOW_ON_STOREFRONT)
        awaitMain { !product.enabled }
        // The out-of-stock policy CAN_ORDER is expected to reach the back end as can_order.
        viewModel.updateProductType(app.merchandise.data.MerchandiseEditRequest.OutOfStockPolicy.CAN_ORDER)
        awaitMain { product.whenOutOfStock == "can_order" }

        // Deletion is expected to report the product's id and to leave the store with no products.
        viewModel.deleteMerchandise()
        awaitMain { viewModel.getDeletedMerchandiseId().value != null }
        assertEquals(product.id, viewModel.getDeletedMerchandiseId().value)
        assertTrue(catalog.productsOf(store).isEmpty())
    }

    @Test
    fun variantStockMovesInAndOutAndTheVariantIsDeleted() {
        val product = catalog.addProduct(store, "Mug")
        val variant = catalog.addVariant(product, "Blue")
        val repository = variantRepository()
        // Stock moves go through ProductVariantRepository on the REST API, while loading and
        // deleting go through the variant repository.
        val viewModel = VariantDetailViewModel(
            GetMerchandiseVariantDetailUseCase(repository), DeleteMerchandiseVariantUseCase(repository),
            AdjustVariantStockMoveUseCase(ProductVariantRepository(productApi, context)), VariantDetailMapper(context, TextFormatter), admin,
        )
        // The args are read from a Bundle holding the product and variant ids and a null thumbnail
        // url.
        viewModel.setArgs(MerchandiseVariantDetailFragmentArgs.fromBundle(
            android.os.Bundle().apply { putLong("productId", product.id); putLong("variantId", variant.id); putString("thumbnailUrl", null) }))

        // Each adjustment is expected to add one inventory move item to the variant list once the
        // detail reloads.
        viewModel.adjustStock(8, "2024-05-01T09:00:00+07:00", null, "delivery")
        awaitMain { viewModel.variants.value?.any { it is InventoryMoveItem } == true }
        // stock out is a negative move
        viewModel.adjustStock(-3, "2024-05-02T09:00:00+07:00", null, "broken")
        awaitMain { viewModel.variants.value!!.count { it is InventoryMoveItem } == 2 }
        // 8 units in and 3 out leave 5 available.
        assertEquals(5, variant.available)

        // The product keeps the variant it was created with, so one variant remains after Blue is
        // deleted.
        viewModel.deleteVariant()
        awaitMain { product.variants.size == 1 }
        assertFalse(variant in product.variants)
    }

    @Test
    fun variantIsCreatedAndEdited() {
        val product = catalog.addProduct(store, "Shirt")
        val repository = variantRepository()
        // Builds a new form view model on each call, so the create and edit cases share no state.
        fun form() = CreateOrEditVariantViewModel(resources, CreateOrEditVariantUseCase(ProductVariantRepository(productApi, context)),
            GetMerchandiseVariantDetailUseCase(repository))

        val create = form()
        create.setNavArgs(MerchandiseVariantArgs.fromBundle(android.os.Bundle().apply {
            // A variant id of 0 opens the form to create a new variant.
            putLong("productId", product.id); putString("title", "New"); putLong("variantId", 0)
        }))
        create.saveVariant("XL", 250.0, "SH-XL", null, 0.3, null, 120.0)
        awaitMain { create.getFinishEvent().value != null }
        // Index 1, because index 0 holds the variant the product was created with; the cost passed
        // last to saveVariant is expected to be stored.
        val created = product.variants[1]
        assertEquals(120.0, created.cost!!, 0.0)

        val edit = form()
        edit.setNavArgs(MerchandiseVariantArgs.fromBundle(android.os.Bundle().apply {
            putLong("productId", product.id); putString("title", "Edit"); putLong("variantId", created.id)
        }))
        // Editing loads the existing variant first, and its sku from the create step shows it was
        // read from the back end.
        edit.loadVariantDetail()
        awaitMain { edit.getVariantDetailLiveData().value != null }
        assertEquals("SH-XL", edit.getVariantDetailLiveData().value!!.sku)
        // Saving again is expected to update the same variant's name and code rather than add a
        // new variant.
        edit.saveVariant("XXL", 260.0, "SH-XXL", "C-1", 0.3, 300.0, 120.0)
        awaitMain { edit.getFinishEvent().value != null }
        assertEquals("XXL", created.name)
        assertEquals("C-1", created.code)
    }

    @Test
    fun pickerListsOnlyStorefrontProductsAndReservedListOpensTheOrder() {
        catalog.addProduct(store, "On sale")
        // Hidden is taken off the storefront, so the picker is expected to list only On sale.
        catalog.addProduct(store, "Hidden").enabled = false
        // Nothing else starts loading before the wait, so the picker is expected to load its
        // products as soon as it is built.
        val picker = ProductPickerViewModel(GetProductListUseCase(ProductOverviewRepository(apollo, accounts)), AccountInfoLocalDataSource(context, Gson()))
        awaitMain { picker.products.value != null }
        assertEquals(listOf("On sale"), picker.products.value!!.map { it.name })
        // The product link is expected to use the store's username annshop and to end with the
        // given id.
        assertEquals("https://annshop.storefront.example/products/7", picker.buildProductUrl("7"))

        val variant = catalog.addProduct(store, "Tea").variants[0]
        // Reserves 2 of the tea for order 55 at the unpaid stage. The reserved list is expected to
        // show this as one item whose quantity text begins with the order number.
        val reservation = catalog.reserve(variant, 2, orderNo = 55, stage = "unpaid")
        val reserved = MerchandiseStockReservedListViewModel(GetMerchandiseVariantDetailUseCase(variantRepository()), context)
        reserved.setVariantId(variant.id)
        reserved.refresh()
        awaitMain { reserved.reservedItems.value != null }
        val item = reserved.reservedItems.value!!.single()
        assertTrue(item.quantityText.startsWith("#55"))
        // Clicking the item is expected to post the reserving order's id, as a string, to
        // openOrderEvent.
        reserved.onItemClick(item.variantId)
        assertEquals(reservation.order.id.toString(), reserved.openOrderEvent.value)
    }
}
