/*
 * Hosts a tab pager with one ProductListFragment for each StockType entry, plus an options menu
 * for adding products, stock settings and categories. Adding waits for a menu choice in the view's
 * coroutine scope. On import it launches the import contract, and the result opens the category
 * the products went into. A deletion reported by the detail screen goes to the view model the tabs
 * share. The launcher and the result listener are registered in onCreate, and the binding exists
 * only between onCreateView and onDestroyView.
 */
package app.ui.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.launch
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import app.binding2.ProductOverviewBinding
import app.page.BaseFragment
import app.social.photoimport.ImportProductContract
import app.ui3.navigateToDirection
import com.dralevia.page365.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.importing.ImportProductResult
import productoption.MenuAction
import productoption.awaitMenuChoice
import stock.StockType

/**
 * The product list's start screen (navigation_product): one tab of products per stock status,
 * stock settings, product categories and adding products by import. A product removed on its
 * detail screen leaves every tab at once.
 */
class ProductOverviewFragment : BaseFragment() {
    /**
     * Non-null only while the view exists. It is cleared in onDestroyView so the fragment doesn't
     * hold on to the old view tree.
     */
    private var binding: ProductOverviewBinding? = null
    /**
     * Set in onCreate because result launchers must be registered before the fragment starts.
     */
    private lateinit var importProductLauncher: ActivityResultLauncher<Unit>

    // Shared with the tabs, which read it through their parent fragment
    private val adminViewModel: ProductAdminViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's options menu is never created.
        setHasOptionsMenu(true)
        importProductLauncher = registerForActivityResult(
            ImportProductContract(ImportProductContract.Params(true)), ::onImportResult
        )
        // MerchandiseDetailFragment answers with the id of a product it deleted
        setFragmentResultListener(REMOVE_PRODUCT_KEY) { _, result ->
            adminViewModel.setProductId(result.getLong("id"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProductOverviewBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The child fragment manager nests the tab fragments inside this one, so they can reach it
        // as their parent and are restored along with it.
        binding.viewPager.adapter = StatusPagerAdapter(childFragmentManager)
        // Builds the tabs from the adapter's page titles and keeps the selected tab and the
        // selected page in step.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_product_overview, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menuitem_product_overview_add -> {
            // Tied to the view's lifecycle, so waiting for the choice stops if the view is
            // destroyed. Any choice other than IMPORT does nothing.
            viewLifecycleOwner.lifecycleScope.launch {
                if (awaitMenuChoice() == MenuAction.IMPORT) importProductLauncher.launch()
            }
            // Returning true marks the item as handled, even before the choice is made.
            true
        }
        R.id.menuitem_product_overview_stock_setting -> {
            navigateToDirection(ProductOverviewFragmentDirections.actionToStockSettingDialog())
            true
        }
        R.id.menuitem_product_overview_categories -> {
            navigateToDirection(ProductOverviewFragmentDirections.actionProductOverviewFragmentToProductCategory())
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** Opens the category the imported products went into; a cancelled import does nothing. */
    private fun onImportResult(result: ImportProductResult?) {
        // A null result, or a category id of 0 or less, stops here. For example, id 12 opens album
        // 12.
        val albumId = result?.productCategoryId?.takeIf { it > 0 } ?: return
        navigateToDirection(ProductOverviewFragmentDirections.actionToAlbumDetail(albumId))
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the tab on screen is resumed. The state
     * adapter may destroy pages out of view and rebuild them from their saved state.
     */
    @Suppress("DEPRECATION")
    private inner class StatusPagerAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Enum order sets the tab order, and positions index this list directly.
         */
        private val statuses = StockType.entries

        override fun getCount(): Int = statuses.size

        override fun getItem(position: Int): Fragment = ProductListFragment.newInstance(statuses[position])

        override fun getPageTitle(position: Int): CharSequence = getString(statuses[position].stringRes)
    }

    companion object {
        /** The fragment result a deleted product's detail screen sets. */
        const val REMOVE_PRODUCT_KEY = "removeProductKey"
    }
}
