/*
 * Shows a product's details as a full-screen dialog with a list whose headers stay pinned, and
 * sends the user's choices to a view model. onCreateView inflates the layout and keeps the list
 * view, then onViewCreated sets up the list and wires the view model: the navigation arguments go
 * in, item lists rebuild the adapter, a deleted id sends a fragment result and closes the screen,
 * role changes refresh the menu, and the title flow updates the label. Choices from dialogs and
 * menu items are mapped to enums and passed to view model methods.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.merchandise.main.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import app.binding2.MerchandiseDetailBinding
import app.merchandise.detail.MerchandiseDetailFragmentArgs
import app.merchandise.detail.MerchandiseDetailViewModel
import app.merchandise.detail.ProductDetailItems
import app.page.TitleChangedEvent as PageTitleEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.ui.selection.SelectableListAdapter
import app.ui.TextFormatter
import app.ui3.viewLifecycleScope
import account.permission.Permission
import app.merchandise.data.MerchandiseEditRequest
import com.dralevia.page365.R
import com.jay.widget.StickyHeadersLinearLayoutManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import merchandise.detail.AddMoreVariantItem
import merchandise.detail.HeaderItem
import merchandise.detail.MenuItemView
import merchandise.detail.MerchandiseDetailItem
import merchandise.detail.StickyBarItem
import variant.VariantItemView
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import stock.StockType

class MerchandiseDetailFragment: BaseDialogFragment() {

    companion object {}

    override fun getScreenName(): String = "ProductDetail"

    override fun isFullScreenDialog() = true

    /**
     * Created on first use and shared by every caller, so observers and dialog callbacks all talk
     * to the same view model.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel<MerchandiseDetailViewModel>() }

    private val parentViewModel by navArgs<MerchandiseDetailFragmentArgs>()

    private val adapter by lazy { SelectableListAdapter() }

    private lateinit var recyclerView: RecyclerView

    /**
     * Rebuilds the whole list on each emission: the adapter is cleared, then every item is wrapped
     * in its view by its type. An item matching none of the branches adds nothing.
     */
    private fun bindItems(items: List<MerchandiseDetailItem>) {
        adapter.clear()

        items.forEach { item ->
            when(item) {
                is MerchandiseDetailItem.Header -> adapter.add(HeaderItem(item))
                is ProductDetailItems.PlaceholderItem -> adapter.add(AddMoreVariantItem {
                    viewModel.navigateToAddVariant()
                })
                is MerchandiseDetailItem.MenuItem2 -> adapter.add(MenuItemView(item, onSwitchItemClick = ::updateSoldOutPolicy, onMenuItemClick = ::showSoldOutPolicy))
                is ProductDetailItems.StickyBar -> adapter.add(StickyBarItem(item, onActionClick = ::showStockTypeDialog))
                is ProductDetailItems.VariantItem -> adapter.add(VariantItemView(item) { viewModel.navigateToThumbnail(it) })
            }
        }
    }

    private fun bindRecyclerView(binding: MerchandiseDetailBinding) {
        recyclerView = binding.detailList
    }

    private fun setupRecyclerView() {
        // The layout manager keeps headers pinned at the top while the rest of the list scrolls.
        recyclerView.layoutManager = StickyHeadersLinearLayoutManager<SelectableListAdapter>(context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
    }

    /**
     * setNavArgs runs before loadData, so the load uses this screen's arguments.
     */
    private fun initViewModel() {
        observeViewModel(viewModel)
        viewModel.setNavArgs(parentViewModel)

        viewModel.getItems().observe(viewLifecycleOwner) { bindItems(it) }

        viewModel.getDeletedMerchandiseId().observe(viewLifecycleOwner) { id ->
            setFragmentResult("removeProductKey", bundleOf("id" to id))
            // When the navigation controller has nothing to pop, the activity's back handling
            // closes the screen instead.
            if (!findNavController().popBackStack()) activity?.onBackPressed()
        }

        viewModel.loadData()

        viewModel.getAdminRoleState().observe(viewLifecycleOwner) {
            // Rebuilding the options menu makes onPrepareOptionsMenu run again, which shows or
            // hides edit and delete for the new role.
            activity?.invalidateOptionsMenu()
        }

        // The title is only collected while the view lifecycle is at least CREATED, in the view's
        // scope, so no title updates arrive after the view is gone.
        viewModel.getTitleFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED).onEach(::postProductName).launchIn(viewLifecycleScope)
    }

    private fun updateSoldOutPolicy(policy: MerchandiseDetailItem.MenuItem2.MenuType) {
        viewModel.onToggleAction(policy)
    }

    private fun showSoldOutPolicy(policy: MerchandiseDetailItem.MenuItem2.MenuType?) {
        // Only the WHEN_SOLDOUT entry opens the options dialog; any other type, or null, is
        // ignored.
        if(policy == MerchandiseDetailItem.MenuItem2.MenuType.WHEN_SOLDOUT) {
            showSoldOutOptions()
        }
    }

    private fun showStockTypeDialog() {
        context?.let {
            AlertDialogBuilder(it)
                .setItems(arrayOf(
                    getString(R.string.stock_type_in_all),
                    getString(R.string.stock_type_in_stock),
                    getString(R.string.stock_type_low),
                    getString(R.string.stock_type_sold_out)
                )) { dialog, index ->
                    val type = when(index) {
                        // Indexes follow the order of the labels above: tapping the third label
                        // (index 2) filters by LOW. Any other index falls back to ALL.
                        0 -> StockType.ALL
                        1 -> StockType.IN_STOCK
                        2 -> StockType.LOW
                        3 -> StockType.SOLD_OUT
                        else -> StockType.ALL
                    }

                    viewModel.filterByType(type)

                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun showDeleteDialog() {
        context?.let {
            AlertDialogBuilder(it)
                .setMessage(TextFormatter.formatSingleArg(it.getString(R.string.swal_remove_item_title), "value", viewModel.getTitleFlow().value))
                .setPositiveButton(R.string.delete) { dialog, _ ->
                    viewModel.deleteMerchandise()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun showSoldOutOptions() {
        context?.let {
            AlertDialogBuilder(it)
                .setItems(arrayOf(
                    getString(R.string.storefront_product_when_out_of_stock_inform),
                    getString(R.string.storefront_product_when_out_of_stock_contact_only),
                    getString(R.string.storefront_product_when_out_of_stock_can_order)
                )) { dialog, index ->
                    val type = when(index) {
                        // Indexes follow the order of the labels above, so index 1 gives
                        // CONTACT_ONLY. Any unexpected index falls back to INFORM.
                        0 -> MerchandiseEditRequest.OutOfStockPolicy.INFORM
                        1 -> MerchandiseEditRequest.OutOfStockPolicy.CONTACT_ONLY
                        2 -> MerchandiseEditRequest.OutOfStockPolicy.CAN_ORDER
                        else -> MerchandiseEditRequest.OutOfStockPolicy.INFORM
                    }

                    viewModel.updateProductType(type)

                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun postProductName(productName: String?) {
        // A null name is replaced by the "unnamed product" string, so the label and the event
        // always get text.
        val name = productName ?: getString(R.string.storefront_product_unname)
        // Sets the label of the current destination, if a nav controller can be found
        runCatching { findNavController() }.getOrNull()?.currentDestination?.label = name
        EventBus.getDefault().post(PageTitleEvent(name))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_edit_delete, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = MerchandiseDetailBinding.inflate(inflater, container, false)

        bindRecyclerView(binding)

        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)

        return binding.root
    }

    /**
     * Returns true for the two handled items, and defers to the superclass for everything else.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when(item.itemId) {
        R.id.menuitem_edit_delete_edit -> {
            viewModel.navigateToEditForm()
            true
        }
        R.id.menuitem_edit_delete_delete -> {
            showDeleteDialog()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Edit and delete share one check: both are visible only with the PRODUCT permission. A
        // missing menu item is skipped.
        val hasProductPermission = viewModel.hasAdminRole(Permission.PRODUCT)

        menu.findItem(R.id.menuitem_edit_delete_edit)?.let {
            it.isVisible = hasProductPermission
        }

        menu.findItem(R.id.menuitem_edit_delete_delete)?.let {
            it.isVisible = hasProductPermission
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView is lateinit and is assigned in onCreateView, so setup must run after that.
        // The view model wiring comes here because it needs viewLifecycleOwner.
        setupRecyclerView()
        initViewModel()
    }
}
