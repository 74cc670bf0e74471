package shipping

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.network2.TypedRef
import app.shipping.adapter.FlatShippingRateViewHolder
import app.shipping.adapter.WeightBasedShippingRateViewHolder
import com.dralevia.page365.R
import org.robolectric.Robolectric
import shipment.normal.ShipmentItemUiModel
import shipment.normal.ShipmentOptionAdapter
import androidx.test.core.app.ApplicationProvider
import api.ArticleApi
import app.api.httpErrorMessage
import app.courier.profile.CourierProfileApi
import app.courier.profile.CourierProfileFormInfo
import app.courier.profile.asRequestBody
import app.courier.profile.mapAsUi
import app.gson.DaysIntegerGson
import app.page.AndroidResourceProvider
import app.shipment.history.ShipmentHistoryViewModel
import app.shipment.history.row.ShipmentRowItem
import app.shipping2.PutShipmentRateBody
import app.shipping2.ShippingRateRequest
import backend.ShippingBook
import backend.StandInBackend
import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import shipment.normal.toUiModels
import shipping2.toCourierProviderInfo
import java.lang.ref.WeakReference
import java.math.BigDecimal

// The shipping settings' data path against the stand-in back end, through the app's own APIs and
// request bodies, built the way NetworkModule builds its Retrofit: normal shipping rates
// (JobService2), courier profiles (CourierProfileApi), the shipping time (ArticleApi) and the
// shipment history (ShippingApi through ShipmentHistoryViewModel). MyApplication is not in the
// build yet: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShippingSettingsTest {
    /**
     * Application context from Robolectric; only the history view model's resource provider uses
     * it, and it reaches that provider through a WeakReference.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started as the instance is built, so each test starts with an empty back end; stop() shuts
     * it down after the test.
     */
    private val backend = StandInBackend().start()
    /**
     * The same owner id links the store to this user, and the session opened for the user is what
     * the cookie below carries.
     */
    private val user = backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
    private val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
    private val session = backend.state.openSession(user)
    private val pageId = store.id.toString()
    /**
     * The back end's shipping records, written to directly for data these APIs never create:
     * courier providers, shipments and credits.
     */
    private val book = backend.state.shipping

    /**
     * Every request gets the session cookie, so every API created from this Retrofit acts as the
     * signed-in user; the RxJava 2 adapter lets interfaces with Rx return types be created
     * alongside the Call and suspend ones.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cookie", "_page365_session=$session").build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    /**
     * Rate calls return Calls run with execute(), so a refused request comes back as a Response
     * carrying its status code rather than as an exception.
     */
    private val rates = retrofit.create(JobService2::class.java)
    /**
     * Courier profiles and the shipping time use suspend calls, which throw HttpException on a
     * refused request; httpError catches that exception.
     */
    private val couriers = retrofit.create(CourierProfileApi::class.java)
    private val shippingTime = retrofit.create(ArticleApi::class.java)

    @After
    fun stop() = backend.shutdown()

    /**
     * Runs block and returns the HttpException it throws; a block that succeeds fails the test,
     * and any other exception passes through unchanged.
     */
    private fun httpError(block: suspend () -> Unit): HttpException = runBlocking {
        try {
            block()
            fail("the call should have failed")
            // fail is a Java void method, so this throw gives the try branch the type Nothing and
            // lets the whole expression be an HttpException; it is never reached.
            throw AssertionError()
        } catch (e: HttpException) {
            e
        }
    }

    @Test
    fun normalShippingRatesAreCreatedEditedAndDeleted() {
        // A flat rate sent with a price of 50, a step price of 10 and cash on delivery on.
        val created = rates.createShippingRate(pageId, ShippingRateRequest(
            ShipmentOptionResponseModel(isCod = true, name = "EMS", price = 50.0, stepPrice = 10.0, type = "FlatShippingRate")
        )).execute()
        assertTrue(created.isSuccessful)
        // a flat rate keeps no step price; the list shows it as the screen's row
        val row = rates.getShippingRates(pageId).execute().body()!!.options.toUiModels().single()
        assertEquals(listOf("EMS", "FlatShippingRate"), listOf(row.title, row.type))
        assertEquals(50.0, row.startPrice!!, 0.0)
        assertNull(row.endPrice)
        assertTrue(row.isCod)

        // The edit changes every field at once, including the rate's type, and is sent to the id
        // the list returned.
        val edited = ShipmentOptionResponseModel(id = row.id, name = "EMS bulk", price = 40.0, stepPrice = 15.0, type = "QuantityBasedShippingRate", isCod = false)
        assertTrue(rates.updateShippingRate(pageId, row.id, PutShipmentRateBody(edited)).execute().isSuccessful)
        // Read back as the raw option rather than the UI model, so the step price and type come
        // back as stored: 15.0 and the quantity-based type.
        val option = rates.getShippingRates(pageId).execute().body()!!.options!!.single()
        assertEquals(listOf<Any?>("EMS bulk", "QuantityBasedShippingRate", 15.0, false), listOf(option.name, option.type, option.stepPrice, option.isCod))

        // Delete answers with the removed rate, so its name shows which one was removed.
        assertEquals("EMS bulk", rates.deleteShippingRate(pageId, row.id).execute().body()!!.name)
        // A store with no rates lists an empty options list, not null.
        assertEquals(emptyList<Any>(), rates.getShippingRates(pageId).execute().body()!!.options)
    }

    @Test
    fun aRefusedRateShowsTheServersMessage() {
        // A name made of a single space counts as missing: the answer is 422, and httpErrorMessage
        // reads the server's message from the error body.
        val refused = rates.createShippingRate(pageId, ShippingRateRequest(ShipmentOptionResponseModel(name = " ", price = 10.0))).execute()
        assertEquals(422, refused.code())
        assertEquals("The shipping rate needs a name", refused.httpErrorMessage())
        // No rate exists in this test's fresh back end, so updating id 1 finds nothing and answers
        // 404 rather than 422.
        val missing = rates.updateShippingRate(pageId, 1L, PutShipmentRateBody(ShipmentOptionResponseModel(name = "X"))).execute()
        assertEquals(404, missing.code())
    }

    @Test
    fun courierProfilesNeedTheStoresContactAndCannotBeDeletedWhileAnOrderShipsWithThem() = runBlocking {
        // The provider is seeded into the shipping book; its id is compared at the end with the
        // profile's courierProviderId.
        val kerry = book.addProvider("Kerry", "Pick-up", "KerryExpress")
        // The shipping profile lists the providers the store can use, and single() needs exactly
        // the one seeded above; toCourierProviderInfo maps it to what the form takes, and the
        // assertion expects the seeded Pick-up kind to come back as the PickUpServiceProvider
        // type.
        val provider = retrofit.create(ShippingApi::class.java).fetchShippingProfile(pageId)
            .typeAvailable!!.courierProviders!!.single().toCourierProviderInfo()
        assertEquals(listOf("Kerry", "KerryExpress", "PickUpServiceProvider"), listOf(provider.name, provider.tourType, provider.type))
        // One form serves both the creation and the later update; its step price of 12.50 is a
        // BigDecimal with two decimals.
        val form = CourierProfileFormInfo(provider = provider, name = "Kerry pick-up", type = "CourierProfileWeightBasedShippingRate",
            price = BigDecimal("35"), stepPrice = BigDecimal("12.50"), isCodEnabled = true)

        // without a contact phone Express can't be enabled (the screen's profileErrors)
        assertEquals(422, httpError { couriers.createProfile(pageId, form.asRequestBody()) }.code())
        // Giving the store a phone number in back end state is what lets the same request through.
        store.settings["phone"] = "0812345678"
        val id = couriers.createProfile(pageId, form.asRequestBody()).id
        val shown = couriers.getProfiles(pageId).mapAsUi().single()
        assertEquals(listOf<Any?>(id, "Kerry pick-up", "CourierProfileWeightBasedShippingRate", true), listOf(shown.id, shown.name, shown.type, shown.isCodAvailable))
        // compareTo is used rather than equals because BigDecimal equals also compares scale: 12.5
        // and 12.50 differ under equals, but compareTo gives 0.
        assertEquals(0, BigDecimal("12.5").compareTo(shown.stepPrice))

        // The update switches the profile to the flat type and turns COD off.
        couriers.updateProfile(pageId, id, form.copy(type = "CourierProfileFlatShippingRate", isCodEnabled = false).asRequestBody())
        val flat = couriers.getProfile(pageId, id)
        // The flat profile keeps its provider, drops the step price to null and reports COD as
        // disabled.
        assertEquals(listOf<Any?>(kerry.id, null, false), listOf(flat.courierProviderId, flat.stepPrice, flat.cod?.enabled))

        // An order that ships with this profile, given by its id plus the CourierProfile type,
        // blocks the deletion.
        val order = backend.state.orders.addOrder(backend.state.orders.addCustomer(store.id, "Bob"))
        order.shippingId = id
        order.shippingType = "CourierProfile"
        assertEquals(422, httpError { couriers.deleteProfile(pageId, id) }.code())
        // Once no order refers to the profile, the delete goes through.
        order.shippingId = null
        couriers.deleteProfile(pageId, id)
        assertEquals(emptyList<Any>(), couriers.getProfiles(pageId))
    }

    @Test
    fun theShippingTimeIsSavedAndComesBackWithTheRates() = runBlocking {
        // The shipping time is saved through its own API but comes back as the delivery field of
        // the rate list.
        shippingTime.putDeliveryOption(pageId, DaysIntegerGson.getThreeDays())
        assertEquals(3L, rates.getShippingRates(pageId).execute().body()!!.delivery)
        // Five days is refused with 422, and the check after it shows that the refusal left the
        // saved three days in place.
        assertEquals(422, httpError { shippingTime.putDeliveryOption(pageId, DaysIntegerGson(5)) }.code())
        assertEquals(3L, rates.getShippingRates(pageId).execute().body()!!.delivery)
    }

    @Test
    fun shipmentHistoryListsTheShipmentsWithTheirCredit() {
        // Two shipments for the store: the first has a tracking code, and the second has no price
        // and is marked free.
        book.addShipment(store.id, ShippingBook.Shipment(7, "#1001", "Kerry", 45.5, 1.2, "completed").apply { trackingCode = "KE123" })
        book.addShipment(store.id, ShippingBook.Shipment(8, "#1002", "Flash", null, 0.5, "cancelled").apply { free = true })
        // The pair is read back as a monthly credit of 10 and a total of 4.
        book.credits[store.id] = 10 to 4
        // fetchShipmentHistory delivers its result through shipmentHistoryLiveData rather than a
        // return value, so await runs the main looper until a value appears there.
        val viewModel = ShipmentHistoryViewModel(retrofit.create(ShippingApi::class.java), AndroidResourceProvider(WeakReference(context)))

        viewModel.fetchShipmentHistory(pageId)
        val data = await { viewModel.shipmentHistoryLiveData.value }
        assertEquals(listOf(10, 4), listOf(data.shippingCredit!!.monthly, data.shippingCredit!!.total))
        // Rows are built with the labels a screen would pass: the weight label, its unit, the free
        // label and the currency.
        val rows = data.shipments!!.map { ShipmentRowItem(it, "Weight", "kg", "Free", "THB") }
        // The history comes back with order 8 before order 7, the reverse of the order in which
        // they were added.
        assertEquals(listOf("Flash", "Kerry"), rows.map { it.name })
        // The free shipment shows the given free label, and 45.5 shows with two decimals and the
        // currency: 45.50 THB.
        assertEquals(listOf("Free", "45.50 THB"), rows.map { it.price })
        // The status text becomes a number: the test expects cancelled to give 3 and completed to
        // give 1.
        assertEquals(listOf(3, 1), rows.map { it.status })
        assertEquals(listOf<Long?>(8, 7), rows.map { it.orderId })
        assertEquals("KE123", rows[1].trackingNo)
    }

    @Test
    fun theRatesListMarksTheStoresDefaultRateAndItsCashOnDelivery() {
        // setup() takes the activity through create, start and resume, which gives the list a
        // window to be laid out in.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With no item animator, the rows rebound after setData are laid out without animations.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); itemAnimator = null }
        activity.setContentView(list)
        val adapter = ShipmentOptionAdapter()
        list.adapter = adapter
        // Row 1 is a flat rate with COD; row 2 is weight-based, with an empty name and a step
        // price of 10.
        adapter.submitItems(listOf(
            ShipmentItemUiModel(1, "EMS", "FlatShippingRate", 50.0, null, isCod = true),
            ShipmentItemUiModel(2, "", "WeightBasedShippingRate", 30.0, 10.0, isCod = false),
        ))
        // The default rate is named by id and type together; id 2 with the ShippingRate type marks
        // row 2.
        adapter.setData(TypedRef("2", "ShippingRate"))
        // Nothing drives frames here, so the list is measured and laid out by hand to create and
        // bind its view holders.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        // Each rate type gets its own view holder class, so these casts also check that the
        // adapter chose the holder by type.
        val flat = list.findViewHolderForAdapterPosition(0) as FlatShippingRateViewHolder
        val weight = list.findViewHolderForAdapterPosition(1) as WeightBasedShippingRateViewHolder
        fun text(holder: RecyclerView.ViewHolder, id: Int) = holder.itemView.findViewById<TextView>(id)
        assertEquals(View.GONE, text(flat, R.id.textViewDefault).visibility)
        assertEquals(View.VISIBLE, text(weight, R.id.textViewDefault).visibility)
        // The flat rate's type line ends with the cash on delivery label because its isCod is
        // true.
        assertTrue(text(flat, R.id.tvType).text.endsWith(activity.getString(R.string.storefront_shippings_label_format_cod_cash_on_delivery)))
        // a rate without a name shows the no-name label
        assertEquals(activity.getString(R.string.storefront_shippings_label_no_name), text(weight, R.id.tvName).text.toString())

        // a courier profile with the same id is not the default rate
        adapter.setData(TypedRef("2", "CourierProfile"))
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Row 2's id still matches but its type does not, so its default marker is hidden again.
        assertEquals(View.GONE, text(list.findViewHolderForAdapterPosition(1)!!, R.id.textViewDefault).visibility)
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 10 ms each time, so a value
     * posted from a background thread has about three seconds to arrive.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out")
        // Unreachable; as in httpError, it lets the function end with the type Nothing after fail.
        throw AssertionError()
    }
}
