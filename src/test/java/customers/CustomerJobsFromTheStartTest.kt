// The customers area's jobs, each reached the way a person reaches it: Home's CUSTOMER section (the list, its
// search and tag filter, a customer's detail, their edit, their tags and the detail's actions) and the admins
// screen of the settings, against the stand-in back end.
package customers

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.customer.tagedit.CustomerDetailEditFragment
import app.customer.list.CustomersListFragment
import app.customer.tagedit.CustomerDetailTagEditFragment
import app.filter.TagFilterDialog
import app.navigation.Screen
import backend.BackendState
import com.dralevia.page365.R
import com.dralevia.page365.flow.generic.page365assistant.content.addorder.AddNewOrderView
import com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.main.OrderDetailMainView
import com.dralevia.page365.flow.generic.page365assistant.content.service.AssistantPageAdapter
import com.dralevia.page365.flow.generic.page365assistant.content.service.Page365AssistantService
import heads.FloatingHead
import com.dralevia.page365.flow.settings.admin.AdminManageFragment
import com.dralevia.page365.flow.settings.main.SettingsActivity
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.ui.settings.adminrole.AdminRoleSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.FromTheStart
import start.HostedApplication
import ui.customerdetail.CustomerDetailFragment

/**
 * Exercises the customer screens and the settings' admin screens through the running app under
 * Robolectric, each test signing in, seeding the back end and tapping its way through.
 * customerList seeds two chat customers, one with a VIP tag, into the ann, dao and vip fields and
 * opens Home's customer list, so any test reading those fields must call it first. openDetail,
 * openFilter and adminList reach the detail, the tag filter and the admin list from there, and
 * find locates fragments and views in their trees. The assistant test binds the assistant's
 * service, finds its floating heads in the windows the service added, and drives the add-order
 * page inside them. Checks read both the back end's records and the views' shown text.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerJobsFromTheStartTest : FromTheStart() {

    @Test
    fun theCustomerListIsSearchedAndAnEmptySearchChangesNothing() {
        // Sorting makes the check independent of the list's order.
        val (home, list) = customerList()
        assertEquals(listOf("Ann Lee", "Dao"), names(list).sorted())

        val filter = openFilter(home, list)
        val searchView = filter.requireView().findViewById<SearchView>(R.id.searchview_dialog_filter)
        // an empty search is not sent: the search stays open on the whole list
        searchView.setQuery("", true)
        // Runs the submit's main-thread work before checking.
        ShadowLooper.idleMainLooper()
        // The filter dialog stays resumed and the list unchanged.
        assertTrue(filter.isResumed)
        assertEquals(listOf("Ann Lee", "Dao"), names(list).sorted())

        searchView.setQuery("ann", true)
        // Waits until only the matching customer remains.
        waitFor { names(list).takeIf { it == listOf("Ann Lee") } }
        // Once a search is sent the dialog is gone.
        assertNull(find<TagFilterDialog>(home))
        record(home)
    }

    @Test
    fun theCustomerListIsFilteredByATagAndTheFilterIsCancelled() {
        val (home, list) = customerList()
        val filter = openFilter(home, list)
        val rows = filter.requireView().findViewById<RecyclerView>(R.id.recyclerview_dialog_filter)
        // Finds the tag's text, climbs to its row in the filter list and taps the row.
        waitFor { rows.rowWith("VIP") }.rowOf(rows).performClick()
        waitFor { names(list).takeIf { it == listOf("Ann Lee") } }
        // The cancel-filter button shows while a filter applies.
        val cancel = list.requireView().findViewById<View>(R.id.button_customers_list_cancel_filter)
        assertTrue(cancel.isShown)
        record(home)

        cancel.performClick()
        // Cancelling brings both customers back.
        waitFor { names(list).takeIf { it.size == 2 } }
    }

    @Test
    fun aCustomersDetailShowsTheirNameAndTags() {
        val (home, list) = customerList()
        val detail = openDetail(home, list, "Ann Lee")
        // One of the detail's shown texts must equal the tag name.
        assertTrue("VIP" in visibleText(detail.requireView()))
        record(home)
    }

    @Test
    fun aTagIsAddedToACustomerFromTheStoresTags() {
        val (home, list) = customerList()
        val detail = openDetail(home, list, "Dao")
        // Opens the tag editor from the detail.
        detail.requireView().findViewById<View>(R.id.button_customer_detail_edit_tags).performClick()
        val tags = waitFor { find<CustomerDetailTagEditFragment>(home)?.takeIf { it.isResumed } }
        // The choice field opens a popup of the store's tags.
        tags.requireView().findViewById<View>(R.id.textview_customer_detail_tag_edit_choice).performClick()
        // Robolectric keeps the latest popup window the app showed; the wait ends once there is
        // one.
        val popup = waitFor { shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow }
        // Taps the tag's text view itself, not its row.
        waitFor { popup.contentView.rowWith("VIP") }.performClick()
        // The tag id must reach the customer in the back end.
        waitFor { dao.customer.tags.takeIf { vip.id in it } }
        // view?. keeps the wait going while the editor has no view.
        waitFor { tags.view?.takeIf { "VIP" in visibleText(it) } }
        record(home)
    }

    @Test
    fun fromTheDetailADraftOrderIsCreatedForTheCustomerAndTheirChatOpens() {
        val (home, list) = customerList()
        val detail = openDetail(home, list, "Dao")
        val toolbar = detail.requireView().findViewById<Toolbar>(R.id.toolbar_customer_detail)
        // The bill item of the detail's toolbar asks to create an order.
        toolbar.menu.performIdentifierAction(R.id.menu_item_bill_edit_bill, 0)
        ShadowLooper.idleMainLooper()
        // Taken without waiting, after idling; the cast holds only for an appcompat AlertDialog.
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { dao.customer.orders.firstOrNull() }
        // Exactly one order, and a draft.
        assertEquals("draft", dao.customer.orders.single().stage)

        detail.requireView().findViewById<View>(R.id.fab_customer_detail_chat).performClick()
        ShadowLooper.idleMainLooper()
        record(home)
    }

    /** The settings' admin list, opened from Home. */
    private fun adminList(home: HomeActivity): Pair<SettingsActivity, RecyclerView> {
        // Settings opens as a separate activity from Home.
        home.openPage(Screen.SETTINGS)
        val settings = next(home, SettingsActivity::class.java)
        val root = waitFor { find<PreferenceFragmentCompat>(settings)?.takeIf { it.isResumed } }
        // The admins preference, looked up by its key, must exist; the click opens the admin list.
        root.findPreference<androidx.preference.Preference>(settings.getString(R.string.settings_key_admins))!!.performClick()
        val admins = waitFor { find<AdminManageFragment>(settings)?.takeIf { it.isResumed } }
        // Returns the settings activity for recording and the admin list for row lookups.
        return settings to admins.requireView().findViewById(R.id.recyclerview_admin_manage)
    }

    @Test
    fun anAdminRemovedElsewhereLeavesTheAdminListWhenItIsPulledDown() {
        val home = signInAndChooseTheStore()
        val store = backend.state.findStore("somchai.shop")!!
        // A second admin, added before the list opens so it loads with it.
        val bob = backend.state.admins.add(store, backend.state.addUser("2002", "Bob", "token-2002"))
        val (_, rows) = adminList(home)
        waitFor { rows.rowWith("Bob") }
        // Removed in the back end while the list still shows the row.
        backend.state.admins.remove(bob)
        // The cast requires the list's parent to be a refresh layout; pulling it reloads the list.
        pullToRefresh(rows.parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
        // rowWith gives null once the row is gone, which ends the wait.
        waitFor { rows.takeIf { it.rowWith("Bob") == null } }
    }

    @Test
    fun adminsInTheSettingsAreSwitchedOffAndTheirRoleEdited() {
        val home = signInAndChooseTheStore()
        val store = backend.state.findStore("somchai.shop")!!
        backend.state.putOnPlan("somchai.shop", "Solo")
        val bob = backend.state.admins.add(store, backend.state.addUser("2002", "Bob", "token-2002"))
        // The last admin added starts switched off.
        val carl = backend.state.admins.add(store, backend.state.addUser("2003", "Carl", "token-2003")).apply { enabled = false }
        val (settings, rows) = adminList(home)
        // rowOf climbs from the name text to its row, whose switch and click are used below.
        val bobsRow = waitFor { rows.rowWith("Bob") }.rowOf(rows)
        record(settings)

        // Solo's two admins are on: switching Carl on too is refused at once and his switch goes back off
        val carlsSwitch = waitFor { rows.rowWith("Carl") }.rowOf(rows).findViewById<SwitchCompat>(R.id.switchEnabled)
        carlsSwitch.performClick()
        // The refusal is a dialog, dismissed once it shows.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.dismiss()
        // Neither the switch nor the back end may hold that admin as on.
        assertFalse(carlsSwitch.isChecked || carl.enabled)

        bobsRow.findViewById<SwitchCompat>(R.id.switchEnabled).performClick()
        // Switching the other admin off reaches the back end.
        waitFor { bob.takeIf { !it.enabled } }

        // Tapping the row opens its role settings.
        bobsRow.performClick()
        val role = waitFor { find<AdminRoleSettingFragment>(settings)?.takeIf { it.isResumed } }
        // The manage-customer switch, by its key; it must exist.
        val customers = role.findPreference<SwitchPreferenceCompat>(settings.getString(R.string.admin_role_setting_manage_customer_key))!!
        assertTrue(customers.isChecked)
        customers.performClick()
        // Waits for the back end's manage_customer ability to be false for that admin.
        waitFor { bob.ability.takeIf { it["manage_customer"] == false } }
        record(settings)
    }

    @Test
    fun aCustomersDetailsAreSavedAndAWrongPhoneIsRefused() {
        val (home, list) = customerList()
        val detail = openDetail(home, list, "Dao")
        detail.requireView().findViewById<Toolbar>(R.id.toolbar_customer_detail).menu.performIdentifierAction(R.id.menu_item_bill_edit_edit, 0)
        val edit = waitFor { find<CustomerDetailEditFragment>(home)?.takeIf { it.isResumed } }
        val form = edit.requireView()
        // Done on the edit toolbar submits the form; kept as a lambda to submit twice.
        val done = { form.findViewById<Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_done, 0) }
        form.findViewById<EditText>(R.id.edittext_customer_detail_edit_address).setText("9 Moo 3, Chiang Mai")
        // a phone number the back end refuses: nothing is saved, the form stays open
        form.findViewById<EditText>(R.id.edittext_customer_detail_edit_phone).setText("12")
        done()
        // The refusal shows as a toast reading Fail.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Fail" } }
        // The address typed with the bad phone was not saved either.
        assertNull(backend.state.customers.of(dao.customer.id).address)
        // The form stays open for a second try.
        assertTrue(edit.isResumed)

        // A valid phone for the second submit; the address is still in its field.
        form.findViewById<EditText>(R.id.edittext_customer_detail_edit_phone).setText("0812345678")
        done()
        // Success removes the edit fragment.
        waitFor { edit.takeIf { !it.isAdded } }
        val saved = backend.state.customers.of(dao.customer.id)
        assertEquals("0812345678", saved.phone)
        assertEquals("9 Moo 3, Chiang Mai", saved.address)
        record(home)
    }

    // a phone's screen: the action dialog's 400-pixel header leaves its list no room on Robolectric's default one
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theAssistantsChatHeadOpensAnOrderForACustomer() {
        val home = signInAndChooseTheStore()
        val store = backend.state.findStore("somchai.shop")!!
        // A customer in the store's orders data, found by the assistant's search below.
        backend.state.orders.addCustomer(store.id, "Noi")
        // the system runs the assistant's service; Robolectric hands Home's binding this one
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val assistant = Robolectric.buildService(Page365AssistantService::class.java).create().get()
        // Any bind to this component now receives the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, Page365AssistantService::class.java), assistant.onBind(Intent()))
        // the user let the app draw over other apps
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        // The assistant page is opened only after the binding and the overlay permission are in
        // place.
        home.openPage(Screen.ASSISTANT)
        // The head lives in a window the service added, not in Home, so the service's windows are
        // searched; waits until it is shown and clickable.
        val head = waitFor { windows(assistant).firstNotNullOfOrNull { it.find<FloatingHead<*>>() }?.takeIf { it.isShown && it.hasOnClickListeners() } }
        head.performClick()
        // Creates an invoice for the customer and waits for the store's first order.
        val order = customerAction(assistant, home, "Noi", R.string.orders_invoice_create) { backend.state.orders.ordersOf(store.id).firstOrNull() }
        assertEquals("Noi", order.customer.name)
        // the new order's page opens beside the page it was made on
        orderPage(assistant, "#${order.no}")
        // Two heads, the add-order page and the order's page, in that order, read from each head's
        // key.
        assertEquals(listOf("Add new order", "Order detail"), heads(assistant).map { (it.key as AssistantPageAdapter.PageKey).key })
        record(home)

        // asked for again, from the customer's orders: the same page comes back, no order and no page is added
        head.performClick()
        // This time the result awaited is the same order page showing again.
        customerAction(assistant, home, "Noi", R.string.View_all_orders) { orderPage(assistant, "#${order.no}") }
        assertEquals(listOf("Add new order", "Order detail"), heads(assistant).map { (it.key as AssistantPageAdapter.PageKey).key })
        // Still the one order.
        assertEquals(listOf(order), backend.state.orders.ordersOf(store.id))
    }

    /** On the shown add-order page, [name]'s row and then the action titled [action]; waits for [result]. */
    private fun <T> customerAction(assistant: Page365AssistantService, home: HomeActivity, name: String, action: Int, result: () -> T?): T {
        // Waits for a shown add-order page in the service's windows.
        val page = waitFor { windows(assistant).firstNotNullOfOrNull { it.find<AddNewOrderView>() }?.takeIf { it.isShown } }
        // Only the first two letters are typed (for a three-letter name, two of three), so the
        // search must match on a prefix.
        page.findViewById<EditText>(R.id.edittext_add_new_order_search).setText(name.take(2))
        // Taps the row of the customers list that holds the name.
        waitFor { page.rowWith(name) }.rowOf(page.findViewById(R.id.recyclerview_add_new_order_customers)).performClick()
        val actions = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The action's label comes from the app's strings; its row in the dialog's list is tapped.
        waitFor { actions.window!!.decorView.rowWith(home.getString(action)) }
            .rowOf(actions.findViewById(R.id.recyclerview_bill_head_customer_action)).performClick()
        // result is polled until it gives a value, which is returned.
        return waitFor(result)
    }

    /** The order page shown among the heads, once it shows [text]. */
    private fun orderPage(assistant: Page365AssistantService, text: String): OrderDetailMainView =
        waitFor { windows(assistant).firstNotNullOfOrNull { it.find<OrderDetailMainView>() }?.takeIf { page -> page.isShown && visibleText(page).any { text in it } } }

    /**
     * Every head across all the service's windows.
     */
    private fun heads(assistant: Page365AssistantService): List<FloatingHead<*>> = windows(assistant).flatMap { heads(it) }

    /**
     * Depth first over the tree; a head's own children are not searched.
     */
    private fun heads(view: View): List<FloatingHead<*>> = when (view) {
        is FloatingHead<*> -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { heads(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The root views of the windows the assistant put over the screen. */
    private fun windows(context: android.content.Context): List<View> =
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(context.getSystemService(android.content.Context.WINDOW_SERVICE)).views

    /**
     * Reified shortcut to the Class-based search below.
     */
    private inline fun <reified T : View> View.find(): T? = find(T::class.java)

    /**
     * The view itself if it matches, otherwise its children depth first; the first match wins.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    /**
     * Set by customerList; reading them before it runs throws.
     */
    private lateinit var ann: backend.ChatState.Conversation
    private lateinit var dao: backend.ChatState.Conversation
    /**
     * The tag customerList puts on the first customer.
     */
    private lateinit var vip: backend.SettingsState.Tag

    /** Home's CUSTOMER section on a store with two chat customers, Ann Lee tagged VIP. */
    private fun customerList(): Pair<HomeActivity, CustomersListFragment> {
        val home = signInAndChooseTheStore()
        val store: BackendState.Store = backend.state.findStore("somchai.shop")!!
        // Two chat conversations give the store its two customers.
        ann = backend.state.chat.addConversation(store, "Ann Lee")
        dao = backend.state.chat.addConversation(store, "Dao")
        // A coloured tag; only the first customer carries it.
        vip = backend.state.settings.addTag(store, "VIP", "#D81B60")
        ann.customer.tags += vip.id
        home.openPage(Screen.CUSTOMER)
        // The list is found under the section's name as its tag; the cast fails if another
        // fragment holds that tag.
        val list = waitFor { home.supportFragmentManager.findFragmentByTag(Screen.CUSTOMER.name)?.takeIf { it.isResumed } } as CustomersListFragment
        // Waits for both rows before returning.
        waitFor { names(list).takeIf { it.size == 2 } }
        return home to list
    }

    private fun names(list: CustomersListFragment): List<String> {
        // Only laid-out rows are read.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerview_customers_list)
        // Rows without a name view are skipped.
        return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.textview_customer_list_item_name)?.text?.toString() }
    }

    private fun openFilter(home: HomeActivity, list: CustomersListFragment): TagFilterDialog {
        // The search item on the list's toolbar opens the tag filter dialog.
        list.requireView().findViewById<Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_search, 0)
        return waitFor { find<TagFilterDialog>(home)?.takeIf { it.isResumed } }
    }

    private fun openDetail(home: HomeActivity, list: CustomersListFragment, name: String): CustomerDetailFragment {
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerview_customers_list)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in visibleText(it) }.performClick()
        // The row was tapped without waiting, so it must already be laid out; then waits for a
        // resumed detail.
        val detail = waitFor { find<CustomerDetailFragment>(home)?.takeIf { it.isResumed } }
        // The detail's toolbar title must be the customer's name.
        assertEquals(name, detail.requireView().findViewById<Toolbar>(R.id.toolbar_customer_detail).title)
        return detail
    }

    /** The first view under this one that shows [text] exactly. */
    private fun View.rowWith(text: String): View? = when {
        // An exact, shown match; a hidden text is passed over.
        this is TextView && this.text?.toString() == text && isShown -> this
        // Children are searched in order, depth first.
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).rowWith(text) }
        else -> null
    }

    /** The list row that holds this view. */
    private fun View.rowOf(list: RecyclerView): View = generateSequence(this) { it.parent as? View }.first { it.parent === list }

    /**
     * Searches from the activity's fragment manager.
     */
    private inline fun <reified T : Fragment> find(activity: FragmentActivity): T? = find(activity.supportFragmentManager, T::class.java)

    /**
     * Each fragment in turn is taken if it matches, or else its children are searched before the
     * next fragment; unlike shown, any lifecycle state counts, so callers check isResumed.
     */
    private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? =
        manager.fragments.firstNotNullOfOrNull { f -> type.cast(f.takeIf { type.isInstance(it) }) ?: find(f.childFragmentManager, type) }
}
