// The orders jobs as a person reaches them: behind sign-in, Home's ORDERS section (or the list opened with a
// filter), against the stand-in back end.
package orders

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import app.orders.AddNewOrderFragment
import ui.orderschooser.OrdersChooserFragment
import app.orders.batchselect.OrderListBatchSelectFragment
import app.orders.billing.OrderDetailFragment
import app.orders.filter.OrdersFilterDialog
import backend.BackendState
import backend.OrderBook
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.flow.storeback.orders.OrderFilterArgs
import com.dralevia.page365.flow.storeback.orders.orderslist.OrderListActivity
import com.dralevia.page365.flow.storeback.orders.orderslist.OrderListFragment
import com.dralevia.page365.flow.storeback.orders.tour.OrdersTourActivity
import com.dralevia.page365.flow.storeback.orders.tour.OrdersTourCompletedFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import start.FromTheStart
import start.HostedApplication

/**
 * Runs on Robolectric under HostedApplication with native graphics, so views draw for real.
 * signInAndChooseTheStore, waitFor, backend, visibleText, pullToRefresh, next and record come from
 * FromTheStart. Each waitFor block here yields null until its condition holds, which is why so
 * many of them end in takeIf or firstOrNull.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderJobsFromTheStartTest : FromTheStart() {

    /**
     * This is a getter, so the store is looked up again on each use. The !! fails the test
     * outright if no store has that slug.
     */
    private val store: BackendState.Store get() = backend.state.findStore("somchai.shop")!!

    /**
     * Every call adds a fresh customer before the order, so two orders for one name belong to two
     * customers.
     */
    private fun order(name: String, stage: String): OrderBook.Order =
        backend.state.orders.let { it.addOrder(it.addCustomer(store.id, name), stage) }

    /** Home's ORDERS section, once its list has loaded. */
    private fun ordersSection(home: HomeActivity): OrderListFragment {
        // Opening the page only starts the fragment. The wait ends once the fragment tagged with
        // the screen's name is resumed, and the cast throws if that fragment is not an
        // OrderListFragment.
        home.openPage(Screen.ORDERS)
        return waitFor { home.supportFragmentManager.findFragmentByTag(Screen.ORDERS.name)?.takeIf { it.isResumed } as OrderListFragment? }
    }

    /**
     * A substring match over every visible text, so "120" also matches a longer figure that
     * contains it.
     */
    private fun shows(view: View, text: String) = visibleText(view).any { text in it }

    /**
     * Gives only the children the RecyclerView has attached, meaning the rows that fit the last
     * layout, not every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** The list's rows once they are laid out and one shows [name]. */
    private fun rowOf(screen: Fragment, name: String): View {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvOrdersList)
        // Each poll lays the list out again, so rows bound after the data arrives are found.
        return waitFor {
            laidOut(list).firstOrNull { shows(it, name) }
        }
    }

    private fun names(screen: Fragment): List<String> {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvOrdersList)
        // Reads the rows as they stand without a new layout pass, so it sees only what the last
        // layout produced.
        return rows(list).flatMap { visibleText(it) }
    }

    /** Picks [item] of the list's menu button. */
    private fun menu(screen: Fragment, item: Int) {
        // The popup is not shown as a window the test can tap. The test takes the latest popup
        // Robolectric recorded and hands the item straight to its click listener.
        screen.requireView().findViewById<View>(R.id.fabOrdersListMenu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    /** A dialog [beside] pushed: BaseDialogFragment.pushFragment shows it in the same fragment manager. */
    private inline fun <reified T : Fragment> child(beside: Fragment): T =
        waitFor { (beside.parentFragmentManager.fragments + beside.childFragmentManager.fragments).filterIsInstance<T>().firstOrNull()?.takeIf { it.isResumed } }

    /** Lays [list] out so that its rows exist, then gives them. */
    private fun laidOut(list: RecyclerView): List<View> {
        // An exact 1080 × 1920 pass. RecyclerView builds only the rows that fit, so rows below
        // that height are not in the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return rows(list)
    }

    /** In the batch selection [title]d screen, ticks the rows of [names] and confirms. */
    private fun tickAndConfirm(screen: Fragment, vararg names: String) {
        // The batch screen is found beside the given screen. Each name's row is waited for and
        // then clicked in turn, which ticks it.
        val batch = child<OrderListBatchSelectFragment>(screen)
        val list = batch.requireView().findViewById<RecyclerView>(R.id.recyclerview_order_list_batch_select)
        for (name in names) waitFor { laidOut(list).firstOrNull { shows(it, name) } }.performClick()
        // Confirms through the toolbar's menu item rather than by clicking a view.
        batch.requireView().findViewById<Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_select_all_done_done, 0)
        // Returns only once the batch screen has been removed, so the caller's next step sees its
        // outcome.
        waitFor { batch.takeIf { !it.isAdded } }
    }

    /**
     * Only an AlertDialog that is still showing counts; any other latest dialog keeps the wait
     * going.
     */
    private fun latestAlert(): AlertDialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    @Test
    fun ordersSectionListsTheStoresOrdersAndATapOpensOne() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft")
        order("Anan", "paid")
        val screen = ordersSection(home)
        rowOf(screen, "Malee")
        rowOf(screen, "Anan")
        record(home)

        rowOf(screen, "Malee").performClick()
        val detail = child<OrderDetailFragment>(screen)
        // The detail gets the order's id as a string argument.
        assertEquals(malee.id.toString(), detail.requireArguments().getString("orderId"))
        // The detail has loaded once its view shows "#" followed by the order's number.
        waitFor { detail.view?.takeIf { shows(it, "#${malee.no}") } }
    }

    @Test
    fun pullingTheListDownShowsAnOrdersNewTotal() {
        val home = signInAndChooseTheStore()
        // The total is set before the list first loads, so the first rows show 120.
        val malee = order("Malee", "unpaid").apply { total = 120.0 }
        val screen = ordersSection(home)
        waitFor { rowOf(screen, "Malee").takeIf { shows(it, "120") } }

        // This changes only the back end's record, so the row keeps 120 until the list reloads.
        malee.total = 350.0
        pullToRefresh(screen.requireView() as SwipeRefreshLayout)
        waitFor { rowOf(screen, "Malee").takeIf { shows(it, "350") } }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val home = signInAndChooseTheStore()
        // Five more than a page, so the first load fills exactly one page and the second holds
        // five.
        repeat(OrderBook.PAGE_SIZE + 5) { order("Customer $it", "unpaid") }
        val screen = ordersSection(home)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvOrdersList)
        // Laying the list out inside the wait gives it a size, which scrollBy needs.
        waitFor { laidOut(list).takeIf { list.adapter!!.itemCount == OrderBook.PAGE_SIZE } }
        // A distance far past the end reaches the last row and asks for the next page.
        list.scrollBy(0, 100_000)
        waitFor { list.adapter!!.itemCount.takeIf { it == OrderBook.PAGE_SIZE + 5 } }
    }

    @Test
    fun filterByStageAndSearchNarrowTheList() {
        val home = signInAndChooseTheStore()
        order("Malee", "draft")
        order("Anan", "paid")
        val screen = ordersSection(home)
        rowOf(screen, "Anan")

        menu(screen, R.id.menu_orders_list_filter)
        val filter = child<OrdersFilterDialog>(screen)
        // The filter row is found by the label OrderState.PAID shows, so the test follows that
        // label's text.
        val paid = getString(app.orders.ui.OrderState.PAID.stringRes)
        val filters = filter.requireView().findViewById<RecyclerView>(R.id.recyclerview_dialog_filter)
        waitFor { laidOut(filters).firstOrNull { shows(it, paid) } }.performClick()
        // Only Anan's paid order stays; Malee's draft is filtered out.
        waitFor { names(screen).takeIf { "Malee" !in it && "Anan" in it } }

        // The filter's chip clears it; an empty search leaves the search open; a name narrows the list to that
        // customer's orders.
        screen.requireView().findViewById<com.google.android.material.chip.Chip>(R.id.chipCurrentFilter).performCloseIconClick()
        // Both orders are back once the chip's close icon has cleared the filter.
        waitFor { names(screen).takeIf { "Malee" in it && "Anan" in it } }
        menu(screen, R.id.menu_orders_list_filter)
        // The menu pick above showed the dialog anew, so the search view is taken from that
        // dialog.
        val search = child<OrdersFilterDialog>(screen).requireView().findViewById<SearchView>(R.id.searchview_dialog_filter)
        // true submits the query; an empty query keeps the dialog added.
        search.setQuery("", true)
        assertTrue(child<OrdersFilterDialog>(screen).isAdded)
        search.setQuery("Malee", true)
        // Submitting a name narrows the list to that customer's orders.
        waitFor { names(screen).takeIf { "Malee" in it && "Anan" !in it } }
        record(home)
    }

    @Test
    fun listOpenedWithAShippingFilterShowsThatShippingsOrders() {
        val home = signInAndChooseTheStore()
        // Only Malee's order carries the shipping id and type the list is opened with.
        order("Malee", "paid").apply { shippingId = 7; shippingType = "kerry" }
        order("Anan", "paid")
        // Opens the list as its own activity, filtered to one shipping; next gives the activity
        // that was started.
        OrderListActivity.start(home, OrderFilterArgs.Shipping("kerry", 7, "Kerry Express"))
        val activity = next(home, OrderListActivity::class.java)
        val screen = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull()?.takeIf { it.isResumed } }
        rowOf(screen, "Malee")
        assertTrue("Anan" !in names(screen))
        // The filter's display name shows on the screen.
        assertTrue("Kerry Express" in visibleText(screen.requireView()))
        record(activity)
    }

    @Test
    fun batchOfOrdersMovesOnAStageAndOneThatCannotIsReported() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft")
        val anan = order("Anan", "paid")
        val somsak = order("Somsak", "shipped")
        val screen = ordersSection(home)
        rowOf(screen, "Somsak")

        // The change-state button opens the batch selection.
        screen.requireView().findViewById<View>(R.id.btnOrdersListChangeState).performClick()
        tickAndConfirm(screen, "Malee", "Anan")
        // Item 0 of the alert's list advances the ticked orders, as the stages waited for below
        // show.
        latestAlert().listView.performItemClick(null, 0, 0)
        // the back end moves the orders one by one
        waitFor { true.takeIf { malee.stage == "unpaid" && anan.stage == "shipped" } }
        // Somsak's order was not ticked, so it stays shipped.
        assertEquals("shipped", somsak.stage)

        // A shipped order has no stage after it: the list says which order stayed.
        screen.requireView().findViewById<View>(R.id.btnOrdersListChangeState).performClick()
        tickAndConfirm(screen, "Somsak")
        latestAlert().listView.performItemClick(null, 0, 0)
        // The toast names the order that could not move by "#" and its number.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { "#${somsak.no}" in it } }
        assertEquals("shipped", somsak.stage)

        // Rolling back walks the stages backwards.
        screen.requireView().findViewById<View>(R.id.btnOrdersListChangeState).performClick()
        tickAndConfirm(screen, "Malee")
        // Item 1 is the rollback, which takes Malee's unpaid order back to draft.
        latestAlert().listView.performItemClick(null, 1, 1)
        waitFor { malee.stage.takeIf { it == "draft" } }
    }

    @Test
    fun pickupIsBookedForTheChosenOrdersOnceConfirmed() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "paid").apply { shipmentId = 801 }
        val screen = ordersSection(home)
        rowOf(screen, "Malee")

        // Without a pickup slot the list says so and books nothing.
        menu(screen, R.id.menu_orders_list_call_pickup)
        tickAndConfirm(screen, "Malee")
        // With no pickup slot in the book, the list says so by toast and books nothing.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == getString(R.string.orders_list_no_pickup_slot) } }
        assertEquals(null, malee.pickup)

        // Adding a slot to the book is enough for the next attempt to reach a confirmation.
        backend.state.orders.pickupSlots += OrderBook.Slot(5, "2026-12-15", 10)
        menu(screen, R.id.menu_orders_list_call_pickup)
        tickAndConfirm(screen, "Malee")
        // Booking happens only after the alert's positive button is pressed.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Yields once the back end has set the order's pickup.
        waitFor { malee.pickup }
        assertEquals("ready", malee.pickup)
    }

    @Test
    fun newOrderOpensForATypedCustomerUntilTheFreePlanIsFull() {
        val home = signInAndChooseTheStore()
        val screen = ordersSection(home)
        // The open-orders button shows once the empty list has loaded, which is the sign the
        // screen is ready.
        waitFor { screen.requireView().findViewById<View>(R.id.ftb_orders_list_open_orders).takeIf { it.isShown } }

        // The free plan's limit reached: the upgrade offer shows and no order opens.
        backend.state.orders.freePlanOrderLimit = 0
        menu(screen, R.id.menu_orders_list_new_order)
        openOrderFor(child<AddNewOrderFragment>(screen), "Niran")
        // The dialog is matched by the throttle title among its visible text.
        waitFor { (ShadowDialog.getLatestDialog())?.takeIf { it.isShowing && getString(R.string.swal_orders_throttled_account_title) in visibleText(it.window!!.decorView) } }
        assertTrue(backend.state.orders.ordersOf(store.id).isEmpty())
        // Both the dialog and the form are closed, so the next menu pick opens a new form, and
        // that form is the one child finds.
        ShadowDialog.getLatestDialog().dismiss()
        child<AddNewOrderFragment>(screen).dismiss()

        backend.state.orders.freePlanOrderLimit = 50
        menu(screen, R.id.menu_orders_list_new_order)
        openOrderFor(child<AddNewOrderFragment>(screen), "Niran")
        // The store had no orders, so its first order is the one just made.
        val created = waitFor { backend.state.orders.ordersOf(store.id).firstOrNull() }
        assertEquals("Niran", created.customer.name)
        // The list shows it and its detail opens.
        rowOf(screen, "Niran")
        // The new order's detail is pushed into the list's parent fragment manager.
        waitFor { (screen.parentFragmentManager.fragments).filterIsInstance<OrderDetailFragment>().firstOrNull() }
    }

    /** Types a customer's name in the new-order form and takes the row that opens an order for it. */
    private fun openOrderFor(form: AddNewOrderFragment, name: String) {
        // Typing the name adds a row for it at the head of the form's list.
        form.requireView().findViewById<EditText>(R.id.edittext_add_new_order_search).setText(name)
        val list = form.requireView().findViewById<RecyclerView>(R.id.recyclerview_add_new_order_customers)
        // firstOrNull takes the head row even when a loaded customer's name also contains the
        // typed text.
        waitFor { laidOut(list).firstOrNull { shows(it, name) } }.performClick()
    }

    @Test
    fun firstOrderTourMakesAnExampleBillAndItsBillOpens() {
        val home = signInAndChooseTheStore()
        // A store with no orders yet: the empty list's button starts the tour.
        val screen = ordersSection(home)
        // An empty store's list shows this button, and it starts the tour for a result.
        waitFor { screen.requireView().findViewById<View>(R.id.ftb_orders_list_open_orders).takeIf { it.isShown } }.performClick()
        // Robolectric records the start instead of launching it, so the test builds the tour
        // itself from that intent.
        val request = waitFor { shadowOf(home).nextStartedActivityForResult }
        assertEquals(OrdersTourActivity::class.java.name, request.intent.component!!.className)
        val tour = org.robolectric.Robolectric.buildActivity(OrdersTourActivity::class.java, request.intent).setup().get()
        // Waits until the button with that id exists and is shown in the tour.
        fun button(id: Int) = waitFor { tour.findViewById<Button>(id)?.takeIf { it.isShown } }

        // Over the free plan's limit the tour says why no bill was made and stays on its first step.
        backend.state.orders.freePlanOrderLimit = 0
        // With the limit at zero, creating the example shows a toast and makes no order.
        button(R.id.button_orders_tour_create_example).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } }
        assertTrue(backend.state.orders.ordersOf(store.id).isEmpty())

        backend.state.orders.freePlanOrderLimit = 50
        button(R.id.button_orders_tour_create_example).performClick()
        // Waiting for the go-to-bill button means waiting for the completed step, which comes
        // after the example is made.
        button(R.id.button_orders_tour_completed_go_to_bill)
        record(tour)
        // single() fails unless exactly one order was made.
        val example = backend.state.orders.ordersOf(store.id).single()
        // the name the screen's binding reads for an example customer
        assertEquals(getString(R.string.pimploen_name), example.customer.name)
        // The example comes with one photo.
        assertEquals(1, example.photos.size)
        tour.findViewById<Button>(R.id.button_orders_tour_completed_go_to_bill).performClick()
        // Going to the bill ends the tour.
        assertTrue(tour.isFinishing)
        // Android hands the tour's result to the list, which opens that bill.
        shadowOf(home).receiveResult(request.intent, shadowOf(tour).resultCode, shadowOf(tour).resultIntent)
        // The bill opens beside the list, carrying the example's id.
        val bill = child<OrderDetailFragment>(screen)
        assertEquals(example.id.toString(), bill.requireArguments().getString("orderId"))
        waitFor { bill.view?.takeIf { shows(it, "#${example.no}") } }
    }

    @Test
    fun customersOrdersChooserOpensTheChosenOrder() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "unpaid")
        // The chooser is reached from the customer's detail, not from the orders list.
        val detail = customerDetail(home, "Malee")
        openOrdersChooser(detail)

        // The chooser's open-order button asks first; saying no opens nothing.
        var chooser = child<OrdersChooserFragment>(detail)
        // The open-order button asks for confirmation first.
        chooser.requireView().findViewById<View>(R.id.button_orders_chooser_open_order).performClick()
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Saying no leaves only Malee's order.
        assertEquals(1, backend.state.orders.ordersOf(store.id).size)

        // Reopens the chooser through the toolbar item, then finds the chooser again.
        views<Toolbar>(detail.requireView()).first { it.menu.findItem(R.id.menu_item_bill_edit_bill) != null }
            .menu.performIdentifierAction(R.id.menu_item_bill_edit_bill, 0)
        chooser = child<OrdersChooserFragment>(detail)
        val list = chooser.requireView().findViewById<RecyclerView>(R.id.recyclerview_orders_chooser)
        // The row showing "#" and Malee's order number opens that order.
        waitFor { laidOut(list).firstOrNull { "#${malee.no}" in visibleText(it) } }.performClick()
        val order = child<OrderDetailFragment>(detail)
        assertEquals(malee.id.toString(), order.requireArguments().getString("orderId"))
    }

    @Test
    fun listOpenedWithAFilterNoOrderMatchesSaysSoUntilTheChipClearsIt() {
        val home = signInAndChooseTheStore()
        order("Malee", "paid")
        OrderListActivity.start(home, OrderFilterArgs.Shipping("kerry", 7, "Kerry Express"))
        val activity = next(home, OrderListActivity::class.java)
        val screen = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // Filtered by a shipping that no order has, the list shows its empty container with the
        // empty title.
        val empty = waitFor { screen.requireView().findViewById<View>(R.id.emptyContainer).takeIf { it.isShown } }
        assertTrue(getString(R.string.orders_list_empty_title) in visibleText(empty))
        screen.requireView().findViewById<com.google.android.material.chip.Chip>(R.id.chipCurrentFilter).performCloseIconClick()
        rowOf(screen, "Malee")
        // Once a row shows, the empty container is hidden.
        assertFalse(empty.isShown)
    }

    @Test
    fun offlineOrderOpensForACustomerChosenInTheNewOrderForm() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "paid")
        val screen = ordersSection(home)
        rowOf(screen, "Malee")
        menu(screen, R.id.menu_orders_list_new_order)
        val form = child<AddNewOrderFragment>(screen)
        val list = form.requireView().findViewById<RecyclerView>(R.id.recyclerview_add_new_order_customers)
        // No text is typed, so the rows are only the loaded customers, and Malee's row opens a new
        // order for her.
        waitFor { laidOut(list).firstOrNull { shows(it, "Malee") } }.performClick()
        val created = waitFor { backend.state.orders.ordersOf(store.id).firstOrNull { it.id != malee.id } }
        assertEquals(malee.customer.id, created.customer.id)
        // There is still one customer: the new order reuses Malee's customer rather than adding
        // one.
        assertEquals(1, backend.state.orders.customersOf(store.id).size)
        val detail = child<OrderDetailFragment>(screen)
        assertEquals(created.id.toString(), detail.requireArguments().getString("orderId"))
    }

    @Test
    fun choosersOpenOrderSaidYesOpensADraftForTheCustomerUntilTheFreePlanIsFull() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "unpaid")
        val detail = customerDetail(home, "Malee")
        fun openOrderSayingYes() {
            openOrdersChooser(detail)
            // Waits until the button has a click listener, so the click reaches a handler.
            waitFor { child<OrdersChooserFragment>(detail).view?.findViewById<View>(R.id.button_orders_chooser_open_order)?.takeIf { it.hasOnClickListeners() } }.performClick()
            latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        // The free plan's limit reached: the draft is refused and no order opens.
        backend.state.orders.freePlanOrderLimit = 1
        openOrderSayingYes()
        // The refusal shows as a toast reading Fail.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Fail" } }
        assertEquals(listOf(malee), backend.state.orders.ordersOf(store.id))

        backend.state.orders.freePlanOrderLimit = 50
        openOrderSayingYes()
        val draft = waitFor { backend.state.orders.ordersOf(store.id).firstOrNull { it.id != malee.id } }
        // A yes opens a draft for the same customer.
        assertEquals("draft", draft.stage)
        assertEquals(malee.customer.id, draft.customer.id)
        val order = child<OrderDetailFragment>(detail)
        assertEquals(draft.id.toString(), order.requireArguments().getString("orderId"))
        waitFor { order.view?.takeIf { shows(it, "#${draft.no}") } }
    }

    /** The customers section opens the named customer's detail. */
    private fun customerDetail(home: HomeActivity, name: String): Fragment {
        // Opens the customers page and waits for its fragment, tagged by the screen name, to
        // resume.
        home.openPage(Screen.CUSTOMER)
        val customers = waitFor { home.supportFragmentManager.findFragmentByTag(Screen.CUSTOMER.name)?.takeIf { it.isResumed } }
        // Searches every RecyclerView in the page, laying each one out, and clicks the first row
        // that shows the name.
        waitFor { views<RecyclerView>(customers.requireView()).flatMap { laidOut(it) }.firstOrNull { name in visibleText(it) } }.performClick()
        // The detail is matched by its class's simple name and must be resumed.
        return waitFor { home.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "CustomerDetailFragment" && it.isResumed } }
    }

    /** The customer detail's bill menu opens the customer's orders chooser. */
    private fun openOrdersChooser(detail: Fragment) {
        // The toolbar with the bill-edit item may appear late, so the wait polls every toolbar in
        // the detail.
        waitFor { views<Toolbar>(detail.requireView()).firstOrNull { it.menu.findItem(R.id.menu_item_bill_edit_bill) != null } }
            .menu.performIdentifierAction(R.id.menu_item_bill_edit_bill, 0)
    }

    private inline fun <reified T : View> views(root: View): List<T> = allViews(root).filterIsInstance<T>()

    /**
     * Walks the tree depth-first, root first; a view that is not a ViewGroup adds only itself.
     */
    private fun allViews(root: View): List<View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Resolves strings with the application context, from the same resources the screens read.
     */
    private fun getString(res: Int) = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().getString(res)
}
