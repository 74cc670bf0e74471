/*
 * Shows a variant as a list of typed rows from VariantDetailViewModel and maps each row model to
 * its view item. Stock changes, edit and delete are sent to the view model. The view model's admin
 * flag both hides the edit and delete menu items and decides whether the stock row is editable.
 * Its finish event closes the screen.
 */
package app.inventory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FragmentMerchandiseVariantDetailBinding
import app.dialog.BaseDialogFragment
import app.merchandise.detail.ProductDetailItems
import app.orders.billing.OrderDetailFragment
import app.ui.selection.SelectableListAdapter
import app.ui.TextFormatter
import app.ui3.navigateToDirection
import com.dralevia.page365.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jay.widget.StickyHeadersLinearLayoutManager
import inventory.InventoryDialog
import merchandise.detail.HeaderItem
import merchandise.detail.MenuItemView
import merchandise.detail.MerchandiseDetailItem
import merchandise.detail.StickyBarItem
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.merchandise.variant.AdjustAmountItem
import ui.merchandise.variant.StockMoveItem

/**
 * A variant's detail (navgraph_product_detail): its prices, counts and latest stock moves; stock in
 * and out through the inventory dialog, the orders holding it, editing and deleting it.
 */
class MerchandiseVariantDetailFragment : BaseDialogFragment(), InventoryDialog.InventoryListener {

    override fun getScreenName(): String = "ProductVariantDetail"

    override fun isFullScreenDialog(): Boolean = true

    /**
     * The view model is created on first use and scoped to this fragment by getViewModel.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel<VariantDetailViewModel>() }

    private val args by navArgs<MerchandiseVariantDetailFragmentArgs>()

    private val adapter by lazy { SelectableListAdapter() }

    /**
     * The view is held only between onCreateView and onDestroyView, so the destroyed view isn't
     * kept alive.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMerchandiseVariantDetailBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerviewMerchandiseVariantDetail
        // Without this call, the fragment's menu callbacks are not called.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.let {
            // The sticky-headers layout manager keeps header rows pinned while the list scrolls.
            it.layoutManager = StickyHeadersLinearLayoutManager<SelectableListAdapter>(context)
            it.adapter = adapter
            it.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        }
        observeViewModel(viewModel)
        // The arguments go in before the first load reads them
        viewModel.setArgs(args)
        viewModel.variants.observe(viewLifecycleOwner) { bindItems(it) }
        // A change of admin rights re-runs onPrepareOptionsMenu, which shows or hides edit and
        // delete.
        viewModel.isAdmin.observe(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            // popBackStack returns false when nothing can be popped, for example when this is the
            // graph's only destination, so the activity handles back instead.
            if (!findNavController().popBackStack()) activity?.onBackPressed()
        }
        viewModel.reloadVariant()
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    private fun bindItems(items: List<MerchandiseDetailItem>) {
        // Every row is rebuilt from scratch on each emission; row models of any other type are
        // skipped.
        adapter.clear()
        // The admin value is read once per rebuild, so the stock row's editability follows the
        // value at the time the variants arrive.
        val editable = viewModel.isAdmin.value == true
        items.forEach { item ->
            when (item) {
                is MerchandiseDetailItem.Header -> adapter.add(HeaderItem(item))
                is MerchandiseDetailItem.MenuItem2 -> adapter.add(MenuItemView(item, onMenuItemClick = ::onMenuClick))
                is AdjustInventoryItem -> adapter.add(AdjustAmountItem(item, editable, ::showInventoryDialog))
                is ProductDetailItems.StickyBar -> adapter.add(StickyBarItem(item))
                is InventoryMoveItem -> adapter.add(StockMoveItem(item, ::openOrder))
            }
        }
    }

    /**
     * A null or unlisted menu type does nothing. The SKU row opens the edit form, just like the
     * Edit menu item.
     */
    private fun onMenuClick(type: MerchandiseDetailItem.MenuItem2.MenuType?) {
        when (type) {
            MerchandiseDetailItem.MenuItem2.MenuType.RESERVED ->
                navigateToDirection(MerchandiseVariantDetailFragmentDirections.actionToStockReservedList(args.variantId))
            MerchandiseDetailItem.MenuItem2.MenuType.CODE_SKU -> viewModel.navigateToEdit()
            else -> Unit
        }
    }

    private fun showInventoryDialog() {
        // This fragment is the dialog's listener, so its choices come back through onInventoryIn
        // and onInventoryOut.
        adjustDialog(InventoryDialog.newInstance(requireContext(), this))
    }

    /** A stock move that belongs to an order opens that order. */
    private fun openOrder(orderId: String?) {
        orderId ?: return
        pushFragment(OrderDetailFragment.newInstance(orderId))
    }

    override fun onInventoryIn(quantity: Long, dateTime: String, note: String) {
        // Stock in passes the quantity unchanged; both directions pass null as the third argument.
        viewModel.adjustStock(quantity, dateTime, null, note)
    }

    // Stock going out is a move of a negative quantity
    override fun onInventoryOut(quantity: Long, dateTime: String, note: String) {
        // For example, taking out 5 sends a quantity of -5 with the same date and note.
        viewModel.adjustStock(-quantity, dateTime, null, note)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_edit_delete, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val isAdmin = viewModel.isAdmin.value == true
        // findItem returns null if the menu lacks the item, and ?. then skips it. A null admin
        // value counts as not admin.
        menu.findItem(R.id.menuitem_edit_delete_edit)?.isVisible = isAdmin
        menu.findItem(R.id.menuitem_edit_delete_delete)?.isVisible = isAdmin
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menuitem_edit_delete_edit -> {
            viewModel.navigateToEdit()
            true
        }
        R.id.menuitem_edit_delete_delete -> {
            // Deletion waits for a confirmation. Its message is built from the remove-item title
            // with the variant's name passed under "value".
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(TextFormatter.formatSingleArg(getString(R.string.swal_remove_item_title), "value", viewModel.variantName))
                .setPositiveButton(R.string.delete) { dialog, _ ->
                    viewModel.deleteVariant()
                    // The dialog is dismissed right after deleteVariant returns.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
            // Returning true marks the item as handled, so the activity doesn't process it too.
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
