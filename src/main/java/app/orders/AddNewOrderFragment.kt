/*
 * Shows a dialog where the user picks a customer and then posts an offline order for that customer
 * through OrdersApi. onCreate reads the page id from the arguments. onCreateView inflates
 * AddNewOrderView and builds a CustomerListPresenterImpl for it, and onStart attaches this
 * fragment as the view's CustomerActionListener. Customer actions go through submitCustomerOrder
 * to requestPostOpenBill, which runs the request as a flow bound to the view lifecycle. On success
 * it notifies the listener and dismisses; on failure handleThrowable chooses a dialog.
 */
package app.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import app.telvevan.CustomerActionListener
import app.telvevan.CustomerListPresenterImpl
import app.dialog.BaseDialogFragment
import app.network.request.asErrorGson
import app.orders.api.OrdersApi
import app.page.ResourceProvider
import app.ui.DialogUtils
import app.ui3.viewLifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dralevia.page365.R
import com.dralevia.page365.flow.generic.page365assistant.content.addorder.AddNewOrderView
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OfflineOrderData
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import app.ui.ToastHelper

class AddNewOrderFragment : BaseDialogFragment(), CustomerActionListener {

    /**
     * Filled in onCreate and sent as the page id of every order created here.
     */
    private var pageId: String = ""
    /**
     * Assigned by newInstance rather than through the arguments bundle.
     */
    var listener: OrderCreatedListener? = null
    private val messageProvider by inject<ResourceProvider>()
    override fun getScreenName() = "CreateNewOrder"
    override fun isFullScreenDialog() = false

    private lateinit var mAddNewOrderView: AddNewOrderView

    private fun showErrorDialog(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The checks run in order, so a throttled error wins over a forbidden one. If the error body
     * gives no parsed error, or the error has no displayMessage, no dialog is shown at all.
     */
    private fun handleThrowable(e: Throwable) {
        when (e) {
            is HttpException -> {
                val error = e.response()?.asErrorGson()
                when {
                    error?.isOrdersThrottled ?: false -> {
                        showThrottledAccountDialog()
                    }
                    error?.isForbidden ?: false -> {
                        showErrorDialog(messageProvider.getString(R.string.error_api_could_not_access_content))
                    }
                    error != null -> {
                        error.displayMessage?.let { showErrorDialog(it) }
                    }
                }
            }
            else -> {
                showErrorDialog(messageProvider.getErrorMessage(e))
            }
        }
    }

    /**
     * With a null context the order is dropped before its own null check in requestPostOpenBill is
     * reached.
     */
    private fun submitCustomerOrder(context: Context?, order: OfflineOrderData?) {
        if (context == null) return
        requestPostOpenBill(order)
    }

    /**
     * The dialog is shown only if the builder returns one, and the user page opens only when the
     * callback passes true.
     */
    private fun showThrottledAccountDialog() = DialogUtils.createDialogWithButtons(
        context,
        R.string.swal_orders_throttled_account_title,
        R.string.swal_orders_throttled_account_text,
        R.string.swal_orders_throttled_account_confirm,
        R.string.swal_orders_throttled_account_cancel
    ) { upgrade ->
        if (upgrade) {
            openUserPage("UpgradeAccountTappedFromThrottledOrders")
        }
    }?.show()

    private fun setUpOrderForm() {
        mAddNewOrderView.reset()
    }

    interface OrderCreatedListener {
        fun onOrderCreated(order: OrderDetailResponse)
    }

    override fun openOrder(context: Context, data: OfflineOrderData, customer: Customer) {
        submitCustomerOrder(context, data)
    }

    override fun callCustomer(context: Context, customer: Customer) {
        // Builds the order from just the customer's id and name, unlike openOrder, which passes
        // along the data the view supplies.
        val order = OfflineOrderData.createForCustomer(customer.id, customer.name)
        submitCustomerOrder(context, order)
    }

    override fun addCustomer(context: Context) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments, the safe call gives null and toString turns it into the text
        // "null". With a bundle that lacks the key, the default "" is used.
        pageId = arguments?.getString(PAGE_ID, "").toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.add_new_order_view, container, false)
        // The layout's root view must be an AddNewOrderView, or this cast throws.
        mAddNewOrderView = view as AddNewOrderView
        // Relies on pageId having already been set in onCreate, which runs before onCreateView.
        CustomerListPresenterImpl(
            view = mAddNewOrderView,
            retrofit = getApiService(),
            pageId = pageId,
            currentFilter = "offline"
        )
        return mAddNewOrderView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, after onCreateView has set mAddNewOrderView.
        mAddNewOrderView.attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpOrderForm()
    }

    private fun requestPostOpenBill(postBody: OfflineOrderData?) {
        // A null order shows a toast and sends no request.
        if (postBody == null) {
            showToast("Please fill data")
            return
        }
        // The suspend call becomes a one-item flow. onCompletion sits upstream of catch, so
        // loading is hidden and the analytics event fires after a failure as well as after a
        // success. catch handles only upstream errors, so exceptions thrown inside onEach are not
        // passed to handleThrowable.
        suspend { getApiService().create(OrdersApi::class.java).createOfflineOrder(pageId, postBody) }
            .asFlow()
            .onStart { showLoading() }
            .onCompletion {
                hideLoading()
                AnalyticsTracker.trackCreateOrder("orders")
            }
            .catch { handleThrowable(it) }
            .onEach { response ->
                context?.let {
                    // Skipped when the fragment is no longer attached to a context.
                    ToastHelper.showToast(
                        it,
                        it.getString(R.string.create_new_order_for_name_successfully, response.customerName)
                    )
                }
                // The listener is notified before dismiss, and the collection ends when
                // viewLifecycleScope is cancelled.
                listener?.onOrderCreated(response)
                dismiss()
            }.launchIn(viewLifecycleScope)
    }

    companion object {

        private const val PAGE_ID = "PAGE_ID"

        /**
         * userId is stored under PAGE_ID and becomes pageId in onCreate.
         */
        fun newInstance(userId: String?, listener: OrderCreatedListener): AddNewOrderFragment {
            val args = Bundle()
            args.putString(PAGE_ID, userId)
            return AddNewOrderFragment().apply {
                this.listener = listener
                arguments = args
            }
        }
    }
}
