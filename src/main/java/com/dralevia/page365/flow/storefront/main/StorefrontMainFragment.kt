/*
 * Shows the storefront's main settings screen: a header with the account name, profile and cover
 * photos, two read-only tracking fields, and a two-column grid of menu entries. After the view is
 * inflated, onViewCreated binds the layout and then wires click listeners, the menu grid and
 * view-model observers, in that order. Each storefront the view model publishes is drawn by
 * renderStorefront. Tapping a grid item goes through the adapter's binder to navigateToScreen,
 * which navigates, pushes a fragment, opens an activity or shows an access-denied dialog. Tapping
 * the edit button or a tracking field goes through onClick.
 */
package com.dralevia.page365.flow.storefront.main

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.BaseDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.verify.VerifyAccountBalanceFragment
import com.dralevia.page365.flow.storefront.verify.contract.VerifyAccountBalancePresenter
import com.dralevia.page365.ui.storefront.StorefrontShipmentActivity
import com.rengwuxian.materialedittext.MaterialEditText
import app.binding2.StorefrontMainBinding
import storefront.nav.StorefrontNavigation
import app.ui3.navigateToDirection
import app.ui3.showMessageDialog
import app.binding.DataBinder
import app.menu.MenuAdapter
import app.api.service.Storefront
import app.navigation.Screen
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import account.permission.Permission
import app.settings.item.SettingItem
import app.settings.item.StorefrontViewModel
import app.ui.AppLocaleManager
import app.ui.DialogUtils
import app.ui.UrlOpener

class StorefrontMainFragment : BaseDialogFragment(), View.OnClickListener {

    private var _binding: StorefrontMainBinding? = null
    /**
     * Throws if read before onViewCreated sets the binding or after onDestroyView clears it.
     */
    private val binding: StorefrontMainBinding
        get() = _binding!!

    private val viewModel: StorefrontViewModel by viewModel()

    private val menuSwipeRefreshLayout: SwipeRefreshLayout
        get() = binding.menuSwipeRefresh

    private val profileNameView: TextView
        get() = binding.profileName

    /**
     * Looked up by id on every read rather than through a binding field, so it is valid only while
     * the view exists.
     */
    private val facebookPixelEdit: MaterialEditText
        get() = binding.root.findViewById(R.id.edittext_storefront_main_facebook_pixel)

    private val googleAnalyticsEdit: MaterialEditText
        get() = binding.root.findViewById(R.id.edittext_storefront_main_google_analytics)

