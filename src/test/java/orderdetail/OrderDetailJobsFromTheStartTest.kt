// The order detail jobs as a person reaches them: behind sign-in, Home's ORDERS section, a tap on an order,
// against the stand-in back end.
package orderdetail

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import app.orders.billing.OrderDetailFragment
import app.orders.edit.OrderItemEditDialog
import backend.BackendState
import backend.OrderBook
import backend.isoTime
import com.dralevia.page365.R
import com.dralevia.page365.flow.storeback.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.FromTheStart
import start.HostedApplication
import ui.invoicemenu.InvoiceMenuDialog
import com.dralevia.page365.flow.storeback.orders.orderdetail.dateinfo.OrderDateInfoDialog
import com.dralevia.page365.flow.storeback.orders.orderdetail.payment.editdialog.OrdersPaymentEditDialog
import com.google.android.material.tabs.TabLayout
import com.dralevia.page365.flow.storeback.orders.orderdetail.stockdeficiency.StockDeficiencyDialog
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.OrdersAlbumDialog

/**
 * Robolectric's native graphics mode lets real layouts measure and render text, which the
 * visible-text checks depend on.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderDetailJobsFromTheStartTest : FromTheStart() {

    /**
     * The seeded store is looked up by slug; the !! fails the test at once if the back end does
     * not have it.
     */
    private val store: BackendState.Store get() = backend.state.findStore("somchai.shop")!!

    /**
     * Adds a customer to the store, then an order in the given stage, with each item at quantity
     * 2. The order total is then copied from the details. For example, one item at 120.0 gives a
     * total of 240.0, so the list row and the detail agree.
     */
    private fun order(name: String, stage: String, vararg items: Pair<String, Double>): OrderBook.Order {
        val order = backend.state.orders.let { it.addOrder(it.addCustomer(store.id, name), stage) }
        items.forEach { (item, price) -> backend.state.orderDetails.addItem(order, null, item, price, 2) }
        order.total = backend.state.orderDetails.of(order).total
        return order
    }

    /** Lays [list] out, [height] pixels tall, so that its rows exist, then gives them. */
    private fun laidOut(list: View, height: Int = 1920): List<View> {
        // A RecyclerView only creates rows after it is measured and laid out, so the width is
        // fixed at 1080. Callers pass a larger height, such as 8000, to reach rows far down the
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        // Only rows currently attached as children are returned; rows below the laid-out height
        // are not.
        return (list as RecyclerView).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    }

    /** Home's ORDERS section, a tap on [order]'s row, and its detail once it shows the order. */
    private fun openDetail(home: HomeActivity, order: OrderBook.Order): OrderDetailFragment {
        // The detail is found by tapping the first orders row whose text holds the customer's
        // name. The test then waits for the detail fragment to resume.
        home.openPage(Screen.ORDERS)
        val list = waitFor { home.supportFragmentManager.findFragmentByTag(Screen.ORDERS.name)?.view?.findViewById<RecyclerView>(R.id.rvOrdersList) }
        waitFor { laidOut(list).firstOrNull { r -> visibleText(r).any { order.customer.name in it } } }.performClick()
        val detail = waitFor { home.supportFragmentManager.fragments.filterIsInstance<OrderDetailFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // Waiting for "#" plus the order number in the title ensures the detail is bound to this
        // order and not a previous one.
        waitFor { title(detail).takeIf { "#${order.no}" in it } }
        return detail
    }

    private fun title(detail: OrderDetailFragment) =
        detail.requireView().findViewById<TextView>(R.id.textview_order_detail_toolbar_title).text.toString()

    /** What the detail shows, laid out as on a phone's screen. */
    private fun text(detail: OrderDetailFragment): String {
        val root = detail.requireView()
        // The root is measured and laid out at a phone's size before its text is read, so that
        // visibleText only finds text that is actually laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return visibleText(root).joinToString("\n")
    }

    /** Waits for [found], saying what the detail showed when it doesn't come. */
    private fun <T> waitOn(detail: OrderDetailFragment, found: () -> T?): T =
        try { waitFor(found) } catch (e: AssertionError) { throw AssertionError("the detail showed:\n" + text(detail), e) }

    /** The app told the person [message], in a toast or a message dialog. */
    private fun said(message: String) = waitFor {
        // The latest toast is checked first. Otherwise the test uses the text of the latest
        // dialog, but only while that dialog is showing.
        ShadowToast.getTextOfLatestToast()?.takeIf { message in it }
            ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { visibleText(it).joinToString() }?.takeIf { message in it }
    }

    /**
     * performIdentifierAction runs the menu item's handler just as a tap would.
     */
    private fun menu(detail: OrderDetailFragment, item: Int) =
        detail.requireView().findViewById<Toolbar>(R.id.toolbar_order_detail).menu.performIdentifierAction(item, 0)

    private inline fun <reified T : Fragment> shown(vararg places: Fragment): T = waitFor {
        // Both the child and the parent fragment managers of each place are searched, since a
        // dialog fragment may be added to either. The first resumed fragment of type T wins.
        places.flatMap { it.childFragmentManager.fragments + it.parentFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull()?.takeIf { it.isResumed }
    }

    private fun getString(res: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(res)

    /**
     * The streams started here are kept so that they can be disconnected after each test.
     */
    private val streams = mutableListOf<com.dralevia.page365.push.SseHandlerService>()

    @org.junit.After
    fun closeStreams() = streams.forEach { it.disconnect() }

    /** The event stream service Home started for the store, as Android runs it, once it is open (an event the app ignores reaches it). */
    private fun startEventStream() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val type = com.dralevia.page365.push.SseHandlerService::class.java
        // The test waits for Home's request to start the service. Robolectric does not run
        // services by itself, so the test builds the service from the recorded intent and drives
        // create and onStartCommand.
        val intent = waitFor { shadowOf(app).nextStartedService?.takeIf { it.component?.className == type.name } }
        streams += org.robolectric.Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        // The test republishes an ignored event until publish reports it reached at least one
        // listener, which shows the stream is connected.
        waitFor { backend.events.publish(store.id.toString(), "ping", "{}").takeIf { it > 0 } }
    }

    @Test
    fun detailShowsTheItemsTotalAndState() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft", "Mug" to 120.0)
        val detail = openDetail(home, malee)
        val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerview_order_detail_draft_list)
        // The tall layout brings the item row into view, and the test waits until its name shows.
        waitOn(detail) { laidOut(list, height = 8000).flatMap { visibleText(it) }.joinToString().takeIf { "Mug" in it } }
        val shown = text(detail)
        // One item at 120.00 times quantity 2 gives the 240.00 total.
        assertTrue(shown, "240.00" in shown)
        assertTrue(shown, getString(R.string.orders_states_draft) in shown)
        record(home)
    }

    @Test
    fun orderAdvancesAndRollsBackItsState() {
        val home = signInAndChooseTheStore()
        val empty = order("Anan", "draft")
        val malee = order("Malee", "draft", "Mug" to 120.0)

        // A draft without items can't be sent: the back end's reason shows and the order stays a draft.
        var detail = openDetail(home, empty)
        // Tapping the next-stage button on an order without items must be refused.
        detail.requireView().findViewById<View>(R.id.textview_order_detail_next).performClick()
        said("Add an item")
        assertEquals("draft", empty.stage)
        // The first detail is dismissed so the next one opens from the orders list.
        detail.dismiss()

        // The event stream is started before the second detail opens, so the detail can hear the
        // stage change.
        startEventStream()
        detail = openDetail(home, malee)
        val state = detail.requireView().findViewById<TextView>(R.id.textview_order_detail_toolbar_subtitle)
        detail.requireView().findViewById<View>(R.id.textview_order_detail_next).performClick()
        // The back end moves the order to unpaid; the assertions below then check that the screen
        // follows.
        waitFor { malee.stage.takeIf { it == "unpaid" } }
        // the open detail follows the back end: its header reads the new state and the roll-back button shows
        waitOn(detail) { state.text.toString().takeIf { it == getString(R.string.orders_states_unpaid) } }
        // The previous-stage button only shows once the order has left draft, so the test waits
        // for it before tapping.
        waitFor { detail.requireView().findViewById<View>(R.id.textview_order_detail_previous).takeIf { it.isShown } }.performClick()
        waitFor { malee.stage.takeIf { it == "draft" } }
        waitOn(detail) { state.text.toString().takeIf { it == getString(R.string.orders_states_draft) } }
    }

    @Test
    fun theBillIsAssignedToAnAdminOnProAndAFreeStoreIsAskedToUpgrade() {
        var home = signInAndChooseTheStore()
        val malee = order("Malee", "draft")
        fun tapBillAdmin(detail: OrderDetailFragment) =
            waitFor { detail.view?.findViewById<View>(R.id.billAssignContainer)?.takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()

        // on the free plan a bill's admin comes with an upgrade
        openDetail(home, malee).let { tapBillAdmin(it); said(getString(R.string.upgrade_required_default)); ShadowDialog.getLatestDialog().dismiss(); it.dismiss() }

        // After the store changes plan, choosing the store again makes the app reload the account
        // with its new plan.
        backend.state.putOnPlan("somchai.shop", "Pro")
        home = chooseTheStore()
        startEventStream()
        val detail = openDetail(home, malee)
        tapBillAdmin(detail)
        // The admin picker is the latest AlertDialog, taken once it shows.
        val admins = waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // The picker's list is laid out 600 pixels tall, and the row with the owner's name is
        // tapped.
        waitFor { laidOut(admins.findViewById<RecyclerView>(R.id.recyclerView)!!, 600).firstOrNull { r -> visibleText(r).any { "Somchai" in it } } }.performClick()
        waitOn(detail) { detail.requireView().findViewById<TextView>(R.id.textViewBillAssignName).text.toString().takeIf { it == "Somchai" } }
        // The back end must record the owner's user id as the bill's assignee.
        assertEquals(backend.state.userOf(store.ownerFbid)!!.id.toLong(), backend.state.orderDetails.of(malee).assignedUserId)
    }

    @Test
    fun itemIsEditedAndARefusedQuantityLeavesItAsItWas() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft", "Mug" to 120.0)
        // The order has exactly one item, so single() fails if the helper added more.
        val item = backend.state.orderDetails.of(malee).items.single()
        val detail = openDetail(home, malee)

        fun edit(quantity: String) {
            val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerview_order_detail_draft_list)
            // Tapping the item's row opens the edit dialog, and the quantity is saved from its
            // toolbar menu.
            waitOn(detail) { laidOut(list).firstOrNull { r -> visibleText(r).any { "Mug" in it } } }.performClick()
            val dialog = shown<OrderItemEditDialog>(detail)
            dialog.requireView().findViewById<EditText>(R.id.edittext_order_detail_item_edit_quantity).setText(quantity)
            dialog.requireView().findViewById<Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menu_action_delete_save_save, 0)
        }

        edit("0")
        said("at least 1")
        // A quantity of 0 is refused, and the back end keeps the original quantity of 2.
        assertEquals(2L, item.quantity)

        edit("3")
        waitFor { item.quantity.takeIf { it == 3L } }
        // A quantity of 3 at 120 each gives 360, which must show in the detail.
        waitOn(detail) { text(detail).takeIf { "360" in it } }
    }

    @Test
    fun datesDialogShowsTheOrdersDates() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft", "Mug" to 120.0)
        // One day is 86,400,000 ms. The expiry is set to seven days after creation and stored as
        // ISO text.
        val day = 24 * 3600 * 1000L
        backend.state.orderDetails.of(malee).expiresOn = isoTime(malee.createdAt + 7 * day)
        val detail = openDetail(home, malee)
        menu(detail, R.id.menu_action_order_detail_expired)
        val dialog = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<OrderDateInfoDialog>().firstOrNull { it.isShowing } }
        val format = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
        // Both dates are compared in dd/MM/yyyy form, using the default locale.
        assertEquals(format.format(malee.createdAt), dialog.findViewById<TextView>(R.id.edittext_order_date_info_create)!!.text.toString())
        assertEquals(format.format(malee.createdAt + 7 * day), dialog.findViewById<TextView>(R.id.edittext_order_date_info_expired)!!.text.toString())
    }

    @Test
    fun invoiceIsSharedAndTheInvoiceMenuOffersTheTaxInvoices() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft", "Mug" to 120.0)
        val detail = openDetail(home, malee)

        menu(detail, R.id.menu_action_order_detail_share)
        // Sharing starts an activity; the link is read from the wrapped intent, or from the intent
        // itself if nothing is wrapped.
        val share = waitFor { shadowOf(home).nextStartedActivity }
        val link = backend.url + "somchai.shop/invoices/${malee.id}"
        assertTrue(share.toString(), link in (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT).orEmpty())

        menu(detail, R.id.menu_action_order_detail_print_invoice_tax)
        val invoiceMenu = shown<InvoiceMenuDialog>(detail)
        // The invoice menu shows its heading, and the abbreviated tax-invoice button starts
        // disabled.
        assertTrue(getString(R.string.orders_print_invoices_and_tax_menu) in visibleText(invoiceMenu.requireView()))
        // prices without VAT: no tax invoice can be printed
        assertTrue(!invoiceMenu.requireView().findViewById<View>(R.id.buttonTaxAbbreviated).isEnabled)
    }

    @Test
    fun invoiceMessageForTheCustomerCarriesItsItemCountAndTotal() {
        val home = signInAndChooseTheStore()
        // There are two items at quantity 2 each, so four items. The total is 240 + 700 = 940.00,
        // which the message must carry before the invoice link.
        val malee = order("Malee", "unpaid", "Mug" to 120.0, "Vase" to 350.0)
        val detail = openDetail(home, malee)

        // Malee is no chat customer: the app gives the seller the invoice message to send her, copied with one tap.
        menu(detail, R.id.menu_action_order_detail_send_online_bill)
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // The positive button copies the message, which is then read back from the clipboard.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val message = waitFor { home.getSystemService(android.content.ClipboardManager::class.java).primaryClip }.getItemAt(0).text.toString()
        val link = backend.url + "somchai.shop/invoices/${malee.id}"
        // The absence of "{{" shows that no template placeholder was left unfilled.
        assertTrue(message, "4 940.00 $link" in message && "{{" !in message)
    }

    @Test
    fun paymentIsInformedToTheStoresBankAccountAndOneWithoutABankIsRefused() {
        // the store's bank account, seeded before the store's account loads
        val home = chooseTheStore(signIn().also {
            // The bank account is added inside signIn's also block, before the store is chosen, so
            // that the account load includes it.
            backend.state.storefront.addBankAccount(store.id).apply { slug = "kbank"; number = "123-4-56789-0"; name = "Somchai Shop" }
        })
        val malee = order("Malee", "unpaid", "Mug" to 120.0)
        val detail = openDetail(home, malee)
        // Tab index 1 holds the payment section.
        detail.requireView().findViewById<TabLayout>(R.id.tablayout_order_detail).getTabAt(1)!!.select()
        waitFor { detail.requireView().findViewById<View>(R.id.button_order_detail_payment_inform).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val dialog = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<OrdersPaymentEditDialog>().firstOrNull { it.isShowing } }
        // The test waits until the done item exists in the toolbar menu, then triggers it.
        fun done() = waitFor { dialog.findViewById<Toolbar>(R.id.toolbar_main)!!.menu.findItem(R.id.menuitem_done) }.let {
            dialog.findViewById<Toolbar>(R.id.toolbar_main)!!.menu.performIdentifierAction(R.id.menuitem_done, 0)
        }

        // No bank account chosen: the back end's reason shows and nothing is paid.
        done()
        said("Choose one of the store's bank accounts")
        // The refused payment leaves the paid amount at 0.0.
        assertEquals(0.0, backend.state.orderDetails.of(malee).paidAmount, 0.0)
        ShadowDialog.getLatestDialog().dismiss()

        dialog.findViewById<View>(R.id.cardview_payment_detail_bank_edit)!!.performClick()
        // The test waits for the bank picker to list two entries, then picks the first.
        val banks = waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing && it.listView?.adapter?.count == 2 } }
        banks.listView.performItemClick(banks.listView.adapter.getView(0, null, banks.listView), 0, 0)
        done()
        // The paid amount must reach 240.0, which is the order total of 120 times 2.
        waitFor { backend.state.orderDetails.of(malee).paidAmount.takeIf { it == 240.0 } }
        // The detail must show the chosen bank's display name and its account number.
        waitOn(detail) { text(detail).takeIf { "Kasikorn Bank" in it && "123-4-56789-0" in it } }
        record(home)
    }

    @Test
    fun stockShortageKeepsAPaidOrderFromShippingAndOpensTheShortProduct() {
        val home = signInAndChooseTheStore()
        // The product's single variant gets a stock movement of 1, while the order line below asks
        // for 2.
        val mug = backend.state.products.addProduct(store, "Mug", 120.0).variants.single()
        backend.state.products.move(mug, 1)
        val malee = order("Malee", "paid")
        backend.state.orderDetails.addItem(malee, mug.id, "Mug", 120.0, 2)
        val detail = openDetail(home, malee)

        // Tapping next on the paid order opens the shortage dialog instead of advancing.
        waitFor { detail.requireView().findViewById<View>(R.id.textview_order_detail_next).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val dialog = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<StockDeficiencyDialog>().firstOrNull { it.isShowing } }
        val row = waitFor { laidOut(dialog.findViewById<RecyclerView>(R.id.recyclerview_stock_deficiency)!!).firstOrNull { r -> visibleText(r).any { "Mug" in it } } }
        // While the shortage dialog shows, the order stays paid.
        assertEquals("paid", malee.stage)

        row.performClick()
        val product = waitFor { shadowOf(home).nextStartedActivity }
        assertEquals(VelriVanActivity::class.java.name, product.component!!.className)
        // The row opens the product screen with the variant's id; a default of 0 would mean the
        // extra was missing.
        assertEquals(mug.id, product.getLongExtra("ARG_PRODUCT_ID", 0))
    }

    @Test
    fun taxInvoiceOfAnOrderWithVatIsPrinted() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "paid", "Mug" to 120.0)
        // Setting vatIncluded is what enables the tax-invoice button.
        backend.state.orderDetails.of(malee).vatIncluded = true
        val detail = openDetail(home, malee)
        menu(detail, R.id.menu_action_order_detail_print_invoice_tax)
        val invoiceMenu = shown<InvoiceMenuDialog>(detail)
        waitFor { invoiceMenu.view?.findViewById<View>(R.id.buttonTaxAbbreviated)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }.performClick()
        said(getString(R.string.order_print_request_document_completed_message))
        // Exactly one document is printed. Its bytes are read as ISO-8859-1 and must hold the
        // order number followed by the customer's name.
        val printed = backend.state.prints.documentsOf(store.id).single()
        assertTrue(String(printed.bytes, Charsets.ISO_8859_1), "#${malee.no} Malee" in String(printed.bytes, Charsets.ISO_8859_1))
    }

    @Test
    fun customerPhoneIsSavedAndARefusedOneShowsTheBackEndsReasonUnderTheField() {
        val home = signInAndChooseTheStore()
        val malee = order("Malee", "draft", "Mug" to 120.0)
        val detail = openDetail(home, malee)
        // Tab index 2 holds the shipping details, including the phone field.
        detail.requireView().findViewById<TabLayout>(R.id.tablayout_order_detail).getTabAt(2)!!.select()
        val phone = detail.requireView().findViewById<com.rengwuxian.materialedittext.MaterialEditText>(R.id.edittext_order_detail_shipping_phone_number)
        fun enter(number: String) {
            // Tapping the phone field opens an input dialog; the number is typed there and
            // confirmed.
            waitFor { phone.takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
            val input = waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
            input.findViewById<EditText>(R.id.edittext_in_alert_dialog)!!.setText(number)
            input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }

        // too short a number: the back end's reason shows under the field and the order keeps no phone
        enter("12345")
        said("The order can't be saved")
        // The back end's reason must appear as the field's error, and the order gets no phone.
        waitFor { phone.error?.toString()?.takeIf { "Phone number 12345 is not valid" in it } }
        assertEquals(null, backend.state.orderDetails.of(malee).customerPhone)
        ShadowDialog.getLatestDialog().dismiss()

        enter("0812345678")
        waitFor { backend.state.orderDetails.of(malee).customerPhone.takeIf { it == "0812345678" } }
        // After a valid number is saved, the field shows it and its error is cleared.
        waitFor { phone.takeIf { it.text.toString() == "0812345678" && it.error == null } }
        record(home)
    }

    @Test
    fun albumPhotosArePickedIntoTheOrderAndOkWithoutOneIsRefused() {
        val home = signInAndChooseTheStore()
        backend.state.products.addProduct(store, "Vase", 350.0)
        backend.state.products.addProduct(store, "Bowl", 90.0)
        val malee = order("Malee", "draft", "Mug" to 120.0)
        val detail = openDetail(home, malee)
        val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerview_order_detail_draft_list)
        // The add-item row sits at the bottom, so the list is laid out 8000 pixels tall to reach
        // it.
        waitOn(detail) { laidOut(list, height = 8000).firstOrNull { r -> visibleText(r).any { getString(R.string.orderdetail_add_item) in it } } }.performClick()
        val options = waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // Option index 1 opens the album picker.
        options.listView.performItemClick(null, 1, 1)
        val dialog = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<OrdersAlbumDialog>().firstOrNull { it.isShowing } }
        fun ok() = dialog.findViewById<Toolbar>(R.id.toolbar_main)!!.menu.performIdentifierAction(R.id.menu_action_ok, 0)

        // OK with no photo chosen: the dialog asks for one and the order keeps its one item.
        ok()
        said("Please choose images")
        // The refused OK leaves the order with its one item.
        assertEquals(1, backend.state.orderDetails.of(malee).items.size)

        // a pick cleared by Cancel during a search: no row stays marked, the hidden one either, once the search is cleared
        val photos = dialog.findViewById<RecyclerView>(R.id.recyclerview_orders_album_product)!!
        fun row(name: String) = waitFor { laidOut(photos).firstOrNull { r -> visibleText(r).any { name in it } } }
        // A pick is marked by the gray overlay on its row being visible.
        fun marked(name: String) = row(name).findViewById<View>(R.id.framelayout_orders_album_item_gray_overlay).visibility == View.VISIBLE
        row("Vase").performClick()
        assertTrue(marked("Vase"))
        val search = dialog.findViewById<SearchView>(R.id.searchview_orders_album_filter)!!
        search.setQuery("Bowl", false)
        // The search narrows the list to the one matching row.
        waitFor { laidOut(photos).takeIf { it.size == 1 && visibleText(it[0]).any { "Bowl" in it } } }
        assertFalse(marked("Bowl"))
        // Cancel clears the picks while the search still hides the first pick.
        dialog.findViewById<Toolbar>(R.id.toolbar_main)!!.menu.performIdentifierAction(R.id.menu_action_cancel, 0)
        search.setQuery("", false)
        // Clearing the search brings the first row back, and it must not stay marked.
        assertFalse(marked("Vase"))

        // two photos picked: the list stays in step with its rows (a second pick once found it out of step)
        for (name in listOf("Vase", "Bowl")) row(name).performClick()
        // The list is laid out again after the two taps, so its rows are bound before OK reads the
        // picks.
        laidOut(photos)
        ok()
        // Both picked products must be added as order items, and then appear in the detail's list.
        waitFor { backend.state.orderDetails.of(malee).items.map { it.name }.takeIf { "Vase" in it && "Bowl" in it } }
        waitOn(detail) { laidOut(list, height = 8000).flatMap { visibleText(it) }.joinToString().takeIf { "Vase" in it && "Bowl" in it } }
        record(home)
    }
}
