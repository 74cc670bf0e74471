/*
 * Runs the store's home: a navigation drawer built from every Screen, and a container that holds
 * one main section at a time, with other screens opened as pages, activities or dialogs. Launch
 * intents and new intents go through handleIntent, which may first switch to another page. That
 * switch finishes in openStore when homeViewModel posts the new account, and openStore then opens
 * any conversation held in pendingConversationId. showSection alone sets currentSection, the
 * toolbar title and the checked drawer item, and it skips a section already shown unless asked to
 * reload. checkAccount runs for the first account and for each switched one, and the Facebook
 * callback manager receives activity results for its sign-in.
 */
package com.dralevia.page365.flow.storeback.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import analytics.ui.AnalyticsFragment
import app.access.AccessScope
import app.account2.AccountLoginController
import app.api.status.StatusApi
import app.chat.ChatFragment
import app.binding2.HomeDrawerBinding
import app.customer.list.CustomersListFragment
import app.dialog.BaseActivity
import app.dialog.BaseDialogFragment
import app.home.AccountServiceLazy
import app.home.DrawerController
import app.home.HomeFragmentViewModel
import app.home.HomeViewModelLazy
import app.home.handleOverlayPermission
import app.navigation.Screen
import app.orders.billing.OrderDetailFragment
import app.prefs3.AccountStore
import app.ui.UrlOpener
import app.ui.payment.PaymentSettingFragment
import app.upgradeplan.UpgradePlanFragment
import broadcast.BroadcastNavigation
import com.facebook.CallbackManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dralevia.page365.MyApplication
import com.dralevia.page365.R
import com.dralevia.page365.backgroundservice.ChatHeadManager
import com.dralevia.page365.flow.generic.test.deeplink.DeepLinkTestFragment
import com.dralevia.page365.flow.settings.billandsms.BillAndSmsFragment
import com.dralevia.page365.flow.settings.main.SettingsActivity
import com.dralevia.page365.flow.storeback.orders.orderslist.OrderListFragment
import com.dralevia.page365.flow.storefront.StorefrontActivity
import com.dralevia.page365.flow.storefront.accountbalance.main.AccountBalanceFragment
import com.dralevia.page365.flow.storefront.verify.VerifyAccountBalanceFragment
import com.dralevia.page365.flow.storefront.verify.contract.VerifyAccountBalancePresenter
import com.dralevia.page365.push.fcm.model.FcmDataPayload
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.ui.creditcard.AcceptCreditCardFragment
import com.dralevia.page365.ui.storefront.StorefrontShipmentActivity
import com.dralevia.page365.ui.storefront.coupon.CouponActivity
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import presentation.AccountBalancePresenterImpl

/**
 * The home of a store: a drawer listing every [Screen] around a container that shows one main
 * section at a time (the screens marked inContainer); the other screens open on top of it.
 * Intents from notifications, the chat head and the store list say what to open first.
 */
class HomeActivity : BaseActivity(), DrawerController {

    /**
     * createIntent stores the push payload under EXTRA_PAYLOAD, which handleIntent reads back.
     */
    companion object LAUNCHER {
        private const val EXTRA_PAYLOAD = "PUSH_PAYLOAD"

        fun createIntent(context: Context, payload: FcmDataPayload): Intent =
            Intent(context, HomeActivity::class.java).putExtra(EXTRA_PAYLOAD, payload)
    }

    private lateinit var binding: HomeDrawerBinding
    private val homeViewModel by lazy(HomeViewModelLazy(this, null, null))
    private val homeFragmentViewModel: HomeFragmentViewModel by viewModel()
    private val tracker by lazy(AccountServiceLazy(this, null, null))
    /** Takes the Facebook sign-in's result back to the store's permission grant (AccountLoginController). */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Null until the first showSection call; showSection compares against it to skip a repeated
     * section.
     */
    var currentSection: Screen? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and then set as the content, so the binding's root is the whole
        // screen.
        binding = HomeDrawerBinding.bind(layoutInflater.inflate(R.layout.home_drawer, null))
        setContentView(binding.root)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        ActionBarDrawerToggle(this, binding.drawer, toolbar, R.string.open_drawer, R.string.close).also {
            binding.drawer.addDrawerListener(it)
            // syncState runs after the listener is added, so the toolbar icon matches the drawer's
            // state at start.
            it.syncState()
        }
        buildDrawerMenu(binding.navigationView.menu)
        binding.navigationView.setNavigationItemSelectedListener { item ->
            closeDrawer()
            // Menu item ids are Screen ordinals (see buildDrawerMenu), so the id maps straight
            // back to its Screen.
            navigateToPage(Screen.entries[item.itemId])
            true
        }
        observeBadges()
        // Each non-null account the view model posts resets the home to that store.
        homeViewModel.account.observe(this) { account -> account?.let { openStore(it) } }

