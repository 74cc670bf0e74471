/*
 * Lists the store's orders through OrdersViewModel and turns user actions into view model calls
 * followed by a refresh. The view model owns the filter args, the search keyword and the loaded
 * items. The fragment renders its ordersItemsState into the adapter, the empty view and the
 * no-access view, and pages by calling loadMoreData near the end of the list. Batch actions pick
 * from the loaded orders with OrderListBatchSelectFragment, then either ask whether to advance or
 * roll back, or fetch pickup slots and confirm the first one. Successful changes, new orders and
 * tour results all end in refreshData.
 */
package com.dralevia.page365.flow.storeback.orders.orderslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.OrdersListFragmentBinding
import app.common.hide
import app.common.show
import app.dialog.BaseDialogFragment
import app.network.request.Resource
import app.network.request.Status
import app.orders.AddNewOrderFragment
import app.orders.batchselect.OrderListBatchSelectFragment
import app.orders.filter.OrdersFilterDialog
import app.orders.ids.OrdersViewModel
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel
import com.dralevia.page365.flow.storeback.orders.pickup.PickupConfirmDialog
import com.dralevia.page365.flow.storeback.orders.tour.OrdersTourActivity
import com.dralevia.page365.service.orders.model.ChangeOrdersStateRequestModel
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import com.dralevia.page365.service.orders.model.OrdersGson
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import orders.list.OrdersListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.format.DateTimeFormatter

/**
 * The store's orders, newest first, a page at a time: filtered by stage, shipping or date range
 * and searched through OrdersFilterDialog, opened on a tap, moved a stage on or back in a batch,
 * and booked for a pickup. OrderListActivity and the home screen's orders section host it.
 */
class OrderListFragment : BaseDialogFragment(), OrdersFilterDialog.Delegate, OrdersListAdapter.OnOrderClickListener {

    private val viewModel: OrdersViewModel by viewModel()
    private val adapter: OrdersListAdapter by lazy { OrdersListAdapter(this) }
    /**
     * Non-null only between onViewCreated and onDestroyView; the render methods return early
     * without it.
     */
    private var binding: OrdersListFragmentBinding? = null

