/*
 * Checks, under Robolectric with a small Koin graph, how ProductDetailItems.ProductDetailMapper
 * and VariantDetailMapper turn GraphQL product and variant results into screen rows, and how
 * StockViewModel saves and reloads a restock threshold over HTTP. JUnit makes a fresh instance per
 * test, so each test gets its own StandInBackend. koin() registers a user, opens a session whose
 * id every request carries as a cookie, and hands that Retrofit plus an account data source to
 * Koin before the test body runs. stop() must undo both, so the next test can start Koin again
 * against its own server. Expected texts and colours are read from the same resources the mappers
 * use, not written as literals.
 */
package products

import account.network.AccountInfoDataSource
import account.network.AccountInfoLocalDataSource
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.inventory.AdjustInventoryItem
import app.inventory.InventoryMoveItem
import app.inventory.VariantDetailMapper
import app.merchandise.detail.ProductDetailItems
import app.network.request.Status
import app.product.graphql.ProductDetailGraphQuery
import app.product.graphql.ProductDetailVariantGraphQuery
import app.ui.TextFormatter
import backend.StandInBackend
import com.dralevia.page365.R
import com.google.gson.Gson
import hs.Direction
import merchandise.detail.MerchandiseDetailItem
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
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stock.StockType
import stock.viewmodel.StockViewModel

