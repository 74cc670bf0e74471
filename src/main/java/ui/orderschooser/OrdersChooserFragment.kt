/*
 * Presents a list of orders in a dialog, where tapping an order opens its detail screen and a
 * separate button tells the caller to open an order. newInstance stores the list in the arguments,
 * onCreate reads it back, and onViewCreated binds the view, then sets up the toolbar, recycler and
 * button listener before submitting the list to the adapter. The listener is set on the instance
 * rather than stored in the arguments, so a recreated fragment has none until setListener is
 * called again.
 */
package ui.orderschooser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import app.orders.billing.OrderDetailFragment
import app.binding2.OrdersChooserBinding
import butterknife.ButterKnife
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.chat.model.chat.Order
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson
import orders.list.OrdersListAdapter

class OrdersChooserFragment : BaseDialogFragment(), View.OnClickListener {

    companion object Factory {
        private const val ARG_ACCOUNT_ID = "ACCOUNT_ID"
        private const val ARG_VIEW_MODEL: String = "VIEW_MODEL"

        fun newInstance(datas: ArrayList<OrdersItemUiModel<*>>,
                        listener: OrdersChooserListener): OrdersChooserFragment {
            val bundle = Bundle()
            return OrdersChooserFragment().also {
                bundle.putParcelableArrayList(ARG_VIEW_MODEL, datas)
                it.setListener(listener)
                it.arguments = bundle
            }
        }
    }

    interface OrdersChooserListener {
        fun onOrderChosen(context: Context)
    }

    private var binding: OrdersChooserBinding? = null
    private val ordersRecycler: RecyclerView get() = getBinding().recyclerView
    /**
     * Starts empty and is replaced in onCreate; it becomes null if the arguments lack the list,
     * and submitOrders then hands that null to the adapter.
     */
    private var orders: List<OrdersItemUiModel<*>>? = ArrayList()
    private var listener: OrdersChooserListener? = null
    /**
     * Looked up by id inside the bound root on each access, so it works only while binding is set.
     */
    private val toolbar: Toolbar get() = getBinding().root.findViewById(R.id.toolbar_main)
    private val openOrderButton: Button get() = getBinding().openOrderButton

    /**
     * Non-null only between onViewCreated and onDestroyView; the view getters above go through it
     * and throw outside that window.
     */
    private fun getBinding(): OrdersChooserBinding = binding!!

    private fun setupRecycler() {
        with(ordersRecycler) {
            layoutManager = LinearLayoutManager(this@OrdersChooserFragment.context)
            addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
            adapter = this@OrdersChooserFragment.adapter
        }
    }

    private fun setupToolbar() {
        toolbar.setTitle(R.string.nav_orders)
        setupToolbar(toolbar)
    }


    private fun setupListeners() {
        openOrderButton.setOnClickListener(this)
    }

    /**
     * Built once with the fragment, so the same adapter and its items are attached again each time
     * setupRecycler runs for a new view.
     */
    private val adapter: OrdersListAdapter =
        OrdersListAdapter(false, object : OrdersListAdapter.OnOrderClickListener {
            override fun bind(context: Context, data: OrdersItemUiModel<*>) {
                // Both order types give their id as text; any other payload yields an empty id,
                // which is still passed to openDetail.
                val id = when (val chat = data.order) {
                    is Order -> chat.id.toString()
                    is CustomerDetailGson.Order -> chat.id.toString()
                    else -> ""
                }
                openDetail(id)
                // The detail screen is pushed first and then this dialog closes; the chooser
                // listener is not notified on this path.
                dismiss()
            }

            // Long presses are ignored.
            override fun onItemLongClick(it: View) = Unit

            private fun openDetail(id: String) {
                val fragment = OrderDetailFragment.newInstance(id)
                pushFragment(fragment)
            }
        })

    private fun submitOrders() {
        adapter.setItems(orders)
    }

    private fun notifyAndDismiss(context: Context) {
        listener?.onOrderChosen(context)
        dismiss()
    }

    fun setListener(listener: OrdersChooserListener?) {
        this.listener = listener
    }


    override fun onClick(v: View) {
        // Only the open-order button is wired to this listener, so any other view id does nothing.
        if (v.id == openOrderButton.id) {
            notifyAndDismiss(v.context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orders = it.getParcelableArrayList(ARG_VIEW_MODEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_orders_chooser, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(v: View, bundle: Bundle?) {
        super.onViewCreated(v, bundle)
        binding = OrdersChooserBinding.bind(v)
        setupToolbar()
        setupRecycler()
        setupListeners()
        submitOrders()
    }

    override fun isFullScreenDialog(): Boolean = false

}
