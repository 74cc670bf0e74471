/*
 * Shows shipment screens as tabs: a ViewPager2 paired with a scrollable TabLayout inside a dialog
 * fragment. onViewCreated registers with EventBus, binds the view, builds the toolbar, inflates
 * the tab strip from a ViewStub and then loads the account to choose tabs and attach the pager.
 * That order matters because setupPager reads the lateinit mTabLayout. The tab list and child
 * fragment fields live on the fragment, not the view, so they survive view recreation. A
 * NavigateToCourierEvent moves the pager to its first page, and the bus registration is undone in
 * onDestroyView.
 */
package app.shipment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import account.data.AccountInfoRepository
import account.permission.CountryFeatures
import app.api.empty.NavigateToCourierEvent
import app.binding2.ProductShipmentBinding
import app.courier.shipping.CourierShippingListFragment
import app.dialog.BaseDialogFragment
import app.shipment.history.ShipmentHistoryFragment
import app.shipping.BaseFragment
import app.ui.UrlOpener
import app.ui.isEnglishPhilippines
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dralevia.page365.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import shipment.normal.ShipmentNormalFragment
import ui.storefront.shipment.ShipmentTimeFragment

class ProductShipmentFragment : BaseDialogFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView; getBinding() throws outside that window.
     */
    private var binding: ProductShipmentBinding? = null
    private lateinit var mTabLayout: TabLayout

    private var shippingSettingsFragment: CourierShippingListFragment? = null
    private var courierFragment: ShipmentHistoryFragment? = null
    private var pickupFragment: ShipmentNormalFragment? = null
    private var infoFragment: ShipmentTimeFragment? = null
    /**
     * The one ordered list shared by the pager adapter and the tab title callback, so tab index N
     * always titles the fragment at index N.
     */
    private val tabFragments: MutableList<BaseFragment> = mutableListOf()

    private val viewModel: ShipmentViewModel by viewModel()
    private val accountConfig: CountryFeatures by inject()

    /**
     * If no account is cached this returns early, so no tabs are added and no adapter is set.
     */
    private fun loadAccount() {
        val account = KoinJavaComponent.get<AccountInfoRepository>(AccountInfoRepository::class.java).getCachedAccount() ?: return
        val lang = account.getLang()

        addTabFragments(getAccountId(), lang)
        setupPager()
    }

    private fun getBinding() = binding!!

    /**
     * newInstance always supplies this argument; a fragment built any other way throws here on
     * first view creation.
     */
    private fun getAccountId() = arguments?.getString("ACCOUNT_ID")
        ?: throw IllegalStateException("UserId should not be null")

    private fun getToolbar(): Toolbar {
        return getBinding().root.findViewById(R.id.toolbar_main)
    }

    private fun getViewPager(): ViewPager2 {
        return getBinding().root.findViewById(R.id.viewpager_product_shipment)
    }

    private fun getTabStub(): ViewStub {
        return getBinding().root.findViewById(R.id.viewstub_main_appbar_tablayout)
    }

    /**
     * Tab order is shipping settings, pickup, courier, info, and the two outer ones are only added
     * for lang "th" or when isPhilippinesPromoEnabled. For example, "th" gives four tabs (indexes
     * 0 to 3), while "en" with the promo off gives two: ShipmentNormalFragment at 0 and
     * ShipmentTimeFragment at 1. Instances are reused, and the contains checks stop a recreated
     * view from adding the same fragment twice.
     */
    private fun addTabFragments(accountId: String, lang: String?) {
        if (lang == "th" || accountConfig.isPhilippinesPromoEnabled) {
            if (shippingSettingsFragment == null) {
                shippingSettingsFragment = CourierShippingListFragment()
            }
            if (!tabFragments.contains(shippingSettingsFragment!!)) {
                tabFragments.add(shippingSettingsFragment!!)
            }
        }

        if (pickupFragment == null) {
            pickupFragment = ShipmentNormalFragment.newInstance(accountId)
        }
        if (!tabFragments.contains(pickupFragment!!)) {
            tabFragments.add(pickupFragment!!)
        }

        if (lang == "th" || accountConfig.isPhilippinesPromoEnabled) {
            if (courierFragment == null) {
                courierFragment = ShipmentHistoryFragment.newInstance(accountId)
            }
            if (!tabFragments.contains(courierFragment!!)) {
                tabFragments.add(courierFragment!!)
            }
        }

        if (infoFragment == null) {
            infoFragment = ShipmentTimeFragment.newInstance(accountId)
        }
        if (!tabFragments.contains(infoFragment!!)) {
            tabFragments.add(infoFragment!!)
        }
    }

    private fun setupPager() {
        getViewPager().adapter = ShipmentPagerAdapter(childFragmentManager, lifecycle, tabFragments)
        // At most four tabs exist, so a limit of 5 keeps every page created once the pager has
        // been set up.
        getViewPager().offscreenPageLimit = 5
        // Each tab's title comes from getTitle on the fragment at the same position.
        TabLayoutMediator(mTabLayout, getViewPager()) { tab, position ->
            tab.text = tabFragments[position].getTitle(requireContext())
        }.attach()
    }

    private fun inflateTabLayout() {
        // A ViewStub can only be inflated once, so this must run once per view.
        mTabLayout = getTabStub().inflate() as TabLayout
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    private fun setupToolbar() {
        getToolbar().setTitle(R.string.storefront_shippings_header)
        getToolbar().inflateMenu(R.menu.menu_shipping)

        val menuItem = getToolbar().menu.findItem(R.id.menuitem_shipping_info)
        // The shipping info item is hidden when the context reports English Philippines.
        val enabled = !requireContext().isEnglishPhilippines
        menuItem.isVisible = enabled

        getToolbar().setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menuitem_shipping_info) {
                UrlOpener.openWebPage(requireActivity(), "https://help.example/shipping/")
                true
            } else false
        }
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        getToolbar().setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun navigateToCourierShippingListScreen(event: NavigateToCourierEvent) {
        // Index 0 is the CourierShippingListFragment only when addTabFragments added it; otherwise
        // index 0 is the pickup tab.
        getViewPager().setCurrentItem(0, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_product_shipment, container, false)
    }

    override fun onDestroyView() {
        // Unregistering before clearing the binding stops a late event from reaching
        // getViewPager() after the binding is null.
        EventBus.getDefault().unregister(this)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        binding = ProductShipmentBinding.bind(view)
        setupToolbar()
        inflateTabLayout()
        loadAccount()
        // Because the observer is tied to viewLifecycleOwner, messages are only shown while this
        // view is active, and the observer is removed when the view is destroyed.
        viewModel.messageEvents.observe(viewLifecycleOwner, ::showToast)
    }

    companion object ProductShipmentFragmentFactory {

        fun newInstance(userId: String): ProductShipmentFragment {
            val args = Bundle().apply {
                putString("ACCOUNT_ID", userId)
            }
            return ProductShipmentFragment().apply {
                arguments = args
            }
        }
    }
}