    /**
     * Each icon is resolved once, on first read. If the fragment has no context at that moment,
     * lazy keeps the null for the rest of the fragment's life.
     */
    private val albumIcon by lazy {
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_photo_library_gray_navicon_24dp)
        }
    }
    private val accountBalanceIcon by lazy {
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_account_balance_gray_navicon_24dp)
        }
    }
    private val creditCardIcon by lazy {
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_credit_card_gray_navicon_24dp)
        }
    }
    private val verifiedUserIcon by lazy {
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_verified_user_gray_navicon_24dp)
        }
    }
    private val shippingIcon by lazy {
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_local_shipping_gray_navicon_24dp)
        }
    }
    private val openInBrowserIcon by lazy {
        context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.ic_open_in_browser_gray_navicon_24dp
            )
        }
    }

    private val albumsHeader by lazy {
        getStringRes(R.string.storefront_albums_header)
    }
    private val paymentTitle by lazy {
        getStringRes(R.string.settings_tabs_payment)
    }
    private val acceptCreditCardsTitle by lazy {
        getStringRes(R.string.Accept_credit_cards)
    }
    private val identifyHeader by lazy {
        getStringRes(R.string.storefront_identify_header)
    }
    private val shippingHeader by lazy {
        getStringRes(R.string.storefront_shippings_header)
    }
    private val kronosTitle by lazy {
        getStringRes(R.string.storefront_to_kronos)
    }

    /**
     * Built on first read, in setupRecyclerView. requireContext makes that read throw if the
     * fragment is detached.
     */
    private val menuItems by lazy {
        arrayListOf<SettingItem>().apply {
            add(SettingItem(Screen.STOREFRONT_ALBUM, albumsHeader, albumIcon))

            add(
                SettingItem(
                    Screen.STOREFRONT_ACCOUNT_BALANCE,
                    paymentTitle,
                    accountBalanceIcon
                )
            )
            // The credit-card entry is left out when the app language header is Philippine
            // English.
            if (AppLocaleManager.getLanguageHeader(requireContext()) != AppLocaleManager.AppLanguage.ENGLISH_PHILIPPINES.header) {
                add(
                    SettingItem(
                        Screen.STOREFRONT_CREDITCARD,
                        acceptCreditCardsTitle,
                        creditCardIcon
                    )
                )
            }

            // The verification entry is left out under the same locale, here tested through
            // isEnglishPhilippines. When both tests pass, the grid holds six items in three rows
            // of two. When both fail, it holds four: album, payment, shipping and the browser
            // link.
            if (!AppLocaleManager.isEnglishPhilippines(requireContext())) {
                add(
                    SettingItem(
                        Screen.STOREFRONT_ACCOUNT_VERIFY,
                        identifyHeader,
                        verifiedUserIcon
                    )
                )
            }
            add(SettingItem(Screen.STOREFRONT_SHIPPING, shippingHeader, shippingIcon))
            add(SettingItem(Screen.GO_TO_KRONOS, kronosTitle, openInBrowserIcon))
        }
    }

    /**
     * The binder ignores the context and forwards only the item's Screen key, so the SettingItem's
     * Screen alone decides what a tap does.
     */
    private val adapter by lazy {
        MenuAdapter(object : DataBinder<SettingItem> {
            override fun bind(context: Context, data: SettingItem) {
                navigateToScreen(data.getKey())
            }
        })
    }

    private fun navigateToScreen(screen: Screen) {
        when (screen) {
            Screen.STOREFRONT_ALBUM -> navigateToDirection(this, StorefrontNavigation.toProductCategory())
            Screen.STOREFRONT_ACCOUNT_BALANCE -> navigateToDirection(
                this,
                StorefrontNavigation.toPaymentMethod()
            )
            Screen.STOREFRONT_CREDITCARD -> navigateToDirection(
                this,
                StorefrontNavigation.toAcceptCreditCard()
            )

            // Needs the ACCOUNTS admin role. The presenter is given the new fragment, a dependency
            // resolved through Koin from that fragment, and the user id. The presenter is not kept
            // here, and the fragment is pushed afterwards.
            Screen.STOREFRONT_ACCOUNT_VERIFY -> {
                if (viewModel.hasAdminRole(Permission.ACCOUNTS)) {
                    VerifyAccountBalanceFragment.newInstance(userId, null).also { fragment ->
                        VerifyAccountBalancePresenter(fragment, fragment.get(), userId)
                    }.also { fragment ->
                        pushFragment(fragment)
                    }
                } else {
                    // If the fragment is detached, nothing is shown.
                    context?.let {
                        val message = getString(R.string.error_api_could_not_access_content)
                        showMessageDialog(it, message)
                    }
                }
            }
            Screen.STOREFRONT_SHIPPING -> {
                // Shipping settings need the SETTINGS role instead.
                if (viewModel.hasAdminRole(Permission.SETTINGS)) {
                    StorefrontShipmentActivity.start(requireContext())
                } else {
                    context?.let {
                        val message = getString(R.string.error_api_could_not_access_content)
                        showMessageDialog(it, message)
                    }
                }
            }
            Screen.GO_TO_KRONOS -> {
                // Does nothing when there is no account or the account has no link.
                account?.getKronosLink()?.let {
                    UrlOpener.openWebPage(requireContext(), it)
                }
            }
            else -> Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_storefront_main, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no views after its view is destroyed. Any
        // later read of binding throws.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because all three setup steps below read binding.
        _binding = StorefrontMainBinding.bind(view)

        setupListeners()
        setupRecyclerView()
        setupObservers()
    }

    private fun setupListeners() {
        makeTextSelectable(facebookPixelEdit)
        makeTextSelectable(googleAnalyticsEdit)

        binding.editButton.setOnClickListener(this)
        googleAnalyticsEdit.setOnClickListener(this)
        facebookPixelEdit.setOnClickListener(this)

        // A pull-to-refresh only asks the view model to reload. New data comes back through the
        // detail observer.
        setupSwipeRefresh(menuSwipeRefreshLayout) {
                viewModel.loadData()
            }
    }

    private fun setupRecyclerView() {
        // Two spans per row. Nested scrolling is turned off so the grid does not take scroll
        // events itself.
        binding.menuRecyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.menuRecyclerView.adapter = adapter
        binding.menuRecyclerView.isNestedScrollingEnabled = false

        adapter.submitMenus(menuItems)
    }

    private fun setupObservers() {
        observeViewModel(viewModel)
        // Both observers are tied to the view's lifecycle, so they stop delivering before the
        // binding is cleared.
        viewModel.detail.observe(viewLifecycleOwner) {
            renderStorefront(it)
        }
        viewModel.refreshEvent.observe(viewLifecycleOwner) {
            showSavedMessage(it)
        }
    }

    private fun showFacebookPixelInput() {
        // The dialog opens with the field's label and current text. The entered value is passed to
        // the given view-model method, not written into the field directly.
        DialogUtils.showInputDialogPlain(
            facebookPixelEdit.context,
            facebookPixelEdit.floatingLabelText,
            getViewText(facebookPixelEdit),
            viewModel::updateStorefronName,
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        )
    }

    private fun showGoogleAnalyticsInput() {
        DialogUtils.showInputDialogPlain(
            googleAnalyticsEdit.context,
            googleAnalyticsEdit.floatingLabelText,
            getViewText(googleAnalyticsEdit),
            viewModel::updateStorefronDescription,
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        )
    }

    /**
     * The Unit payload is ignored. The toast only shows while a context exists.
     */
    private fun showSavedMessage(unit: Unit) {
        context?.apply {
            showToastDuration(
                getString(R.string.noty_storefront_details_saved),
                true
            )
        }
    }

    private fun renderStorefront(storefront: Storefront) {
        // A storefront that arrives while the fragment is detached is dropped.
        val context = context ?: return

        // The name comes from the account, not the storefront, and is empty when there is no
        // account.
        profileNameView.text = account?.getName().orEmpty()

        // ALL caches both the fetched image and its resized form on disk.
        val transitionOptions = DiskCacheStrategy.ALL

        // Both images share the broken-image placeholder, which shows while loading.
        Glide.with(context)
            .load(storefront.profilePhoto.url)
            .apply(RequestOptions.placeholderOf(R.drawable.ic_broken_image_gray888_96dp))
            .diskCacheStrategy(transitionOptions)
            .into(binding.profileImage)

        Glide.with(context)
            .load(storefront.coverPhoto.url)
            .apply(RequestOptions.placeholderOf(R.drawable.ic_broken_image_gray888_96dp))
            .diskCacheStrategy(transitionOptions)
            .into(binding.coverImage)

        // When details is null, setText receives null, which TextView shows as empty.
        facebookPixelEdit.setText(storefront.details?.facebookPixel)
        googleAnalyticsEdit.setText(storefront.details?.googleAnalytics)
    }

    override fun onClick(view: View?) {
        // A null view is ignored. Ids that match no branch also do nothing, and the first matching
        // branch wins.
        if (view == null) return
        when (view.id) {
            binding.editButton.id -> navigateToDirection(this, StorefrontNavigation.toStoreManagement())
            facebookPixelEdit.id -> showFacebookPixelInput()
            googleAnalyticsEdit.id -> showGoogleAnalyticsInput()

        }
    }

}
