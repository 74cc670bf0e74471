/*
 * Each test gets a fresh back end with one store, "annshop", whose owner Ann and second admin Bob
 * are signed in, each as their own Retrofit client. The tests drive the real view models, rows and
 * adapter through those clients and then check two things: what the screen shows and what the back
 * end recorded. The fields are initialised top to bottom, so the back end runs before any state is
 * added, and each user exists before signing in. Bob's client is used to check what the back end
 * lets him do after the owner changes his switch or roles.
 */
package customers

import account.network.AccountInfoLocalDataSource
import account.permission.AccountApi
import account.permission.AccountPermissionChecker
import account.permission.Permission
import account.AccountObserver
import account.data.AccountInfoRepository
import account.data.AccountPrefsStore
import admin.AdminManageAdapter
import admin.AdminManageViewModel
import app.adminrole.AdminRoleDelegateImpl
import com.dralevia.page365.backgroundservice.BackgroundEventHub
import user.session.AccountInfoUseCase
import admin.AdminManageFragmentDirections
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bank.SettingsApi
import app.dialog.DefaultIntProvider
import app.membership.MembershipRow
import app.membership.canEditOther
import app.membership.isAdminFull
import app.page.AndroidResourceProvider
import app.preference.glide.AdminRoleSettingFragmentArgs
import app.preference.glide.AdminRoleSettingViewModel
import backend.StandInBackend
import com.dralevia.page365.R
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import ui.roles.RoleLabelFormatter
import java.lang.ref.WeakReference

