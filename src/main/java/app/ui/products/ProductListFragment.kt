/*
 * Shows a paged, searchable product list for the stock status given in the fragment arguments,
 * driven by ProductOverviewViewModel. The status is read in onCreate, passed to the view model
 * when observers are registered in onViewCreated, and a fetch starts in onStart. Search text, the
 * filter menu, scroll pagination, pull-to-refresh and a successful product import all route into
 * the view model. Its products LiveData fills the adapter, and a selected id opens the detail
 * screen. Ids emitted by the admin view model are removed from the adapter directly.
 */
package app.ui.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.launch
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.ProductFilterListBinding
import app.page.BaseFragment
import app.social.photoimport.ImportProductContract
import app.ui.addOnPagination
import app.ui3.navigateToDirection
import app.ui3.setPrimaryColorScheme
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.text.DebouncingQueryTextListener
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo
import com.dralevia.page365.v2.feature.velrivan.overview.data.ProductOverviewFilter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.importing.ImportProductResult
import stock.StockType as ProductStatus

class ProductListFragment : BaseFragment() {
    private var _binding: ProductFilterListBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding: ProductFilterListBinding get() = _binding!!
    private val refreshLayout get() = binding.refreshLayout
    private val searchView get() = binding.searchView
    private val recyclerView get() = binding.recyclerView
    private lateinit var importProductLauncher: ActivityResultLauncher<Unit>

    private lateinit var productStatus: ProductStatus
    private val overviewViewModel: ProductOverviewViewModel by viewModel()

    // Shared with the parent fragment when there is one
    private val adminViewModel: ProductAdminViewModel by lazy {
        (parentFragment ?: this).getViewModel<ProductAdminViewModel>()
    }

    /**
     * Each text change that reaches the callback goes to setSearchQuery, which treats an empty
     * string as no query and ignores repeats of the current query.
     */
    private val searchQueryListener = DebouncingQueryTextListener(
        lifecycle,
    ) { newText ->
        overviewViewModel.setSearchQuery(newText)
    }

