/*
 * Acts as the CustomerListView of whatever presenter setPresenter hands it: edits to the search
 * field become presenter searches, and results return through showCustomers. Loading and
 * refreshing share one progress bar, and errors become toasts. Until setPresenter runs, searching
 * and reset change only the field.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.addorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.addorder.AddOrderCustomerAdapter
import app.telvevan.CustomerActionListener
import app.telvevan.CustomerListPresenter
import app.telvevan.CustomerListPresenterImpl
import app.telvevan.CustomerListView
import app.ui.ToastHelper
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.ChatHeadManager
import com.dralevia.page365.service.customer.model.list.Customer
import java.util.ArrayList

/**
 * Customer picker for a new order (layout add_new_order_view): a search field over the customer
 * list. While a name is typed, the first row offers an order for that name as a new customer.
 */
class AddNewOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), CustomerListView {

    private var listPresenter: CustomerListPresenter? = null
    private val adapter = AddOrderCustomerAdapter()
    /**
     * These are bound in onFinishInflate, so the view must come from a layout holding these ids,
     * and using them before inflation finishes throws.
     */
    private lateinit var searchField: EditText
    private lateinit var progress: ProgressBar

    override fun onFinishInflate() {
        super.onFinishInflate()
        searchField = findViewById(R.id.edittext_add_new_order_search)
        progress = findViewById(R.id.progressbar_add_new_order)
        findViewById<RecyclerView>(R.id.recyclerview_add_new_order_customers).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Every edit sends a search, including the clear done in reset; a null Editable becomes an
        // empty query.
        searchField.doAfterTextChanged { listPresenter?.search(it?.toString().orEmpty()) }
    }

    /** Row taps go to the listener: an order for a typed name, or an existing customer. */
    fun attach(listener: CustomerActionListener) = adapter.setListener(listener)

    /** Empties the search and loads the list again. */
    fun reset() {
        // This clear already fires a search for the empty text through the watcher, before start
        // runs.
        searchField.setText("")
        listPresenter?.start()
    }

    override fun showCustomers(data: ArrayList<Customer>) {
        // The field is read at display time, so the extra row shows text typed after the search
        // was sent; a field holding only spaces gives no extra row.
        val query = searchField.text.toString().trim()
        val rows = ArrayList<Customer>()
        // With the query Ann and two results, the adapter gets three rows, with the one built from
        // Ann, the fixed id and VIEW_TAG first.
        if (query.isNotEmpty()) rows.add(Customer(-404, query, CustomerListPresenterImpl.VIEW_TAG))
        rows.addAll(data)
        adapter.setCustomers(rows)
    }

    /** The presenter's new or latest order (its id, the customer's id and picture) opens among the chat heads. */
    override fun showPeriod(period: String, startTime: Long, endTime: Long, label: String?) =
        ChatHeadManager.getInstance().showOrderDetail(context, startTime, endTime, label) {}

    override fun setLoading(loading: Boolean) = setRefreshing(loading)

    override fun showError(error: String) = ToastHelper.showToast(context, error)

    override fun setRefreshing(active: Boolean) {
        progress.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The base call only flags this layout, so the field needs its own call; the list is left
        // enabled.
        searchField.isEnabled = enabled
    }

    fun getPresenter() = listPresenter

    override fun setPresenter(presenter: CustomerListPresenter) {
        // Replacing the presenter neither stops the old one nor starts the new one; reset is what
        // calls start.
        listPresenter = presenter
    }
}