// The admins screens against the stand-in back end: the admin list and its switches (SettingsApi,
// MembershipRow, AdminManageAdapter) and one admin's roles (AdminRoleSettingViewModel), whose
// changes the permission checks then apply. A plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdminsTest {
    /**
     * The Robolectric application. It serves both the resource lookups and the local account prefs
     * built in prefsOf.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * This field keeps the context strongly reachable, so the weak reference inside the provider
     * does not lose it during a test.
     */
    private val resources = AndroidResourceProvider(WeakReference(context))
    /**
     * JUnit makes a new instance for every test, so each test starts its own back end. stop()
     * shuts it down afterwards.
     */
    private val backend = StandInBackend().start()
    private val state = backend.state
    /**
     * The store is registered under "fb-1", the same id Ann's user gets next. The tests rely on
     * Ann being the owner and the first admin row.
     */
    private val store = state.addStore("fb-1", "annshop", "Ann's shop")
    /**
     * Ann must be added before signIn uses her token. owner is the Retrofit client that signIn
     * returns.
     */
    private val owner = run {
        state.addUser("fb-1", "Ann", accessToken = "token-1")
        backend.signIn("token-1", "fb-1")
    }
    private val bob = state.addUser("fb-2", "Bob", accessToken = "token-2")
    /**
     * bobsAdmin is the back end's own admin record. The tests read its id and enabled flag
     * directly to see what a save changed.
     */
    private val bobsAdmin = state.admins.add(store, bob)
    private val bobs = backend.signIn("token-2", "fb-2")

    /**
     * Runs after every test, including failing ones, so no server outlives its test.
     */
    @After
    fun stop() = backend.shutdown()

    /** The account an app signed in through [retrofit] keeps, as the store screens read it. */
    private fun prefsOf(retrofit: retrofit2.Retrofit) = AccountInfoLocalDataSource(context, Gson()).apply {
        // runBlocking makes the account fetch synchronous. If the back end refuses this user the
        // call throws an HttpException here, not later in a check.
        setAccount(runBlocking { retrofit.create(AccountApi::class.java).getAccountByUsername("annshop") })
    }

    /**
     * Builds the role screen the way navigation does. The admin's row is always read with the
     * owner's client and packed into the navigation arguments, then bound. The retrofit passed in
     * only decides whose account and whose SettingsApi the screen uses afterwards.
     */
    private fun roleScreen(retrofit: retrofit2.Retrofit, adminId: Long): AdminRoleSettingViewModel {
        // first throws if no admin row has adminId, and the !! fails if the response carries no
        // permissions list.
        val row = runBlocking { owner.create(SettingsApi::class.java).getPermissions("annshop") }.permissions!!.first { it.id == adminId }
        val direction = AdminManageFragmentDirections.actionToAdminRoleSetting(row.id, row.name, row.role, row.photoUrl, false, row.ability)
        return AdminRoleSettingViewModel(RoleLabelFormatter(resources), prefsOf(retrofit), retrofit.create(SettingsApi::class.java), resources)
            .apply { bindState(AdminRoleSettingFragmentArgs.fromBundle(direction.arguments)) }
    }

    /**
     * The Pro plan is set first, because on the free plan every admin may do everything and the
     * refusal below would not happen.
     */
    @Test
    fun anAdminsRoleSwitchIsSavedAndThePermissionChecksApplyIt() {
        state.putOnPlan("annshop", "Pro")
        val screen = roleScreen(owner, bobsAdmin.id)
        val customerSwitch = mutableListOf<Boolean>()
        // observeForever delivers the current value at once, so the list starts with Bob's
        // existing customer ability (true) before any save.
        screen.canTransferOwner.observeForever { customerSwitch += it }
        assertEquals("Bob", screen.summary.value)
        assertEquals(resources.getString(R.string.settings_admins_role_basic_admin), screen.roleLabel.value)

        screen.updateAdminRoleSetting(bobsAdmin.id, Permission.CUSTOMER, false)
        // The second value arrives only after the save has gone to the back end and the screen has
        // updated.
        idleUntil { customerSwitch.size == 2 }
        assertEquals(listOf(true, false), customerSwitch)
        // A non-null event means the screen posted its message after a successful save.
        assertTrue(screen.messageEvents.value != null)

        // Bob's app reads his own abilities with the store's account, and the back end holds him to them
        val checker = AccountPermissionChecker(prefsOf(bobs))
        // The checker reads a freshly fetched account, so it sees Bob's abilities as the back end
        // now holds them.
        assertFalse(checker.hasPermission(Permission.CUSTOMER))
        assertTrue(checker.hasPermission(Permission.ORDER))
        // An empty tag and query list every customer. If the call succeeded, exceptionOrNull would
        // be null and the cast below would throw, failing the test.
        val refused = runCatching { runBlocking { bobs.create(customer.api.CustomerApi::class.java).searchCustomers("annshop", "", "") } }
        assertEquals(403, (refused.exceptionOrNull() as HttpException).code())

        // only an administer changes roles: Bob's own attempt ends as the screen's error message
        val bobsScreen = roleScreen(bobs, bobsAdmin.id)
        bobsScreen.updateAdminRoleSetting(bobsAdmin.id, Permission.ORDER, false)
        idleUntil { bobsScreen.errorMessage.value != null }
        // ORDER is still granted, which shows the refused save changed nothing on the back end.
        assertTrue(AccountPermissionChecker(prefsOf(bobs)).hasPermission(Permission.ORDER))
    }

    @Test
    fun adminListSwitchesAnAdminOffUpToThePlansNumberOfAdmins() = runBlocking {
        // On Solo two admins may be switched on, and Ann and Bob already are.
        state.putOnPlan("annshop", "Solo")
        // Carl is added switched off, so the enabled count stays at two.
        val carl = state.admins.add(store, state.addUser("fb-3", "Carl", accessToken = "token-3")).apply { enabled = false }
        val settings = owner.create(SettingsApi::class.java)
        val admins = settings.getPermissions("annshop")
        // Rows come back owner first, then admins in the order they were added.
        assertEquals(listOf("Ann", "Bob", "Carl"), admins.permissions!!.map { it.name })
        val rows = admins.permissions!!.map { MembershipRow(admins, it, true) }
        // Row 0 is Ann's, the signed-in owner's own row, so it is both current and allowed to edit
        // others.
        assertTrue(rows[0].isCurrentRole && rows[0].canEditOther())
        // Solo lets two admins on, the owner and Bob: no third
        assertTrue(rows[0].isAdminFull())

        // Sends the form fields the back end reads per admin. For id 7 switched on, these are
        // "permissions[7][id]" → "7" and "permissions[7][can_access]" → "true".
        suspend fun switch(id: Long, on: Boolean) = settings.updatePermissions("annshop", mapOf(
            "permissions[$id][id]" to id.toString().toRequestBody(), "permissions[$id][can_access]" to on.toString().toRequestBody()))
        // 422 because switching Carl on would make three enabled admins on a two-admin plan.
        val over = runCatching { switch(carl.id, true) }.exceptionOrNull() as HttpException
        assertEquals(422, over.code())

        // Switching Bob off frees one of Solo's two places.
        switch(bobsAdmin.id, false)
        // Once switched off, Bob can no longer read the store account at all.
        val gone = runCatching { bobs.create(AccountApi::class.java).getAccountByUsername("annshop") }.exceptionOrNull() as HttpException
        assertEquals(403, gone.code())
        // Carl now fits in the freed place and the save succeeds.
        assertEquals(true, switch(carl.id, true).success)
        // The order is Ann, Bob, Carl. Bob is now off and Carl on.
        assertEquals(listOf(true, false, true), settings.getPermissions("annshop").permissions!!.map { it.enabled })
    }

    @Test
    fun adminRowsShowEachAdminAndUndoASwitchTheScreenRefuses() = runBlocking {
        val admins = owner.create(SettingsApi::class.java).getPermissions("annshop")
        // Koin is given only a RoleLabelFormatter factory over this test's resources. It is
        // stopped in finally so the global Koin context does not carry into another test when an
        // assertion fails.
        startKoin { modules(module { factory { RoleLabelFormatter(resources) } }) }
        try {
            val asked = mutableListOf<Pair<String, Boolean>>()
            val adapter = AdminManageAdapter(object : AdminManageAdapter.AdminListener {
                override fun onItemClicked(data: MembershipRow) {}
                override fun onUpgradeClicked() {}
                // The listener records every request and returns the requested state as its
                // answer. Switching Bob off is recorded as ("Bob", false) and returns false, which
                // the adapter treats as a refusal.
                override fun onEnabledChanged(data: MembershipRow, isEnabled: Boolean): Boolean {
                    asked += data.subtitle to isEnabled
                    return isEnabled
                }
            })
            // Ann's and Bob's rows are followed by the DefaultIntProvider instance, which gives
            // view types 2, 2 and 1.
            adapter.replaceItems(admins.permissions!!.map { MembershipRow(admins, it, true) } + DefaultIntProvider.instance)
            assertEquals(listOf(2, 2, 1), (0 until adapter.itemCount).map(adapter::getItemViewType))

            // The AppCompat theme lets the row's SwitchCompat inflate.
            val list = RecyclerView(ContextThemeWrapper(context, R.style.AppTheme)).apply {
                layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
                this.adapter = adapter
                // The list is measured and laid out at a fixed 1080×1920 size. Without a layout
                // pass it creates no view holders and findViewHolderForAdapterPosition returns
                // null.
                measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            // Position 1 is Bob's row, after Ann's.
            val bobsRow = list.findViewHolderForAdapterPosition(1)!!.itemView
            val name = bobsRow.findViewById<android.widget.TextView>(R.id.textview_admin_manage_item_title)!!
            val switch = bobsRow.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchEnabled)!!
            assertEquals("Bob", name.text.toString())
            assertEquals(resources.getString(R.string.settings_admins_role_basic_admin),
                bobsRow.findViewById<android.widget.TextView>(R.id.textview_admin_manage_item_role)!!.text.toString())
            assertTrue(switch.isChecked)

            // switching off is refused by the screen: the switch comes back on, without asking again
            switch.performClick()
            assertTrue(switch.isChecked)
            // The listener was asked once only: putting the switch back did not fire it again.
            assertEquals(listOf("Bob" to false), asked)
        } finally {
            stopKoin()
        }
    }

    @Test
    fun adminListScreenAsksBeforeTheOwnerSwitchesThemselvesOffAndSavesTheOthers() {
        state.putOnPlan("annshop", "Solo")
        val carl = state.admins.add(store, state.addUser("fb-3", "Carl", accessToken = "token-3")).apply { enabled = false }
        val prefs = prefsOf(owner)
        // AccountObserver and AccountInfoUseCase share the same prefs as the screen, so an account
        // the screen refetches is the one the role delegate checks.
        val observer = AccountObserver(AccountPrefsStore(prefs), AccountInfoUseCase(AccountInfoRepository(
            BackgroundEventHub.getInstance(), AccountPrefsStore(prefs), context, owner.create(AccountApi::class.java), Gson())))
        val screen = AdminManageViewModel(owner.create(SettingsApi::class.java), prefs, resources,
            AdminRoleDelegateImpl(AccountPermissionChecker(prefs), observer))
        val titles = mutableListOf<String>()
        screen.titleLive.observeForever { titles += it }
        var rows: List<app.dialog.IntProvider> = emptyList()
        screen.adminRowsLive.observeForever { rows = it }
        // The rows arrive asynchronously, and the test waits until the first list is posted.
        screen.refreshData()
        idleUntil { rows.isNotEmpty() }
        val title = resources.getString(R.string.settings_admins_title)
        // The title counts enabled admins against the plan's limit. Ann and Bob are on and Carl is
        // off, and Solo allows 2, giving "(2/2)".
        assertEquals("$title (2/2)", titles.last())
        // filterIsInstance drops the trailing upgrade row, and destructuring takes the three admin
        // rows in list order.
        val (ann, bob, carls) = rows.filterIsInstance<MembershipRow>()
        assertEquals(listOf("Ann", "Bob", "Carl"), listOf(ann, bob, carls).map { it.subtitle })
        // Solo is no enterprise plan: the list ends with the upgrade row
        assertEquals(DefaultIntProvider.instance, rows.last())

        // the owner's own switch is held back for the screen to confirm
        assertFalse(screen.onItemChecked(ann, false))
        // The pending change is held in permissionChangeLive so the confirmation can apply it
        // later.
        assertEquals(ann to false, screen.permissionChangeLive.value)

        // a third admin on Solo: the screen refuses it itself, naming the plan's number of admins
        assertFalse(screen.onItemChecked(carls, true))
        assertEquals(2L, screen.userIdLive.value)
        // Nothing was sent: Carl's back end record is still off.
        assertFalse(carl.enabled)

        // switching Bob off is saved and the list is fetched again
        assertTrue(screen.onItemChecked(bob, false))
        screen.updatePermission(bob, false)
        // After the save the list is fetched again. Only Ann is on, so the title becomes "(1/2)".
        idleUntil { titles.last() == "$title (1/2)" }
        assertEquals("$title (1/2)", titles.last())
        assertFalse(bobsAdmin.enabled)
    }
}
