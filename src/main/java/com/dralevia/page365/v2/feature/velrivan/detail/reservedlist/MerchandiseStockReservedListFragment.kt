/*
 * Shows a dialog listing the reserved stock entries of one merchandise variant, driven by a view
 * model that Koin supplies. When the view is created, the list is wired to a cycler recycler and
 * swipe-to-refresh is hooked to the view model's refresh. LiveData observers then push items, the
 * empty-state flag, loading state and order-open events into the views. The variant id from the
 * navigation arguments is passed to the view model before the first refresh, so that first load is
 * scoped to that variant.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.reservedlist

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding2.FragmentMerchandiseStockReservedListBinding
import app.binding2.MerchandiseStockBinding
import app.dialog.BaseDialogFragment
import app.merchandise.MerchandiseStockReservedListArgs
import app.merchandise.MerchandiseStockReservedListViewModel
import app.merchandise.ReservedStockItem
import com.dralevia.page365.R
import app.common.hide
import app.common.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.squareup.cycler.DataSource as Resource
import com.squareup.cycler.Recycler as RecyclerAdapter
import com.squareup.cycler.StandardRowSpec as ItemType

class MerchandiseStockReservedListFragment : BaseDialogFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var groupEmptyView: Group
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Assigned only in setupRecyclerView; onViewCreated runs that before setupViewModel registers
     * the observer that calls submitList, so no item list can arrive before this field is set.
     */
    private lateinit var recycler: RecyclerAdapter<ReservedStockItem>

    private val viewModel: MerchandiseStockReservedListViewModel by viewModel()

    // Arguments
    private val navArgs by navArgs<MerchandiseStockReservedListArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the framework attaches the returned root itself.
        val binding = FragmentMerchandiseStockReservedListBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        bindViews(binding)
        return binding.root
    }

    /**
     * Caches the three views into lateinit fields; this runs in onCreateView, so the setup methods
     * called from onViewCreated find them assigned.
     */
    private fun bindViews(binding: FragmentMerchandiseStockReservedListBinding) {
        recyclerView = binding.recyclerviewMerchandiseStockReservedList
        groupEmptyView = binding.groupMerchandiseStockReservedListEmpty
        refreshLayout = binding.swiperefreshlayoutMerchandiseStockReservedList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupRefreshLayout()
        setupViewModel()
    }

    private fun setupRecyclerView() {
        with(recyclerView) {
            layoutManager = LinearLayoutManager(recyclerView.context)
            addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        require(recyclerView.layoutManager != null) { "RecyclerView needs a layoutManager assigned." }
        val config = RecyclerAdapter.Config<ReservedStockItem>()
        // The predicate accepts every item, so every row uses this single layout and binding.
        val itemType = ItemType<ReservedStockItem, ReservedStockItem, View> { it is ReservedStockItem }
        // Views are looked up once per created row here; onBind then reuses those references each
        // time the row is recycled for another item.
        itemType.onCreate { context ->
            view = View.inflate(
                context,
                R.layout.itemview_merchandise_stock_reserved,
                null
            ) as View

            val viewBinding =
                MerchandiseStockBinding.bind(view)
            val quantityText = viewBinding.reservedQuantityText
            val statusButton = viewBinding.reservedStatusButton

            onBind { _, item ->
                quantityText.text = item.quantityText
                statusButton.text = item.statusText
                statusButton.backgroundTintList = ColorStateList.valueOf(item.statusColor)
                // The listener is replaced on every bind, so a recycled row reports the variant id
                // of the item it currently shows.
                view.setOnClickListener {
                    viewModel.onItemClick(item.variantId)
                }
            }
        }
        config.addViewType(itemType)
        // Attaching installs the cycler adapter on the RecyclerView, which already has its layout
        // manager and divider from the block above.
        recycler = config.attach(recyclerView)
    }

    private fun setupRefreshLayout() {
        setupSwipeRefresh(refreshLayout) {
            viewModel.refresh()
        }
    }

    private fun setupViewModel() {
        with(viewModel) {
            observeViewModel(viewModel)
            // Observers are tied to viewLifecycleOwner, so they stop with the view and are
            // registered again if the view is recreated.
            reservedItems.observe(viewLifecycleOwner) { submitList(it) }
            openOrderEvent.observe(viewLifecycleOwner) { openWebPage(it) }
            emptyVisible.observe(viewLifecycleOwner) { setEmptyViewVisible(it) }
            progressVisible.observe(viewLifecycleOwner) {
                if (it) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
            // The variant id is set before refresh so the load targets this variant. Because this
            // runs from onViewCreated, each time the view is recreated it triggers another
            // refresh.
            viewModel.setVariantId(navArgs.variantId)
            viewModel.refresh()
        }
    }

    private fun submitList(list: List<ReservedStockItem>) {
        recycler.submit(Resource.of(list))
    }

    /**
     * The Group shows or hides all of its referenced empty-state views together.
     */
    private fun setEmptyViewVisible(visible: Boolean) {
        if (visible)
        groupEmptyView.show()
        else groupEmptyView.hide()
    }
}