    /** The first-order tour, for a store with no orders yet: the bill it hands back opens. */
    private val ordersTour = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getLongExtra("ORDER_ID", 0L)?.takeIf { it != 0L }?.let {
            viewModel.refreshData()
            openWebPage(it.toString())
        }
    }

    /** The orders chosen for a pickup while the slots load. */
    private var pickupOrders: List<OrdersItemUiModel<OrdersGson.Orders>> = emptyList()

    override fun isFullScreenDialog(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // The arguments set the filter only on first creation; after that, the view model's
            // own filter stands. A null FILTER argument means no filter.
            viewModel.setFilterArgs(arguments?.getParcelable(ARG_FILTER) ?: OrderFilterArgs.createEmpty())
        }
        // the orders requests name the store by its page id
        viewModel.setOrderStatus(userId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.orders_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = OrdersListFragmentBinding.bind(view).also { binding = it }
        binding.ordersList.adapter = adapter
        binding.ordersList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast assumes the list has a LinearLayoutManager.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // More rows load only on downward scrolls, once the last visible row is within
                // PREFETCH_DISTANCE of the end; with 40 items, for example, the threshold is 40
                // minus that distance.
                if (dy > 0 && last >= adapter.itemCount - OrdersListAdapter.PREFETCH_DISTANCE) viewModel.loadMoreData()
            }
        })
        binding.refreshLayout.setOnRefreshListener { viewModel.refreshData() }
        binding.currentFilterChip.setOnCloseIconClickListener {
            // The search is cleared first, then onFilterSelected clears the filter, redraws the
            // chip and reloads once.
            viewModel.setSearchKeyword(null)
            onFilterSelected(OrderFilterArgs.createEmpty())
        }
        binding.changeStateButton.setTitle(getString(R.string.orders_list_change_state))
        binding.changeStateButton.setOnClickListener { chooseOrders(getString(R.string.orders_list_change_state), ::askStageChange) }
        binding.menuFab.setOnClickListener { showMenu(it) }
        binding.emptyContainer.openOrdersButton.setOnClickListener {
            // empty with a filter or search on: none matched; else the store has no orders yet
            if (viewModel.hasFilter() || !viewModel.searchKeywordValue.isNullOrEmpty()) openNewOrder()
            else ordersTour.launch(Intent(requireContext(), OrdersTourActivity::class.java))
        }

        viewModel.ordersItemsState.observe(viewLifecycleOwner) { render(it) }
        viewModel.getOrdersChangeState().observe(viewLifecycleOwner) { result ->
            when (result?.status) {
                // A successful stage change reloads the list; loading and null results are
                // ignored.
                Status.SUCCESS -> viewModel.refreshData()
                Status.ERROR -> showToast(result.message)
                else -> Unit
            }
        }
        viewModel.getOrdersChanged().observe(viewLifecycleOwner) { notChanged ->
            val titles = viewModel.ordersItemsResult.value.orEmpty()
                .filter { it.id in notChanged.orders.orEmpty() }.joinToString { it.orderTitle }
            showToast(getString(R.string.orders_list_not_changed, titles))
        }
        viewModel.pickupSlotResultValue.observe(viewLifecycleOwner) { result ->
            when (result?.status) {
                // Only the first slot offered is used; data!! and first() assume that a success
                // carries at least one slot.
                Status.SUCCESS -> confirmPickup(result.data!!.slots.first())
                Status.ERROR -> showToast(getString(R.string.orders_list_no_pickup_slot))
                else -> Unit
            }
        }
        // The chip is drawn before the first refresh, so it matches the filter the request will
        // use.
        renderFilter()
        viewModel.refreshData()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun render(resource: Resource<List<OrdersItemUiModel<OrdersGson.Orders>>>?) {
        val binding = binding ?: return
        // The spinner shows only while loading, whatever the other branches do.
        binding.refreshLayout.isRefreshing = resource?.status == Status.LOADING
        when (resource?.status) {
            Status.SUCCESS -> {
                val items = resource.data.orEmpty()
                adapter.setItems(items)
                binding.couldNotAccess.root.hide()
                // An empty result shows the empty view and hides the batch button, since there is
                // nothing to pick.
                if (items.isEmpty()) binding.emptyContainer.root.show() else binding.emptyContainer.root.hide()
                if (items.isEmpty()) binding.changeStateButton.hide() else binding.changeStateButton.show()
            }
            Status.NO_PERMISSION -> {
                // Without permission the list is cleared, and only the could-not-access view
                // stays.
                adapter.setItems(emptyList())
                binding.emptyContainer.root.hide()
                binding.changeStateButton.hide()
                binding.couldNotAccess.root.show()
            }
            // An error keeps the items already shown.
            Status.ERROR -> showToast(resource.message)
            else -> Unit
        }
    }

    /** The current filter, or search, shown on the chip; the chip's close icon clears both. */
    private fun renderFilter() {
        val binding = binding ?: return
        val keyword = viewModel.searchKeywordValue
        // A search keyword takes over the chip from the filter; the keyword abc shows as "abc" in
        // quotes.
        binding.currentFilterChip.text = if (!keyword.isNullOrEmpty()) "\"$keyword\"" else filterLabel(viewModel.filterArgs)
        // The indicator shows when either a filter or a keyword is on.
        if (viewModel.hasFilter() || !keyword.isNullOrEmpty()) binding.filterIndicator.show() else binding.filterIndicator.hide()
    }

    private fun filterLabel(args: OrderFilterArgs): String = when (args) {
        is OrderFilterArgs.State -> getString(args.state.stringRes)
        is OrderFilterArgs.Shipping -> args.shippingName
        is OrderFilterArgs.DateRange -> DateTimeFormatter.ofPattern("d MMM yyyy").let {
            "${args.startDate.format(it)} - ${args.endDate.format(it)}"
        }
        is OrderFilterArgs.Nothing -> ""
    }

    private fun showMenu(anchor: View) {
        PopupMenu(anchor.context, anchor).apply {
            inflate(R.menu.menu_orders_list)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_orders_list_filter -> pushFragment(OrdersFilterDialog.newInstance())
                    R.id.menu_orders_list_new_order -> openNewOrder()
                    R.id.menu_orders_list_call_pickup -> chooseOrders(getString(R.string.orders_list_call_pickup)) { orders ->
                        pickupOrders = orders
                        // The chosen orders wait in pickupOrders while the slots are fetched; the
                        // slot result's observer takes them from there.
                        viewModel.fetchPickupSlot()
                    }
                }
                true
            }
        }.show()
    }

    /** Lets the user tick some of the orders shown, then hands the ticked ones on. */
    private fun chooseOrders(title: String, onChosen: (List<OrdersItemUiModel<OrdersGson.Orders>>) -> Unit) {
        // A copy of the items loaded at the moment of asking; rows loaded later are not offered.
        val orders = viewModel.ordersItemsResult.value?.toList().orEmpty()
        pushFragment(OrderListBatchSelectFragment.newInstance(title, orders, false,
            object : OrderListBatchSelectFragment.SelectionListener {
                override fun onItemsConfirmed(items: List<OrdersItemUiModel<OrdersGson.Orders>>, dialog: OrderListBatchSelectFragment) {
                    dialog.dismiss()
                    // The picker is always closed; an empty selection stops there.
                    if (items.isNotEmpty()) onChosen(items)
                }
            }))
    }

    private fun askStageChange(orders: List<OrdersItemUiModel<OrdersGson.Orders>>) {
        // The indexes line up with the two labels below: the first advances, the second rolls
        // back.
        val stages = arrayOf(STAGE_ADVANCE, STAGE_ROLLBACK)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.orders_list_change_state)
            .setItems(arrayOf(getString(R.string.orders_list_advance), getString(R.string.orders_list_rollback))) { _, which ->
                viewModel.updateOrdersChangeState(ChangeOrdersStateRequestModel(orders.map { it.id }, stages[which]))
            }
            .show()
    }

    private fun confirmPickup(slot: com.dralevia.page365.service.settings.shipment.model.Slot) {
        // Nothing is confirmed without chosen orders or a context, and pickupOrders is then left
        // as it is.
        val orders = pickupOrders.takeIf { it.isNotEmpty() } ?: return
        val context = context ?: return
        PickupConfirmDialog.showConfirm(context, orders.size.toLong(), account?.getAddress(), account?.getPhone(), slot) { confirmed ->
            if (confirmed) {
                val result = viewModel.setPickupSlot(orders, slot.id)
                // The returned LiveData is observed only if it has no observer yet, so a repeated
                // confirm that gets the same instance does not stack observers.
                if (!result.hasObservers()) {
                    result.observe(viewLifecycleOwner) {
                        when (it?.status) {
                            Status.SUCCESS -> viewModel.refreshData()
                            Status.ERROR -> showToast(it.message)
                            else -> Unit
                        }
                    }
                }
            }
            // Cleared whether or not the user confirmed.
            pickupOrders = emptyList()
        }
    }

    private fun openNewOrder() {
        // A created order reloads the list and is opened like a tapped row.
        AddNewOrderFragment.newInstance(userId, object : AddNewOrderFragment.OrderCreatedListener {
            override fun onOrderCreated(order: OrderDetailResponse) {
                viewModel.refreshData()
                openWebPage(order.id.toString())
            }
        }).show(childFragmentManager, null)
    }

    /* OrdersFilterDialog.Delegate */

    override fun onSearchQueryChanged(query: String) {
        // Each query is stored, shown on the chip and reloaded right away.
        viewModel.setSearchKeyword(query)
        renderFilter()
        viewModel.refreshData()
    }

    override fun onFilterSelected(arg: OrderFilterArgs) {
        viewModel.setFilterArgs(arg)
        renderFilter()
        viewModel.refreshData()
    }

    /* OrdersListAdapter.OnOrderClickListener: a tap opens the order, a long press starts a batch */

    override fun bind(context: Context, data: OrdersItemUiModel<*>) {
        // The tapped order's id goes to openWebPage.
        openWebPage(data.id.toString())
    }

    /**
     * The pressed view is ignored; the batch picker offers all loaded orders.
     */
    override fun onItemLongClick(view: View) {
        chooseOrders(getString(R.string.orders_list_change_state), ::askStageChange)
    }

    companion object {
        private const val ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE"
        private const val ARG_FILTER = "FILTER"
        private const val STAGE_ADVANCE = "advance"
        private const val STAGE_ROLLBACK = "rollback"

        /**
         * A null filter is stored as null and becomes the empty filter in onCreate.
         */
        fun newInstance(accountType: String?, filterArgs: OrderFilterArgs?) = OrderListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ACCOUNT_TYPE, accountType)
                putParcelable(ARG_FILTER, filterArgs)
            }
        }
    }
}