    /**
     * Lazy and held by the fragment, so the same adapter instance is reused when the view is
     * recreated. The id is forwarded as is, and setSelectedProductId drops ids that are not
     * numeric.
     */
    private val productAdapter: ProductListAdapter by lazy {
        ProductListAdapter {
            overviewViewModel.setSelectedProductId(it.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_list, container, false)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // ALL always reloads from the first page. Other statuses fetch only while no list has been
        // loaded, so returning to such a tab keeps its current list.
        overviewViewModel.refresh(productStatus == ProductStatus.ALL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = ProductFilterListBinding.bind(view)
        setupListeners()
        observeViewModel()
        importProductLauncher =
            registerForActivityResult(
                ImportProductContract(ImportProductContract.Params(true)),
                ::onImportResult
            )
    }

    override fun onLoadingShown() {
        binding.refreshLayout.isRefreshing = true
    }

    override fun onLoadingHidden() {
        binding.refreshLayout.isRefreshing = false
    }

    private fun readArguments() {
        // newInstance always sets this argument, and productStatus is lateinit, so it must be set
        // here before onViewCreated and onStart read it.
        arguments?.run {
            productStatus = getSerializable(ARG_PRODUCT_STATUS) as ProductStatus
        }
    }

    private fun setupListeners() {
        refreshLayout.setPrimaryColorScheme()
        with(searchView) {
            setOnQueryTextListener(searchQueryListener)
        }
        setupRecyclerView()
        refreshLayout.setOnRefreshListener {
            reloadProducts()
        }
        refreshLayout.setPrimaryColorScheme()

        with(binding.notFound) {
            // The empty state shows its second line and the add button only for the ALL status;
            // other statuses show just the basic not-found view.
            val visibility = if (productStatus == ProductStatus.ALL) View.VISIBLE else View.GONE
            secondText.visibility = visibility
            addProductButton.visibility = visibility
            // An empty-state click runs onEmptyCreateClick, which launches the import flow
            // registered in onViewCreated.
            addProductButton.setOnClickListener(::onEmptyCreateClick)
        }
        binding.filterButton.setOnClickListener(::showFilterMenu)
    }

    private fun showFilterMenu(view: View) {
        val popup = PopupMenu(requireContext(), view)
        popup.menuInflater.inflate(R.menu.menu_product_filter, popup.menu)
        popup.setOnMenuItemClickListener { onFilterSelected(it) }
        popup.show()
    }

    /**
     * Menu items are mapped to filters by comparing their visible title with each filter's
     * localized string, so the menu titles must match those strings exactly. An item that matches
     * no filter is still reported as handled but changes nothing.
     */
    private fun onFilterSelected(item: MenuItem): Boolean {
        val filterLabel = item.title
        val selectedFilter =
            ProductOverviewFilter.values().firstOrNull { filter ->
                getString(filter.stringRes) == filterLabel
            }
        if (selectedFilter != null) {
            overviewViewModel.setFilter(selectedFilter)
        }
        return true
    }

    private fun setupRecyclerView() {
        recyclerView.run {
            ViewCompat.setNestedScrollingEnabled(this, false)
            adapter = productAdapter
            val divider =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            // loadMoreProducts is requested on scroll; the view model ignores it while a fetch is
            // running or when the last page said there is no next page.
            addOnPagination(linearLayoutManager, ::loadMoreProducts)
            addItemDecoration(divider)
        }
    }

    private fun loadMoreProducts() {
        overviewViewModel.loadMore()
    }

    private fun reloadProducts() {
        overviewViewModel.refresh(true)
    }

    private fun onEmptyCreateClick(view: View) {
        trackEvent(
            "ProductEmptyCreateClick",
        )
        // Its result comes back through onImportResult.
        importProductLauncher.launch()
    }

    private fun observeViewModel() {
        overviewViewModel.run {
            observeViewModel(this)
            products.observe(viewLifecycleOwner, ::onProductListUpdated)
            // Each selected id navigates to the product detail screen.
            selectedProductId.observe(viewLifecycleOwner, ::onOverviewProductSelected)
            filter.observe(viewLifecycleOwner, ::onFilterLabelChanged)
            // Runs in onViewCreated, before onStart calls refresh, so the view model's lateinit
            // status is set before its first fetch.
            setProductStatus(productStatus)
        }
        with(adminViewModel) {
            // Ids posted here come from the admin view model, which is shared with the parent
            // fragment when one exists.
            productId.observe(viewLifecycleOwner, ::onSelectedProductChanged)
        }
    }

    private fun onProductListUpdated(products: List<ProductInfo>) {
        showProducts(products)
    }

    private fun onOverviewProductSelected(productId: Long) {
        openProductOverview(productId)
    }

    private fun onFilterLabelChanged(filter: ProductOverviewFilter) {
        binding.filterButton.text = getString(filter.stringRes)
    }

    private fun onSelectedProductChanged(productId: Long?) {
        // Null ids are ignored.
        productId ?: return

        // The product is removed locally without refetching. For example, removing the only row
        // leaves itemCount at 0 and shows the not-found view.
        productAdapter.removeProduct(productId)

        if (productAdapter.itemCount > 0) {
            binding.notFound.root.visibility = View.GONE
        } else {
            binding.notFound.root.visibility = View.VISIBLE
        }
    }

    private fun openProductOverview(productId: Long) {
        navigateToDirection(
            ProductOverviewFragmentDirections.actionToMerchandiseDetail(
                productId,
            )
        )
    }

    private fun onImportResult(result: ImportProductResult?) {
        // Refreshes only when the import reports at least one created product; a null result or an
        // empty list leaves the current list as it is.
        if (result?.productCreatesList.isNullOrEmpty().not()) {
            overviewViewModel.refresh(true)
        }
    }

    private fun showProducts(products: List<ProductInfo>) {
        productAdapter.setProducts(products)
        // The not-found view is shown exactly when the adapter ends up empty after the new list is
        // applied.
        binding.notFound.root.visibility =
            if (productAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    companion object {
        private const val ARG_PRODUCT_STATUS = "ARG_PRODUCT_STATUS"

        fun newInstance(status: ProductStatus): ProductListFragment =
            ProductListFragment().apply {
                // The status is stored as a Serializable and read back by readArguments.
                arguments =
                    bundleOf(ARG_PRODUCT_STATUS to status)
            }
    }
}
