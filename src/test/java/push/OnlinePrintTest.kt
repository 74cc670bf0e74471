/*
 * Drives the online print flow over HTTP against StandInBackend. signIn() creates a user and
 * store, gets a session cookie from the legacy session endpoint and saves it where the client's
 * interceptor reads it. It then adds two paid orders and opens the store's event stream, blocking
 * until it is connected, so that no print event can be missed. The tests post a print request
 * through PdfPrintService and either read the "pdf.ready" event from the queue the listener fills,
 * or check that nothing arrives.
 */
package push

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.LegacySessionApi
import app.gson.ApiService
import app.pdfprint.PdfPrintService
import app.pdfprint.PrintOption
import app.product.graphql.PreferenceUtil
import backend.StandInBackend
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import eventsource.EventSource
import eventsource.EventSourceFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

// Printing orders online through the app's print service against the stand-in back end: the
// request makes a document, the store's event stream announces it as "pdf.ready", and the
// document downloads as a PDF, as the online printer screen fetches it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnlinePrintTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StandInBackend().start()
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        // The cookie comes from whatever PreferenceUtil saved. Before sign-in it is null and no
        // header is added, which is how the session request itself goes out.
        PreferenceUtil.getSessionName(context)?.let { request.addHeader("Cookie", "_page365_session=$it") }
        chain.proceed(request.build())
    }.readTimeout(0, TimeUnit.MILLISECONDS).build()
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .baseUrl(backend.url)
        .client(client)
        .build()
    /**
     * Each event is kept as its type and data, filled from the stream's thread and polled with a
     * timeout by the tests.
     */
    private val events = LinkedBlockingQueue<Pair<String, String>>()
    private var stream: EventSource? = null
    private val orderIds = mutableListOf<Long>()

    @Before
    fun signIn() {
        backend.state.addUser("fb-1", "Ann", accessToken = "token-1")
        val store = backend.state.addStore("fb-1", "annshop", "Ann's shop")
        // Multipart form fields, each value turned into a request body.
        val parts = mapOf("access_token" to "token-1", "user_fbid" to "fb-1", "device_type" to "android").mapValues { it.value.toRequestBody() }
        val response = retrofit.create(LegacySessionApi::class.java).postSessionParts(parts).execute()
        // The whole Set-Cookie header is saved; the !! fails the setup if the back end sets none.
        PreferenceUtil.saveSessionName(context, response.headers()["Set-Cookie"]!!)
        val book = backend.state.orders
        // Two customers with one paid order each; the ids collected here are what the print
        // request sends.
        listOf("Carl", "Dana").forEach { orderIds += book.addOrder(book.addCustomer(store.id, it), "paid").id }
        val opened = LinkedBlockingQueue<Boolean>()
        stream = EventSourceFactory(client).newEventSource(Request.Builder().url(backend.url + "events/annshop").build(), object : EventSource.Listener {
            override fun onOpen(sse: EventSource, response: Response) { opened += true }
            override fun onMessage(sse: EventSource, id: String?, type: String, data: String) { events += type to data }
            override fun onComment(sse: EventSource, comment: String) = Unit
            override fun onRetryTime(sse: EventSource, milliseconds: Long) = true
            // Returning false after a retry error stops reconnection, so a dropped stream shows up
            // as missing events.
            override fun onRetryError(sse: EventSource, throwable: Throwable, response: Response?) = false
            override fun onClosed(sse: EventSource) = Unit
            override fun onPreRetry(sse: EventSource, originalRequest: Request) = originalRequest
        })
        // Blocks up to five seconds for onOpen; a null poll means the stream never connected, and
        // the test fails before printing.
        assertNotNull(opened.poll(5, TimeUnit.SECONDS))
    }

    @After
    fun stop() {
        // Closing the stream before shutdown stops its reader from waiting on a server that is
        // going away.
        stream?.close()
        backend.shutdown()
    }

    @Test
    fun printedOrdersBecomeADocumentAnnouncedOnTheEventStream() = runBlocking {
        val option = PrintOption.ShippingLabelSOption
        val answer = retrofit.create(PdfPrintService::class.java)
            .uploadPdf("annshop", option.apiFormat, option.printFormat, option.toRequestBody(orderIds))
        assertTrue(answer.isSuccess())

        // Waits up to five seconds; the !! turns a missing event into a failure.
        val (type, data) = events.poll(5, TimeUnit.SECONDS)!!
        assertEquals("pdf.ready", type)
        val ready = Gson().fromJson(data, JsonObject::class.java)
        // the notification's text names the document the app asked for
        assertEquals(context.getString(com.dralevia.page365.R.string.order_print_document_is_ready_to_print_description,
            context.getString(option.titleRes)), PrintOption.localizedTitle(context, ready.get("name").asString))

        // The event's URL is fetched through the generic GET service on the same client, so the
        // session cookie goes with it.
        val pdf = retrofit.create(ApiService::class.java).get(ready.get("url").asString).execute().body()!!.string()
        // A PDF file begins with the "%PDF-" header.
        assertTrue(pdf.startsWith("%PDF-"))
        // six labels a row: both orders on one line (PDF text escapes its brackets)
        assertTrue(pdf, pdf.contains("#1 Carl \\(paid\\) total 0.0    |    #2 Dana \\(paid\\) total 0.0"))
    }

    @Test
    fun requestWithoutOrdersIsRefusedAndAnnouncesNothing() = runBlocking {
        val option = PrintOption.InvoicesOption
        // The suspend call throws HttpException on a non-2xx answer, which runCatching captures;
        // the cast fails if the call succeeded or failed in another way.
        val error = runCatching {
            retrofit.create(PdfPrintService::class.java).uploadPdf("annshop", option.apiFormat, option.printFormat, option.toRequestBody(emptyList()))
        }.exceptionOrNull() as HttpException
        assertEquals(422, error.code())
        // Waits 300 ms for any event; none should follow a refused request.
        assertNull(events.poll(300, TimeUnit.MILLISECONDS))
    }
}
