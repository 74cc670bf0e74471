/*
 * Each test starts a fresh back end with the store "annshop" and its owner Ann signed in, and
 * calls it through real presenters, view models and CustomerApi. A RecordingView collects what the
 * customer list presenter would show, so its order of updates can be checked. LiveData results are
 * awaited until they leave LOADING. The back end's state is read directly to see what a call
 * saved. One test starts Koin and runs in its own sandbox, and every test shuts the back end down
 * after it.
 */
package customers

import app.customer.model.CustomerBody
import app.customer.tagedit.CustomerDetailTagEditViewModel
import app.network.request.Resource
import app.network.request.Status
import app.telvevan.CustomerListPresenter
import app.telvevan.CustomerListPresenterImpl
import app.telvevan.CustomerListView
import backend.ChatState
import backend.StandInBackend
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.generic.Tag
import customer.api.CustomerApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import ui.customerdetail.CustomerDetailViewModel

// The customers area against the stand-in back end: the customer list the order assistant shows
// (CustomerListPresenterImpl), a customer's detail, edit and tags (CustomerApi, the tag editor's view
// model) and a draft order from the detail (CustomerDetailViewModel). MyApplication is not in the
// build yet: a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomersTest {
    /**
     * A new back end for each test instance, stopped in stop().
     */
    private val backend = StandInBackend().start()
    private val state = backend.state
    private val store = state.addStore("fb-1", "annshop", "Ann's shop")
    /**
     * Ann is added before signing in. retrofit is her signed-in client, and api is built on it.
     */
    private val retrofit: Retrofit = run {
        state.addUser("fb-1", "Ann", accessToken = "token-1")
        backend.signIn("token-1", "fb-1")
    }
    private val api = retrofit.create(CustomerApi::class.java)

    @After
    fun stop() = backend.shutdown()

    /**
     * Keeps every customer list shown and every error. The other view callbacks are ignored.
     */
    private class RecordingView : CustomerListView {
        val shown = mutableListOf<List<String>>()
        val errors = mutableListOf<String>()
        var attached: CustomerListPresenter? = null
        // Names are sorted, so checks do not depend on the order the presenter sends.
        override fun showCustomers(data: ArrayList<Customer>) { shown += data.map { it.name }.sorted() }
        override fun showPeriod(period: String, startTime: Long, endTime: Long, label: String?) {}
        override fun setLoading(loading: Boolean) {}
        override fun showError(error: String) { errors += error }
        override fun setRefreshing(active: Boolean) {}
        override fun setEnabled(enabled: Boolean) {}
        // The presenter registers itself here from its constructor, as the check after
        // construction shows.
        override fun setPresenter(presenter: CustomerListPresenter) { attached = presenter }
    }

    @Test
    fun assistantListShowsEachChannelsCustomersKeepsEachListAndSearches() {
        state.chat.addConversation(store, "Ann Lee")
        // Both chat customers, one on LINE, belong to the "online" list. The two order customers
        // below belong to "offline".
        state.chat.addConversation(store, "Dao", ChatState.LINE)
        state.orders.addCustomer(store.id, "Bob Walk-in")
        state.orders.addCustomer(store.id, "Carl")
        val view = RecordingView()
        // The presenter starts on the "offline" channel.
        val presenter = CustomerListPresenterImpl(view, retrofit, "annshop", "offline")
        assertTrue(view.attached === presenter)

        presenter.start()
        idleUntil { view.shown.size == 1 }
        assertEquals(listOf("Bob Walk-in", "Carl"), view.shown.last())

        // switching shows the kept list of that channel at once (none yet), then the loaded one
        presenter.filterBy("online")
        // Three lists so far: the loaded offline one, the kept online one (empty), then the loaded
        // online one.
        idleUntil { view.shown.size == 3 }
        assertEquals(listOf(emptyList(), listOf("Ann Lee", "Dao")), view.shown.drop(1))
        presenter.filterBy("offline")
        // Switching back shows the kept offline list at index 3 before its reload makes five.
        assertEquals(listOf("Bob Walk-in", "Carl"), view.shown[3])
        idleUntil { view.shown.size == 5 }

        // "car" matches "Carl" regardless of case.
        presenter.search("car")
        idleUntil { view.shown.size == 6 }
        assertEquals(listOf("Carl"), view.shown.last())

        val elsewhere = RecordingView()
        // A store this account cannot reach reports the error through showError.
        CustomerListPresenterImpl(elsewhere, retrofit, "someoneelse", "offline").refresh()
        idleUntil { elsewhere.errors.isNotEmpty() }
        assertEquals(listOf("isNotSuccessful"), elsewhere.errors)
    }

    /**
     * Waits until the status is set and no longer LOADING, then returns the final SUCCESS or
     * ERROR.
     */
    private fun <T> awaitResult(result: androidx.lifecycle.LiveData<Resource<T>>): Resource<T> {
        idleUntil { result.value?.status.let { it != null && it != Status.LOADING } }
        return result.value!!
    }

    @Test
    fun customerTagsEditAndDetailAreSavedAndFilterTheList() = runBlocking {
        val chat = state.chat.addConversation(store, "Ann Lee")
        state.chat.addConversation(store, "Dao")
        val vip = state.settings.addTag(store, "VIP", "#D81B60")
        val late = state.settings.addTag(store, "Pays late")
        val id = chat.customer.id.toString()
        // storeId must be set before any call, since every request is made against it.
        val tags = CustomerDetailTagEditViewModel(api).apply { storeId = "annshop" }

        val added = awaitResult(tags.addTag(id, vip.id.toString()))
        assertEquals(Status.SUCCESS, added.status)
        // The response carries the customer's tags after the change.
        assertEquals(listOf("VIP"), added.data!!.map(Tag::name))
        // a tag the customer doesn't carry, and one the store doesn't have, come back as errors
        assertEquals(Status.ERROR, awaitResult(tags.deleteTag(id, late.id.toString())).status)
        assertEquals(Status.ERROR, awaitResult(tags.addTag(id, "999")).status)

        // Filtering by VIP's id with an empty query.
        val byTag = api.searchCustomers("annshop", vip.id.toString(), "")
        assertEquals(listOf("Ann Lee"), byTag.customers.map { it.name })
        // One count per store tag, in the order the tags were added: VIP has 1 customer, "Pays
        // late" has 0.
        assertEquals(listOf(1L, 0L), byTag.meta.tags.map { it.customerCount })
        assertEquals(2, api.searchCustomers("annshop", "", "").customers.size)

        // updateCustomer returns a Call, and execute runs it synchronously on this thread.
        val saved = api.updateCustomer("annshop", id, CustomerBody.create("0812345678", "1 Main Rd", "Likes red")).execute().body()!!
        assertEquals(listOf("0812345678", "1 Main Rd", "Likes red"), saved.customer.let { listOf(it.phone, it.address, it.note) })
        // A two-digit phone is refused with 422.
        val refused = api.updateCustomer("annshop", id, CustomerBody.create("12", "Elsewhere", null)).execute()
        assertEquals(422, refused.code())

        val detail = api.fetchCustomer("annshop", id)
        // The detail links the customer to the id of their chat conversation.
        assertEquals(chat.id.toLong(), detail.privateConversation)
        assertEquals("1 Main Rd", detail.customer.address)
        assertEquals(listOf("VIP"), detail.customer.tags.map(Tag::name))
        // the Facebook picture of the customer's fbid comes before a stored picture
        assertEquals("https://graph.facebook.com/${chat.customer.fbid}/picture?type=large&redirect=true", detail.customer.profilePictureUrl)
        // A phone prefix such as "0812" finds the customer saved above.
        assertEquals(listOf("Ann Lee"), api.searchCustomers("annshop", "", "0812").customers.map { it.name })
    }

    // RetrofitProvider keeps the first Retrofit it reads from Koin for the rest of its sandbox: this
    // test gets a sandbox of its own so that other classes' tests read their own back end.
    @Test
    @Config(instrumentedPackages = ["ui.customerdetail"])
    fun draftOrderFromTheDetailOpensForTheCustomer() {
        val chat = state.chat.addConversation(store, "Ann Lee")
        // The detail view model gets its Retrofit from Koin, which here gives this test's
        // signed-in client.
        startKoin { modules(module { single { retrofit } }) }
        try {
            // The account id must be set before createDraftOrder, which sends it with the request.
            val viewModel = CustomerDetailViewModel().apply { setAccountId("annshop") }
            val draft = awaitResult(viewModel.createDraftOrder(chat.customer.id.toString(), "draft"))
            assertEquals(Status.SUCCESS, draft.status)
            val orders = runBlocking { api.fetchCustomer("annshop", chat.customer.id.toString()).orders }
            // Exactly one order, whose id is the one returned to the view model, at stage "draft".
            assertEquals(listOf(draft.data to "draft"), orders.map { it.id to it.stage })
            // A single creation does not trip the throttle.
            assertFalse(viewModel.throttledResult.value == true)

            // An unknown customer id comes back as ERROR, not as an exception.
            assertEquals(Status.ERROR, awaitResult(viewModel.createDraftOrder("404", "draft")).status)
        } finally {
            stopKoin()
        }
    }

    @Test
    fun anAdminWithoutTheCustomerAbilityIsRefusedOnAPaidPlan() = runBlocking {
        state.chat.addConversation(store, "Ann Lee")
        val bob = state.addUser("fb-2", "Bob", accessToken = "token-2")
        val admin = state.admins.add(store, bob)
        val bobsApi = backend.signIn("token-2", "fb-2").create(CustomerApi::class.java)
        // The change is made while holding state.admins' monitor, so it does not interleave with
        // other code that locks that object.
        synchronized(state.admins) { admin.ability["manage_customer"] = false }

        // on the free plan every admin may do everything
        assertEquals(1, bobsApi.searchCustomers("annshop", "", "").customers.size)
        state.putOnPlan("annshop", "Pro")
        val refused = runCatching { bobsApi.searchCustomers("annshop", "", "") }.exceptionOrNull() as HttpException
        assertEquals(403, refused.code())
        // The owner keeps full access on the paid plan.
        assertEquals(1, api.searchCustomers("annshop", "", "").customers.size)
    }
}
