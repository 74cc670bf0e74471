/*
 * Loads customers through a Retrofit customer service and pushes them to a CustomerListView. It
 * keeps the last search query and filter as state, so refresh and search reuse whichever part they
 * do not change. Each load records its call in latestCall, and callbacks from any older call are
 * ignored, so only the newest request updates the view. Results for the "online" and "offline"
 * filters are cached in separate lists. filterBy shows the cached list at once and then reloads,
 * while start loads only when the cache for the current filter is empty.
 */
package app.telvevan

import android.text.TextUtils
import app.orders.api.OrdersApi
import app.ui.CollectionHelper
import customer.api.CustomerApi as CustomerService
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.customer.model.list.CustomerGson
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.util.ArrayList

class CustomerListPresenterImpl(
    private val view: CustomerListView,
    retrofit: Retrofit,
    private val pageId: String?,
    private var currentFilter: String?
) : CustomerListPresenter {

    private val ordersApi: OrdersApi = retrofit.create(OrdersApi::class.java)
    private val customerService: CustomerService = retrofit.create(CustomerService::class.java)

    private var searchQuery: String = ""
    private val offlineCustomers: ArrayList<Customer> = ArrayList()
    private val onlineCustomers: ArrayList<Customer> = ArrayList()
    /**
     * Holds the most recently enqueued call; both callbacks compare against it by identity, so a
     * slower earlier response cannot overwrite newer results or stop the newer spinner.
     */
    private var latestCall: Call<*>? = null

    init {
        view.setPresenter(this)
    }

    fun applyFilter(filter: String) {
        loadCustomers(searchQuery, filter)
    }

    /**
     * Stores search and filter as the new state before the request is sent, so a refresh made
     * while this call is in flight repeats the same query and replaces it as latestCall.
     */
    private fun loadCustomers(search: String, filter: String?) {
        view.setRefreshing(true)
        searchQuery = search
        currentFilter = filter
        val call = customerService.listCustomers(pageId, search, filter)
        latestCall = call
        call.enqueue(object : Callback<CustomerGson> {
                override fun onFailure(call: Call<CustomerGson?>, t: Throwable) {
                    // A stale call from an earlier load leaves the spinner and error alone,
                    // because a newer request now owns them.
                    if (call !== latestCall) return
                    view.setRefreshing(false)
                    view.showError("onFailure")
                }

                override fun onResponse(
                    call: Call<CustomerGson?>,
                    response: Response<CustomerGson?>
                ) {
                    if (call !== latestCall) return
                    view.setRefreshing(false)
                    if (response.isSuccessful && response.body() != null) {
                        val gson: CustomerGson? = response.body()
                        if (gson != null) {
                            // Only the "online" and "offline" filters are cached; any other
                            // filter, null included, is shown but not kept, and start never
                            // reloads for it.
                            if (TextUtils.equals(filter, "online")) {
                                onlineCustomers.clear()
                                onlineCustomers.addAll(gson.customers)
                            } else if (TextUtils.equals(filter, "offline")) {
                                offlineCustomers.clear()
                                offlineCustomers.addAll(gson.customers)
                            }
                            view.showCustomers(gson.customers)
                        }
                    } else {
                        // A successful response whose body is null also lands here, so the view
                        // gets the same error as an HTTP failure.
                        view.showError("isNotSuccessful");
                    }
                }
            })
    }

    override fun search(query: String) {
        loadCustomers(query, currentFilter)
    }

    private val billCallback: Callback<OrderDetailResponse> =
        object : Callback<OrderDetailResponse> {
            override fun onFailure(call: Call<OrderDetailResponse?>, t: Throwable) {
                view.setLoading(false)
                view.showError("Fail")
            }

            override fun onResponse(
                call: Call<OrderDetailResponse?>,
                response: Response<OrderDetailResponse?>
            ) {
                view.setLoading(false)
                if (response.isSuccessful) {
                    view.showError("Success open bill")
                } else {
                    view.showError("Not success")
                }
            }
        }

    override fun refresh() {
        loadCustomers(searchQuery, currentFilter)
    }

    /**
     * Sends a request only when the cache for the current filter is empty. For example, returning
     * to an "online" list that already holds rows sends nothing, and any other filter skips
     * loading.
     */
    override fun start() {
        if (TextUtils.equals(currentFilter, "online")) {
            if (CollectionHelper.isEmpty(onlineCustomers))
                refresh()
        } else if (TextUtils.equals(currentFilter, "offline")) {
            if(CollectionHelper.isEmpty(offlineCustomers))
                refresh()
        }
    }

    /**
     * Shows the cached list first so the switch is immediate, then reloads with the current search
     * query; the response then replaces what was shown.
     */
    override fun filterBy(filter: String) {
        if (TextUtils.equals(filter, "online")) {
            view.showCustomers(onlineCustomers)
        } else if (TextUtils.equals(filter, "offline")) {
            view.showCustomers(offlineCustomers)
        }
        applyFilter(filter)
    }

    companion object {

        public val VIEW_TAG: String = "SUGGESTION_VIEW";

    }

}