// The rules the product and variant screens are built from: the detail's sections, the variant's
// rows and moves, and the stock settings saved and read through StockViewModel. Rather than
// MyApplication, which starts the whole app: a plain Application, with the Koin definitions these classes inject.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductScreensRulesTest {
    /**
     * The Robolectric application context; labels and colours are resolved through it, so the
     * assertions compare against the same resources the mappers read.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started as a field initializer, so every test instance has its own server, which stop()
     * shuts down.
     */
    private val backend = StandInBackend().start()

    @Before
    fun koin() {
        // The user has to exist before a session can be opened for it; the returned session id is
        // what the interceptor below sends.
        val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        val session = backend.state.openSession(user)
        // Every request through this client carries the session cookie, so the back end treats it
        // as this user's.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build()
        // Gson for bodies and RxJava2 call adapters, since StockViewModel's requests run as Rx
        // streams on IO threads.
        val retrofit = Retrofit.Builder().baseUrl(backend.url).client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // startKoin throws if a Koin context is already running, which is why stop() has to call
        // stopKoin after every test.
        startKoin {
            modules(module {
                // Only these two definitions are registered; anything the classes under test
                // inject must resolve to one of them.
                single<AccountInfoDataSource> { AccountInfoLocalDataSource(context, Gson()) }
                single { retrofit }
            })
        }
    }

    @After
    fun stop() {
        // @After runs even when a test fails, so Koin is always stopped and the server always shut
        // down before the next test starts.
        stopKoin()
        backend.shutdown()
    }

    /**
     * Every variant has reserved 1 and a SKU built from its id, so id "2" gives "S-2"; available
     * defaults to 3, so only the sold-out case passes 0.
     */
    private fun variant(id: String, name: String?, status: String?, available: Int = 3) =
        ProductDetailGraphQuery.Variant(id, name, reserved = 1, available = available, status = status, code = null, sku = "S-$id")

    /**
     * variable is true exactly when there are two or more variants, and the header chooses between
     * the sold count and the discount and weight labels from that. defaultVariant is the first
     * variant, or null for an empty list. name is null so the unnamed label is exercised.
     */
    private fun product(variants: List<ProductDetailGraphQuery.Variant>, stockable: Boolean = true, whenOutOfStock: String? = "contact_only") =
        ProductDetailGraphQuery.Product(
            name = null, id = "7", detail = "Cotton", thumbnail = "http://cdn.example/7.jpg", price = 120.0, sold = 4,
            stockable = stockable, enabled = true, whenOutOfStock = whenOutOfStock, reserved = 2, available = 6, weight = 0.5,
            priceBeforeDiscount = 150.0, cost = null, variable = variants.size > 1, parentSku = null, variants = variants,
            photosProducts = listOf(ProductDetailGraphQuery.PhotosProduct("http://cdn.example/t.jpg", 31, 0, "http://cdn.example/o.jpg")),
            defaultVariant = variants.firstOrNull()?.let { ProductDetailGraphQuery.DefaultVariant(it.id) },
        )

    @Test
    fun productDetailSectionsFollowTheProductsStockAndVariants() {
        val mapper = ProductDetailItems.ProductDetailMapper(context, TextFormatter)
        // Two variants make the product variable: the first is named, sold out and has 0
        // available, the second is unnamed and low. Only the product is passed, so the default
        // stock type and add permission apply, and the placeholder row is included.
        val items = mapper.buildSections(product(listOf(variant("1", "Red", "sold_out", 0), variant("2", null, "low"))))

        // The header is expected first; the cast fails the test if any other row comes first.
        val header = items[0] as MerchandiseDetailItem.Header
        // unnamed products show the unnamed label; photos keep their original URLs
        assertEquals(context.getString(R.string.storefront_product_unname), header.merchandiseName)
        // The photo has both a thumbnail and an original URL; the header keeps the original, the
        // last constructor argument.
        assertEquals(listOf("http://cdn.example/o.jpg"), header.productPhotos.map { it.originalUrl })
        // with several variants the header shows the sold count instead of the discount and weight
        assertEquals(listOf(context.getString(R.string.price), context.getString(R.string.sold_stock)), header.labels.map { it.title })

        // Order matters here: the stock switch must come before the storefront visibility switch.
        val switches = items.filterIsInstance<ProductDetailItems.SwitchItem>()
        assertEquals(listOf(MerchandiseDetailItem.MenuItem2.MenuType.STOCK, MerchandiseDetailItem.MenuItem2.MenuType.SHOW_ON_STOREFRONT), switches.map { it.type })
        // The out-of-stock policy row is the one MenuItem2 that is not a switch; single() fails if
        // there are none or several.
        val policy = items.single { it is MerchandiseDetailItem.MenuItem2 && it !is ProductDetailItems.SwitchItem } as MerchandiseDetailItem.MenuItem2
        assertEquals(context.getString(R.string.storefront_product_when_out_of_stock_contact_only), policy.label.description)

        val variants = items.filterIsInstance<ProductDetailItems.VariantItem>()
        // Status texts follow the variants' order and come from each status string, "sold_out" and
        // "low" here.
        assertEquals(listOf(context.getString(R.string.storefront_inventory_statuses_sold_out), context.getString(R.string.storefront_inventory_statuses_low)), variants.map { it.statusText })
        assertEquals(ContextCompat.getColor(context, R.color.colorStockSoldOutTag), variants[0].statusColor)
        // A null variant name falls back to the same unnamed label the product uses.
        assertEquals(listOf("Red", context.getString(R.string.storefront_product_unname)), variants.map { it.title })
        // the add-variant row comes last, and only for those who may add one
        assertTrue(items.last() is ProductDetailItems.PlaceholderItem)
        // A single-variant product with StockType.ALL and false as the permission flag has no
        // placeholder row anywhere, not just a different last row.
        assertFalse(mapper.buildSections(product(listOf(variant("1", "Red", "in_stock"))), StockType.ALL, false).any { it is ProductDetailItems.PlaceholderItem })
    }

    @Test
    fun productDetailWithoutStockShowsNoCounts() {
        val mapper = ProductDetailItems.ProductDetailMapper(context, TextFormatter)
        // Stock is off and there is no out-of-stock policy; one variant keeps the product
        // non-variable.
        val items = mapper.buildSections(product(listOf(variant("1", "Red", "in_stock")), stockable = false, whenOutOfStock = null))

        val stock = items.filterIsInstance<ProductDetailItems.SwitchItem>().first()
        // The stock switch's checked state follows stockable.
        assertFalse(stock.checked)
        // With stock off the description is the disabled label plus a single trailing space, so
        // the count part after it is empty.
        assertEquals(context.getString(R.string.account_disabled) + " ", stock.label.description)
        // With no stock tracking the variant row's counts are blank, leaving only the separating
        // space.
        assertEquals(" ", items.filterIsInstance<ProductDetailItems.VariantItem>().single().description)
        // a single variant shows the price before discount and the weight instead of the sold count
        val header = items[0] as MerchandiseDetailItem.Header
        // Only membership is checked, so the header may carry other labels as well.
        assertTrue(context.getString(R.string.storefront_product_placeholder_price_before_discount) in header.labels.map { it.title })
        // no policy shows an empty description
        assertEquals("", (items[3] as MerchandiseDetailItem.MenuItem2).label.description)
    }

    @Test
    fun variantDetailShowsAdjustmentAndMovesOnlyToInventoryAdmins() {
        val mapper = VariantDetailMapper(context, TextFormatter)
        // The variant has both cost and profit and three move entries, one of them null. This
        // checks that null entries are dropped, and that a move without a parsable date or an
        // order still becomes a row.
        val variant = ProductDetailVariantGraphQuery.ProductVariant(
            id = "9", name = "Blue", price = 80.0, code = null, sku = "SKU-9", sold = 2, reserved = 1, available = 4,
            weight = null, priceBeforeDiscount = null, status = "in_stock", cost = 50.0, profit = 30.0, actual = 5,
            reservedOrderItems = emptyList(),
            latestStockMoves = listOf(
                ProductDetailVariantGraphQuery.LatestStockMofe("m2", "sold", -2, 2, 80.0, "outbound", "2024-03-05T10:00:00+08:00",
                    ProductDetailVariantGraphQuery.Order1("o1", null, 1024, "paid")),
                null,
                ProductDetailVariantGraphQuery.LatestStockMofe("m1", null, 7, 7, 40.0, "inbound", "not a date", null),
            ),
        )

        // A thumbnail URL together with inventory permission yields the full row set, including
        // adjustment and moves.
        val rows = mapper.buildVariantItems(variant, "http://cdn.example/9.jpg", hasInventoryAbility = true)
        // the code/SKU row shows the SKU when there is no code
        val code = rows[1] as MerchandiseDetailItem.MenuItem2
        assertEquals(context.getString(R.string.storefront_product_placeholder_variant_sku), code.label.title)
        assertEquals("SKU-9", code.label.description)
        assertTrue(rows.any { it is AdjustInventoryItem })
        val moves = rows.filterIsInstance<InventoryMoveItem>()
        // "outbound" maps to OUT and "inbound" to IN. The null entry between them yields no row,
        // so two moves remain in their given order.
        assertEquals(listOf(Direction.OUT, Direction.IN), moves.map { it.type })
        // The order number comes from the move's order; the inbound move has no order, so null.
        assertEquals(listOf(1024, null), moves.map { it.orderNumber })
        // A timestamp with an offset is shown as day, full month name and year, without the time.
        assertEquals("05 March 2024", moves[0].movedAt)
        // An unparseable date gives null rather than throwing.
        assertEquals(null, moves[1].movedAt)

        // Without inventory permission and without a thumbnail, no adjustment, move or sticky-bar
        // rows appear.
        val plain = mapper.buildVariantItems(variant, null, hasInventoryAbility = false)
        assertFalse(plain.any { it is AdjustInventoryItem || it is InventoryMoveItem || it is ProductDetailItems.StickyBar })
        // A null variant gives no rows whatever the other arguments are.
        assertTrue(mapper.buildVariantItems(null, null, true).isEmpty())
    }

    // The requests run on RxJava's IO threads and answer on the main looper, which this runs.
    private fun awaitMain(done: () -> Boolean) {
        // A ten-second limit; when it runs out the loop simply ends and the following assertion
        // fails instead of the test hanging.
        val until = System.currentTimeMillis() + 10_000
        do {
            // Runs the main looper's queued tasks, where the LiveData values are delivered, before
            // checking.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (done()) return
            // Gives the IO thread time to finish the request before the looper is idled again.
            Thread.sleep(10)
        } while (System.currentTimeMillis() < until)
    }

    @Test
    fun stockSettingsSaveAndReadTheRestockThreshold() {
        // The store has to exist on the back end before the view model's requests can act on it;
        // its id string is what setProductId receives.
        backend.state.addStore("fb-1", "annshop", "Ann's shop")
        val viewModel = StockViewModel()
        viewModel.setProductId("annshop")

        // The wait also ends while saveResult is still null, so the !! below depends on saveStock
        // having set a value before it returns.
        viewModel.saveStock(5)
        awaitMain { viewModel.saveResult.value?.status != Status.LOADING }
        assertEquals(Status.SUCCESS, viewModel.saveResult.value!!.status)
        // Reading the value back shows it was stored on the server, not just echoed by the save.
        viewModel.loadStock()
        awaitMain { viewModel.stockLevel.value != null }
        assertEquals(5, viewModel.stockLevel.value)

        // a refused save reports the server's error body
        viewModel.saveStock(-1)
        // A negative threshold is refused, and the view model turns the error response into an
        // ERROR result.
        awaitMain { viewModel.saveResult.value?.status != Status.LOADING }
        val refused = viewModel.saveResult.value!!
        assertEquals(Status.ERROR, refused.status)
        // Only a substring of the error body is checked, so the rest of the server's wording may
        // change.
        assertTrue(refused.message!!.contains("negative"))
    }
}
