/*
 * Shows orders in a dialog where the user ticks rows one by one or toggles them all, then hands
 * the ticked ones to a listener. newInstance packs the title, the items and a pre-select flag into
 * arguments and sets the listener on the instance. onCreate unpacks them into items, and
 * onViewCreated creates the binding, builds the toolbar menu and fills the adapter. Select-all
 * flips the shared allChecked flag and every item on a computation thread, guarded by loading;
 * Done passes the ticked subset on.
 */
package app.orders.batchselect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.OrderListBatchSelectBinding
import app.dialog.BaseDialogFragment
import butterknife.ButterKnife
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.service.orders.model.OrdersGson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import orders.list.OrdersListAdapter

/**
 * 展示可以多选的订单列表
 */
class OrderListBatchSelectFragment : BaseDialogFragment() {
    companion object {
        private const val TAG = "OrderListBatchSelectFra"

        private const val KEY_ITEM_DATAS = "ORDERS_ITEM_DATAS"

        private const val KEY_PRE_SELECTED_ALL = "PRE_SELECTED_ALL"

        private const val KEY_TITLE = "TITLE"

        /**
         * The listener is kept only on the instance, not in the arguments, so an instance rebuilt
         * from its arguments alone has no listener until setSelectionListener is called.
         */
        fun newInstance(
                title: String,
                datas: List<OrdersItemUiModel<OrdersGson.Orders>>,
                preSelectedAll: Boolean,
                listener: SelectionListener
        ): OrderListBatchSelectFragment {
            val args = Bundle()
            args.putParcelableArrayList(KEY_ITEM_DATAS, ArrayList(datas))
            args.putString(KEY_TITLE, title)
            args.putBoolean(KEY_PRE_SELECTED_ALL, preSelectedAll)
            val fragment = OrderListBatchSelectFragment()
            fragment.arguments = args
            fragment.setSelectionListener(listener)
            return fragment
        }

        /**
         * Flips allChecked instead of reading the rows. If allChecked is false and every row was
         * tapped on, select-all sets the flag true and all rows stay ticked; a second press clears
         * them all.
         */
        @JvmStatic
        private fun toggleAllItems(fragment: OrderListBatchSelectFragment): List<OrdersItemUiModel<OrdersGson.Orders>> {
            val items = fragment.items
            fragment.allChecked = !fragment.allChecked
            items.forEach { item: OrdersItemUiModel<OrdersGson.Orders> -> item.isChecked = fragment.allChecked }
            return items
        }

        /**
         * Runs on the main thread; it ignores the list and switches the adapter into edit mode.
         */
        @JvmStatic
        private fun onSelectAllSucceeded(
                fragment: OrderListBatchSelectFragment, list: List<OrdersItemUiModel<OrdersGson.Orders>>) {
            fragment.loading = false
            fragment.hideLoading()
            fragment.adapter.setEditMode(true)
        }

        @JvmStatic
        private fun onSelectAllFailed(fragment: OrderListBatchSelectFragment, e: Throwable) {
            fragment.loading = false
            fragment.hideLoading()
            Timber.e(e)
        }

        /**
         * Done sends the checked items in list order along with this fragment and leaves closing
         * the dialog to the listener; every menu item returns false.
         */
        @JvmStatic
        private fun onToolbarMenuItemClick(fragment: OrderListBatchSelectFragment, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menuitem_select_all_done_select_all -> fragment.selectAll()
                R.id.menuitem_select_all_done_done -> {
                    fragment.items.filter { it.isChecked }.apply { fragment.listener?.onItemsConfirmed(this, fragment) }
                }
                else -> {
                }
            }
            return false
        }

    }

    /**
     * A row tap flips only that item's check mark and refreshes its row, without touching
     * allChecked.
     */
    private val adapter: OrdersListAdapter by lazy {
        OrdersListAdapter(false, object : OrdersListAdapter.OnOrderClickListener {
            override fun bind(context: Context, data: OrdersItemUiModel<*>) {
                data.isChecked = !data.isChecked
                this@OrderListBatchSelectFragment.adapter.refreshItem(data)
            }
            override fun onItemLongClick(v: View) {}
        })
    }
    private var listener: SelectionListener? = null
    private var binding: OrderListBatchSelectBinding? = null
    private var title: String? = null

    /**
     * Filled from the arguments in onCreate; the adapter is given this same list.
     */
    private val items: MutableList<OrdersItemUiModel<OrdersGson.Orders>> = ArrayList()
    /**
     * Holds the last state applied by select-all or the pre-select flag, not a live summary of the
     * rows.
     */
    private var allChecked = false

    private var loading = false


    interface SelectionListener {
        fun onItemsConfirmed(items: List<OrdersItemUiModel<OrdersGson.Orders>>, dialog: OrderListBatchSelectFragment)
    }

    private fun refreshAdapter() {
        adapter.setItems(items, true)
    }

    /**
     * Fails with a null error before onViewCreated or after onDestroyView, so every view getter
     * depends on that window.
     */
    private fun requireBinding(): OrderListBatchSelectBinding {
        return binding!!
    }

    private val recyclerView: RecyclerView
        get() = requireBinding().batchSelectList

    private fun getToolbar(): Toolbar {
        return requireBinding().root.findViewById<View>(R.id.toolbar_main) as Toolbar
    }

    private fun setupRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        getToolbar().title = title
        setupToolbar(getToolbar())
        getToolbar().inflateMenu(R.menu.menu_select_all_done)
        getToolbar().setOnMenuItemClickListener { item: MenuItem -> onToolbarMenuItemClick(this@OrderListBatchSelectFragment, item) }
    }

    /**
     * An empty list returns before the spinner is shown.
     */
    private fun selectAll() {
        if (items.isEmpty() || loading) {
            return
        }
        showLoading()
        loading = true
        // The toggle runs through an Rx chain, and loading is cleared in both the success and
        // failure callbacks, so the guard above always reopens.
        Observable.fromCallable { toggleAllItems(this) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe({ list: List<OrdersItemUiModel<OrdersGson.Orders>> -> onSelectAllSucceeded(this, list) })
                { e: Throwable -> onSelectAllFailed(this, e) }
    }

    fun setSelectionListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * Each item's check mark is forced to the pre-select flag, so true opens with all rows ticked
     * whatever state the items arrived in; without arguments the list stays empty and title stays
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            title = args.getString(KEY_TITLE, "")
            allChecked = args.getBoolean(KEY_PRE_SELECTED_ALL, false)
            items.clear()
            args.getParcelableArrayList<OrdersItemUiModel<OrdersGson.Orders>>(KEY_ITEM_DATAS)?.apply {
                items.addAll(this)
            }
            items.forEach { item: OrdersItemUiModel<OrdersGson.Orders> -> item.isChecked = allChecked }
        }
    }

    override fun isFullScreenDialog(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_list_batch_select, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * Clears every item's check mark so the item objects carry no selection once the dialog is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        items.forEach { item: OrdersItemUiModel<OrdersGson.Orders> -> item.isChecked = false }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The binding must be set before setupToolbar and setupRecycler, which reach views through
     * requireBinding; the adapter is attached before the items are given to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = OrderListBatchSelectBinding.bind(view)
        setupToolbar()
        setupRecycler()
        refreshAdapter()
    }

}