        // The account passed in USER_INFO wins over the stored one; push registration runs on
        // every creation, recreations included.
        val account = intent.getParcelableExtra<AccountResponse>("USER_INFO") ?: AccountStore.getCurrentAccount()
        account?.getPageId()?.let { (application as MyApplication).registerPushUser(it) }
        // Only on first creation: after recreation the fragment manager restores the container,
        // and replaying the intent would reopen its targets.
        if (savedInstanceState == null) {
            showSection(Screen.CONVERSATION)
            handleIntent(intent)
            account?.let { checkAccount(it) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that later getIntent calls see this intent rather than the launch one.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Opens what an intent asks for: another page of the user (then its conversation), a
     * conversation, a transferred order, a deep link or a push payload.
     */
    private fun handleIntent(intent: Intent) {
        // -1 means there is no notification to clear.
        val notifyId = intent.getIntExtra("NOTIFY_ID", -1)
        if (notifyId != -1) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(notifyId)
        }
        val changePageId = intent.getStringExtra("PUSH_CHAT_CHANGE_PAGE_ID")
        val conversationId = intent.getStringExtra("PUSH_CHAT_CONVERSATION_ID")
        val currentPageId = AccountStore.getCurrentAccount()?.getPageId()
        // A different page is logged in to first; the conversation is kept for openStore, and the
        // rest of this intent is not acted on. A missing change page id, or the current one, falls
        // through.
        if (changePageId != null && changePageId != currentPageId) {
            pendingConversationId = conversationId
            homeViewModel.loginWithUserId(changePageId)
            return
        }
        conversationId?.let { openConversation(it) }
        // -1 marks a missing order id; for example, 512 opens order "512".
        intent.getLongExtra("PUSH_ORDER_TRANSFERRED_ID", -1L).takeIf { it != -1L }?.let { openOrder(it.toString()) }
        intent.getStringExtra("DEEP_LINK")?.let { openDeepLink(it) }
        // Payload contexts of type order or conversation open by id; other types, and a missing
        // id, do nothing.
        intent.getParcelableExtra<FcmDataPayload>(EXTRA_PAYLOAD)?.parseContext()?.let { context ->
            when (context.type) {
                "order" -> context.id?.let { openOrder(it.toString()) }
                "conversation" -> context.id?.let { openConversation(it.toString()) }
            }
        }
    }

    /**
     * Set by handleIntent before a page switch, then read and cleared by openStore.
     */
    private var pendingConversationId: String? = null

    /** The page the user switched to is now the current account: start over on its home. */
    private fun openStore(account: AccountResponse) {
        account.getPageId()?.let { (application as MyApplication).registerPushUser(it) }
        // The previous store's dialogs are closed regardless of saved state, then the conversation
        // section is rebuilt even if it is already current.
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is BaseDialogFragment) fragment.dismissAllowingStateLoss()
        }
        showSection(Screen.CONVERSATION, reload = true)
        pendingConversationId?.let { openConversation(it) }
        // Cleared so that a later account post does not reopen the same conversation.
        pendingConversationId = null
        checkAccount(account)
    }

    /**
     * The opened store's notices: a changed plan, then the Facebook permissions it lacks, whose grant
     * signs in to Facebook again and posts the session; a failed sign-in is told.
     */
    private fun checkAccount(account: AccountResponse) {
        AccountLoginController.create(this, getRetrofit(), callbackManager, account.getUserId()) { granted ->
            if (!granted) showToastRes(R.string.mobile_errors_login)
        }.onAccountResponse(account)
    }

    private fun openConversation(conversationId: String) {
        showSection(Screen.CONVERSATION)
        // The tag joins CHAT's key with the id, so each conversation's chat gets its own tag; the
        // conversation section is shown beneath it first.
        showFragment(ChatFragment.newInstance(conversationId), Screen.CHAT.keyString + "_" + conversationId)
    }

    private fun openOrder(orderId: String) {
        showSection(Screen.ORDERS)
        // The orders section is put in the container before the detail opens over it.
        showFragment(OrderDetailFragment.newInstance(orderId))
    }

    /** Paths the app links to: the upgrade page of the account settings, and customers. */
    private fun openDeepLink(deepLink: String) {
        // The path is everything after the first "_/"; a link without it gives an empty path and
        // matches nothing. For example, ".../_/settings/account?upgrade" gives a path starting
        // with settings/account, and since the whole link contains upgrade, it opens the upgrade
        // plan.
        val path = deepLink.substringAfter("_/", "")
        when {
            // Upgrade is tested before the plain account page, which would otherwise catch it.
            path.startsWith("settings/account") && deepLink.contains("upgrade") -> openPage(Screen.UPGRADE_PLAN)
            path.startsWith("settings/account") -> openPage(Screen.SETTINGS_ACCOUNT)
            path.startsWith("settings/bill_and_sms") -> openPage(Screen.SETTINGS_BILL_AND_SMS)
            // Customers and orders are sections, so they go through navigateToPage, which closes
            // any open pages first.
            path.startsWith("customers") -> navigateToPage(Screen.CUSTOMER)
            path.startsWith("orders") -> navigateToPage(Screen.ORDERS)
        }
    }

    private fun buildDrawerMenu(menu: Menu) {
        // The menu is rebuilt from scratch. Each item's id and position are the Screen ordinal,
        // and only container sections are checkable, so setCheckedItem highlights only those.
        menu.clear()
        Screen.entries.forEach { screen ->
            menu.add(Menu.NONE, screen.ordinal, screen.ordinal, screen.keyString).isCheckable = screen.inContainer
        }
    }

    /** The unread counts of the store show beside the conversation and orders entries. */
    private fun observeBadges() {
        // Two collectors run on the activity's lifecycle scope and are cancelled when it is
        // destroyed: secondaryCount feeds the conversation entry, primaryCount the orders entry.
        lifecycleScope.launch {
            homeViewModel.secondaryCount.collect { updateBadge(Screen.CONVERSATION, it) }
        }
        lifecycleScope.launch {
            homeViewModel.primaryCount.collect { updateBadge(Screen.ORDERS, it) }
        }
    }

    fun updateBadge(screen: Screen, count: Int?) {
        // Returns quietly if the menu has no item for the screen.
        val item = binding.navigationView.menu.findItem(screen.ordinal) ?: return
        // A count of 3 gives "<key> (3)"; null, 0 or a negative count restores the plain key.
        item.title = if (count != null && count > 0) "${screen.keyString} ($count)" else screen.keyString
    }

    /**
     * Goes to a screen: a main section replaces the one in the container, closing the pages open
     * on top of it; any other screen opens as a page.
     */
    fun navigateToPage(screen: Screen) {
        // Only fragments currently shown as dialogs are dismissed, with state loss allowed; other
        // screens open without closing anything.
        if (screen.inContainer) {
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is BaseDialogFragment && fragment.showsDialog) fragment.dismissAllowingStateLoss()
            }
            showSection(screen)
        } else {
            openPage(screen)
        }
    }

    /** Opens a screen on top of what is shown; a main section is shown in the container. */
    fun openPage(screen: Screen) {
        // The screen's analytics event, if it has one, is tracked before the screen opens.
        screen.getAnalyticsEvent()?.let { tracker.trackEvent(it) }
        val account = AccountStore.getCurrentAccount()
        // The page id of the current account, or empty when there is none; the pages below receive
        // it as their user id.
        val userId = account?.getPageId() ?: ""
        when (screen) {
            // Sections go to the container without closing open pages, unlike navigateToPage.
            Screen.CONVERSATION, Screen.ORDERS, Screen.CUSTOMER, Screen.ANALYTICS, Screen.STOREFRONT -> showSection(screen)
            Screen.STOREFRONT_ACCOUNT_VERIFY -> showFragment(
                // the presenter registers itself with the screen, as StorefrontMainFragment does it
                VerifyAccountBalanceFragment.newInstance(userId, null).also { VerifyAccountBalancePresenter(it, get(), userId) }
            )
            Screen.STOREFRONT_CREDITCARD -> showFragment(AcceptCreditCardFragment())
            Screen.STOREFRONT_ACCOUNT_BALANCE -> showFragment(
                AccountBalanceFragment().also { AccountBalancePresenterImpl(it, get(), userId, account?.getId() ?: 0) }
            )
            Screen.STOREFRONT_SHIPPING -> StorefrontShipmentActivity.start(this)
            Screen.STOCK -> startActivity(VelriVanActivity.createIntent(this))
            Screen.SETTINGS -> SettingsActivity.launch(this, AccessScope.USER)
            Screen.SETTINGS_ACCOUNT, Screen.SWITCH_LANGUAGE -> SettingsActivity.launch(this, AccessScope.ACCOUNT)
            Screen.UPGRADE_PLAN -> showFragment(UpgradePlanFragment.newInstance(account, userId, "home"))
            // Nothing opens when there is no account or no link.
            Screen.GO_TO_KRONOS -> account?.getKronosLink()?.let { UrlOpener.openWebPage(this, it) }
            Screen.STOREFRONT_PAYMENT_SETTING -> showFragment(PaymentSettingFragment())
            // the album list of the storefront's graph, as its own menu opens it, so that an album opens on from it
            Screen.STOREFRONT_ALBUM -> {
                showSection(Screen.STOREFRONT)
                // Runs the section transaction now, so the NavHostFragment is in the container
                // when it is looked up; if STOREFRONT was already shown, the existing host is
                // used.
                supportFragmentManager.executePendingTransactions()
                (supportFragmentManager.findFragmentById(R.id.home_container) as NavHostFragment).navController.navigate(R.id.navigation_product_category)
            }
            Screen.STOREFRONT_GETTING_BADGE -> StorefrontActivity.start(this, navigateToEditScreen = true)
            Screen.ASSISTANT -> showAddOrderChatHead()
            Screen.SERVER_STATUS -> showServerStatus()
            // CHAT from the drawer shows the conversation section, not a chat.
            Screen.CHAT -> showSection(Screen.CONVERSATION)
            Screen.SETTINGS_BILL_AND_SMS -> showFragment(BillAndSmsFragment.newInstance(userId))
            Screen.COUPON -> startActivity(Intent(this, CouponActivity::class.java))
            Screen.SAFE_BROADCASTING -> showFragment(BroadcastNavigation())
            Screen.DEV_DEBUG -> showFragment(DeepLinkTestFragment())
        }
    }

    private fun showSection(screen: Screen, reload: Boolean = false) {
        // Showing the same section again does nothing unless reload is set, as openStore sets it.
        if (screen == currentSection && !reload) return
        // The conversation section has a fixed tag; the others are tagged by enum name.
        val tag = if (screen == Screen.CONVERSATION) "FRAGMENT_TAG_CONVERSATION" else screen.name
        // A fresh section is built on each call. The commit allows state loss, so a section can
        // still be switched after state is saved, but such a switch is not restored.
        val section = createSection(screen)
        // primary, so that the back key goes back within a section's graph first
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, section, tag)
            .setPrimaryNavigationFragment(section)
            .commitAllowingStateLoss()
        // The state is updated at once, although the commit runs later.
        currentSection = screen
        supportActionBar?.title = screen.keyString
        binding.navigationView.setCheckedItem(screen.ordinal)
        homeFragmentViewModel.selectKey(screen)
    }

    private fun createSection(screen: Screen): Fragment = when (screen) {
        // The orders section starts with no filter.
        Screen.ORDERS -> OrderListFragment.newInstance(AccountStore.getInstance().getAccountType(), null)
        Screen.CUSTOMER -> CustomersListFragment.newInstance(AccountStore.getCurrentAccount()?.getPageId() ?: "")
        Screen.ANALYTICS -> AnalyticsFragment()
        // The storefront section is a navigation host over its own graph; STOREFRONT_ALBUM
        // navigates inside it.
        Screen.STOREFRONT -> NavHostFragment.create(R.navigation.navigation_storefront_home)
        // the inbox in its graph, from which its menu opens the broadcast screen
        else -> NavHostFragment.create(R.navigation.navigation_conversation)
    }

    /** The back end's own status report, in a dialog. */
    private fun showServerStatus() = lifecycleScope.launch {
        // Any failure in fetching or reading the status gives null, which shows as the generic
        // error message.
        val status = runCatching { getRetrofit().create(StatusApi::class.java).fetchStatus().getStatus() }.getOrNull()
        MaterialAlertDialogBuilder(this@HomeActivity)
            .setTitle(Screen.SERVER_STATUS.keyString)
            .setMessage(status?.getDescription() ?: getString(R.string.an_error_occurred))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Shows the chat head of the assistant, once the app may draw over other apps. */
    fun showAddOrderChatHead() {
        // Does nothing without a current page id.
        AccountStore.getCurrentAccount()?.getPageId()?.let { ChatHeadManager.getInstance().showChatHead(this, "Add new order") }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the Facebook callback manager, for the sign-in checkAccount may start, and
        // then to the overlay permission handler.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        handleOverlayPermission(requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer first, and only then goes back.
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

    override fun getDrawerHost() = binding.drawer

    override fun isDrawerVisible(): Boolean = binding.drawer.isDrawerVisible(GravityCompat.START)

    override fun isDrawerOpen(gravity: Int): Boolean = binding.drawer.isDrawerOpen(gravity)

    override fun closeDrawer(gravityFlag: Int) {
        // Gravity.START becomes GravityCompat.START; any other gravity passes through unchanged.
        binding.drawer.closeDrawer(if (gravityFlag == Gravity.START) GravityCompat.START else gravityFlag)
    }
}
