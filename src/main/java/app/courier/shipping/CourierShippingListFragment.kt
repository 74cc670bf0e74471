/*
 * Displays courier profiles in a swipe-refreshable list, with an express banner adapter ahead of
 * them in a ConcatAdapter and an empty state shown when there are no profiles. The view model
 * drives the screen through LiveData and a flow observed once the view exists, and each callback
 * updates the list, refresh spinner, FAB or empty-state widgets. Creating or editing a profile
 * opens CourierShippingEditFragment as a child dialog, and its save or finish callbacks trigger a
 * reload. The EventBus subscription and the view binding exist only between onViewCreated and
 * onDestroyView.
 */
package app.courier.shipping

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import account.network.AccountInfoDataSource
import account.network2.TypedRef
import app.binding2.CustomerListBinding
import app.api.empty.EmptyRequest
import app.shipping.BaseFragment
import app.ui.FabScrollHelper
import app.ui.UrlOpener
import app.ui3.setPrimaryColorScheme
import app.ui3.viewLifecycleScope
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.shipment.courier.data.CourierProfileInfo
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CourierShippingListFragment : BaseFragment(), CourierShippingEditFragment.ShippingEditListener {

    private var _binding: CustomerListBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because the backing field is
     * null outside that window.
     */
    val binding: CustomerListBinding get() = _binding!!
    private val listViewModel: ExpressBannerAdapter by lazy { ExpressBannerAdapter() }
    private val adapter: CourierProfileAdapter by lazy { CourierProfileAdapter(::onItemClicked) }
    /**
     * Banner items come first and profiles second; the banner adapter may be removed in
     * onViewCreated.
     */
    private val concatAdapter: ConcatAdapter by lazy { ConcatAdapter(listViewModel, adapter) }
    private val viewModel: CourierShippingListViewModel by viewModel()
    private val localeManager: AccountInfoDataSource by inject()
    /**
     * Cached from the admin-role LiveData so bindListState can decide FAB visibility without
     * asking the view model again.
     */
    private var hasAdminRole = false

    override fun getTitle(context: Context): String? {
        return context.getString(R.string.storefront_shippings_page365_express_title)
    }

    /**
     * Delivered on the main thread because it opens a dialog; openCreateShipment also calls it
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun navigateToCreateCourierShipment(event: EmptyRequest) {
        CourierShippingEditFragment.newInstance()
            .show(childFragmentManager, "tag_CourierShippingEditFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_courier_shipping_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = CustomerListBinding.bind(view)
        // Registering again without the matching unregister in onDestroyView would make greenrobot
        // EventBus throw, so the two calls must stay paired.
        EventBus.getDefault().register(this)
        observeViewModel()

        binding.recyclerView.apply {
            adapter = concatAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        binding.swipeRefreshLayout.apply {
            setPrimaryColorScheme()
            setOnRefreshListener { reloadShipments() }
        }
        binding.fab.setOnClickListener(::openCreateShipment)
        FabScrollHelper.attach(binding.recyclerView, binding.fab)

        binding.emptyState.createProfileButton.setOnClickListener(::openEditDialog)
        // For any account key other than "th" the banner adapter is dropped, so only profile rows
        // remain.
        if (localeManager.getAccountKey() != "th") {
            concatAdapter.removeAdapter(listViewModel)
        }
    }

    override fun onProfileSaved(id: Long) {
        viewModel.loadCourierProfile()
    }

    private fun observeViewModel() {
        viewModel.profileList.observe(viewLifecycleOwner, ::bindListState)
        viewModel.refreshingState.observe(viewLifecycleOwner, ::bindRefreshing)
        viewModel.getAdminRoleState().observe(viewLifecycleOwner, ::bindFabState)
        viewModel.accountType.observe(viewLifecycleOwner, ::bindEvent)
        viewLifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled below
            // that, so the binding is still set when setupCourierEmptyView runs.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.accountId.collect(::setupCourierEmptyView)
            }
        }
    }

    private fun bindListState(list: List<CourierProfileInfo>) {
        adapter.submitList(list)
        binding.emptyState.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // The FAB needs both a non-empty list and admin access; for example, an empty list with
        // admin access hides the FAB and leaves the empty-state create button as the entry point.
        binding.fab.visibility = if (list.isNotEmpty() && hasAdminRole) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindRefreshing(isRefreshing: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = isRefreshing
    }

    private fun bindFabState(accessible: Boolean) {
        hasAdminRole = accessible
        // Whichever of this method and bindListState runs last decides the FAB's visibility.
        binding.fab.visibility = if (accessible) View.VISIBLE else View.GONE
        binding.emptyState.createProfileButton.visibility = if (accessible) View.VISIBLE else View.GONE
    }

    private fun bindEvent(event: TypedRef) {
        adapter.setCourierProfile(event)
    }

    private fun onItemClicked(id: Long) {
        CourierShippingEditFragment.newInstanceForProfile(id)
            .show(childFragmentManager, "tag_CourierShippingEditFragment")
    }

    /**
     * Reloads the courier profiles.
     * Invoked by the swipe-to-refresh listener set in [CourierShippingListFragment.onViewCreated].
     */
    private fun reloadShipments() {
        viewModel.loadCourierProfile()
    }

    private fun openCreateShipment(fab: View) {
        // Calls the subscriber method directly instead of posting, so no bus delivery is involved.
        navigateToCreateCourierShipment(EmptyRequest)
    }

    private fun openEditDialog(view: View) {
        CourierShippingEditFragment.newInstance()
            .show(childFragmentManager, "tag_CourierShippingEditFragment")
    }

    private fun setupCourierEmptyView(country: String) {
        // Logos 1, 2, 4, 5 and 6 and the learn-more target all depend on this one check.
        val isThai = country == "th"
        binding.emptyState.info.apply {
            logo1.visibility = if (isThai) View.VISIBLE else View.GONE
            logo2.visibility = if (isThai) View.VISIBLE else View.GONE
            logo4.visibility = if (isThai) View.VISIBLE else View.GONE
            logo5.visibility = if (isThai) View.VISIBLE else View.GONE
            logo6.visibility = if (isThai) View.VISIBLE else View.GONE
            learnMoreButton.setOnClickListener {
                openPricingPage(isThai)
            }
        }
    }

    private fun openPricingPage(thai: Boolean) {
        // Chooses one of two pricing pages from the same flag that controls the logos.
        val url = if (thai) {
            "https://www.courier-shop.example/express-pricing"
        } else {
            "https://help.courier-shop.example/hc/en-us/categories/4406184792591-Shipping-and-Package-delivery"
        }
        UrlOpener.openWebPage(activity, url)
    }

    override fun onShippingFinished() {
        viewModel.loadCourierProfile()
    }

    override fun onDestroyView() {
        // Unregistering here stops bus events from reaching the fragment once its binding is about
        // to be cleared.
        EventBus.getDefault().unregister(this)
        _binding = null
        super.onDestroyView()
    }

    companion object COMPANION

}
