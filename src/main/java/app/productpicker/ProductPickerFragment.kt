/*
 * Shows a full-screen dialog that lists products from ProductPickerViewModel and lets the user
 * search, pull to refresh and pick one. The view model's products and refreshingState LiveData
 * drive the adapter, the empty view and the refresh spinner. Search text goes back to the view
 * model through setQuery. Tapping an enabled product asks the view model for a URL, hands it to a
 * Delegate found on the activity, a fragment in the same manager or the parent, and then dismisses
 * the dialog.
 */
package app.productpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import app.binding2.ProductListBinding
import app.dialog.BaseDialogFragment
import app.ui.products.ProductListAdapter
import app.ui3.setPrimaryColorScheme
import app.ui.ToastHelper
import com.dralevia.page365.R
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProductPickerFragment : BaseDialogFragment() {

    interface Delegate {
        fun onProductIdSelected(productId: String)
    }

    private var _binding: ProductListBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding: ProductListBinding get() = _binding!!
    /**
     * Resolved through Koin on first access and then kept for the rest of the fragment's lifetime.
     */
    private val viewModel: ProductPickerViewModel by lazy {
        getViewModel<ProductPickerViewModel>()
    }
    private val adapter: ProductListAdapter by lazy {
        // Each row tap is routed to onProductItemClick.
        ProductListAdapter(onItemClick = this::onProductItemClick)
    }

    ///////////////////////////////////
    /// Event
    //////////////////////////////////

    private fun onProductItemClick(info: ProductInfo) {
        // The delegate is the host activity, the parent fragment, or a sibling fragment.
        val delegate = when {
            (activity is Delegate) -> {
                activity as Delegate
            }
            (parentFragment !is Delegate) -> {
                // With neither the activity nor the parent acting as delegate, the first fragment
                // in this fragment's manager that implements Delegate is used; if none does, the
                // handler ends here.
                this.parentFragmentManager.fragments.firstNotNullOfOrNull {
                    it as? Delegate
                }
            }
            else -> {
                this.parentFragment as Delegate
            }
        } ?: return

        // This check runs after the delegate lookup, so with no delegate even the toast is
        // skipped; a disabled item leaves the dialog open.
        if (!info.isEnabled) {
            this.context?.also {
                ToastHelper.showToast(it, getString(R.string.product_picker_not_enabled_on_storefront_error))
            }
            return
        }
        // If the view model yields no URL, nothing is delivered and the dialog stays open.
        viewModel.buildProductUrl(info.id)?.also { productUrl ->
            delegate.onProductIdSelected(productUrl)
            this.dismiss()
        }
    }

    ///////////////////////////////////
    /// Lifecycle
    //////////////////////////////////

    override fun isFullScreenDialog(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is attached to this inflated view later, in onViewCreated.
        return inflater.inflate(R.layout.dialog_product_picker, container, false)
    }

    override fun onDestroyView() {
        // Clearing the binding releases the destroyed view, because the fragment can outlive it.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = ProductListBinding.bind(view)
        binding.appBar.toolbar.also { t ->
            t.title = getString(R.string.product_picker_title)
            t.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            t.setNavigationOnClickListener {
                this.dismiss()
            }
            t.inflateMenu(R.menu.menu_search_with_search_action)

            t.menu.findItem(R.id.action_search)?.also { itemMenu ->
                val searchView = itemMenu.actionView as? SearchView
                searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Submitting collapses the search field and clears the query, which brings
                        // back the full list; returning false leaves SearchView's default submit
                        // handling in place.
                        itemMenu.collapseActionView()
                        viewModel.setQuery(query = null)
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // Each text change pushes the current text to the view model as the new
                        // query.
                        viewModel.setQuery(newText)
                        return false
                    }
                })
            }
            t.setOnMenuItemClickListener {
                // Every menu item click is reported as handled, but only the search item does
                // anything: it clicks its SearchView.
                if (it.itemId == R.id.action_search) {
                    val searchView = t.menu.findItem(R.id.action_search)?.actionView as? SearchView?
                    searchView?.performClick()
                }
                true
            }
        }

        viewModel.refreshingState.observe(this.viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = it
        }
        binding.swipeRefreshLayout.also {
            it.setPrimaryColorScheme()
            it.setOnRefreshListener {
                // The spinner is cleared only by the refreshingState observer above, not by this
                // listener.
                viewModel.loadProducts()
            }
        }
        viewModel.products.observe(this.viewLifecycleOwner) {
            // A null value keeps the adapter's current rows and hides the empty view.
            if (it != null) {
                this.adapter.setProducts(it)
            }
            // The empty state shows only for an empty list without a search query.
            binding.notFound.root.visibility = if (it?.isEmpty() == true && viewModel.queryFlow.value == null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding.recyclerView.apply {
            this.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    LinearLayout.VERTICAL
                )
            )
            this.adapter = this@ProductPickerFragment.adapter
        }
        binding.notFound.button.setOnClickListener {
            startActivity(VelriVanActivity.createIntent(requireContext()))
            dismiss()
        }
    }

}
