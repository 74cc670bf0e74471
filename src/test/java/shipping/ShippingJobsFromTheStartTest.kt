// The shipping jobs, each reached from Home the way a person reaches it (the STOREFRONT section's shipping
// entry opens StorefrontShipmentActivity) against the stand-in back end.
package shipping

import android.hardware.Camera
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import app.shipment.ui.ProductShipmentFragment
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.main.StorefrontMainFragment
import com.dralevia.page365.ui.storefront.StorefrontShipmentActivity
import com.google.android.material.textfield.TextInputLayout
import `in`.ShipmentOptionEditFragment
import app.shipment.history.ShipmentHistoryFragment
import backend.ShippingBook
import com.dralevia.page365.flow.pre.selectstore.main.SelectStoreActivity
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.orders.billing.OrderDetailFragment
import com.dralevia.page365.fragment.FullScannerFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import backend.OrderBook
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.robolectric.shadows.ShadowCamera
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shipment.normal.ShipmentNormalFragment
import start.FromTheStart
import start.HostedApplication
import ui.storefront.shipment.ShipmentTimeFragment

@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShippingJobsFromTheStartTest : FromTheStart() {
    /**
     * This is a getter, so each read looks the store up again in the back end's current state. It
     * must be read only after signIn has seeded the store; before that, the `!!` fails the test at
     * once.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!

    /**
     * This is a depth-first search in list order. A fragment of the wanted type is returned before
     * its own children are looked at. Any other fragment has its child manager searched before its
     * next sibling. The result is null when no fragment at any depth matches.
     */
    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else it.childFragmentManager.find(type) }

    /**
     * The test waits until the fragment exists, is resumed and has its view, because a fragment
     * that is merely added can still lack a view. If no such fragment appears within waitFor's 100
     * rounds, waitFor throws an AssertionError.
     */
    private fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T =
        waitFor { activity.supportFragmentManager.find(type)?.takeIf { it.isResumed && it.view != null } }

    /** Taps the shipping settings' tab titled [title]. */
    private fun tab(shipping: StorefrontShipmentActivity, title: Int) {
        // This local recursive helper returns the view itself if it is a TabLayout. Otherwise it
        // returns the first TabLayout found depth-first among the view's children. It returns null
        // for a leaf view that is not a TabLayout.
        fun View.tabs(): TabLayout? = this as? TabLayout
            ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).tabs() } }
        // The whole window is searched because the tabs can sit anywhere in the activity's layout.
        // The wait covers the time before they are inflated.
        val tabs = waitFor { shipping.window.decorView.tabs() }
        val text = shipping.getString(title)
        // Tabs are compared by their text against the resolved string, so the test works in
        // whichever language the store uses. The test waits because tabs can be added after the
        // TabLayout itself appears. select() switches to the tab as a tap would.
        waitFor { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == text } }.select()
    }

    /** A dialog shown over the [form] dialog. */
    private fun dialogOver(form: androidx.fragment.app.DialogFragment) =
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== form.dialog } }

    /**
     * Home, the STOREFRONT section, its shipping entry: the shipping settings. A Thai store (its language
     * is th) has the courier tabs too.
     */
    private fun shippingSettings(thai: Boolean = false, seed: () -> Unit = {}): StorefrontShipmentActivity {
        // Sign-in seeds the user and the store, so the seed block below can refer to the store.
        var home = signInAndChooseTheStore()
        // The seed runs before the STOREFRONT page opens, so the shipping screens load the seeded
        // data.
        seed()
        // Changing the language in the back end alone is not enough. Choosing the store again
        // starts store selection afresh, so Home opens on the store as it now is.
        if (thai) {
            store.settings["lang"] = "th"
            home = chooseTheStore()
        }
        home.openPage(Screen.STOREFRONT)
        val main = shown(home, StorefrontMainFragment::class.java)
        val menu = main.requireView().findViewById<RecyclerView>(R.id.recyclerview_storefront_main_menu)
        val title = main.getString(R.string.storefront_shippings_header)
        // The menu's rows are bound after its data arrives. The test therefore waits for a row
        // whose visible text includes the shipping header, then taps it.
        waitFor { (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { title in visibleText(it) } }.performClick()
        // next asserts that the started activity is StorefrontShipmentActivity and builds it from
        // the intent Home started.
        val shipping = next(home, StorefrontShipmentActivity::class.java)
        // The test waits for the first page of the shipping settings, so every caller starts from
        // a resumed screen.
        shown(shipping, ProductShipmentFragment::class.java)
        return shipping
    }

    /**
     * The text goes into the layout's inner field. The `!!` fails the test if the layout has no
     * EditText.
     */
    private fun TextInputLayout.type(text: String) = editText!!.setText(text)

    @Test
    fun theShippingTimeIsChosen() {
        val shipping = shippingSettings()
        tab(shipping, R.string.storefront_delivery_header)
        val time = shown(shipping, ShipmentTimeFragment::class.java)
        time.requireView().findViewById<RadioButton>(R.id.radio_shipment_time_within_2_3_days).performClick()
        // The update notice is shown as a toast once the back end has accepted the choice, so
        // waiting for that exact text orders the assertion after the reply.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == shipping.getString(R.string.noty_storefront_delivery_updated) } }
        // The test expects the 2–3 days choice to be stored under delivery_option as the number 3.
        assertEquals(3, store.settings["delivery_option"])
        record(shipping)
    }

    @Test
    fun aNormalShippingRateIsAddedAndOneWithoutATitleIsNot() {
        // This test first sends a form without a title and then with one. The same open form is
        // reused between the two attempts.
        val shipping = shippingSettings()
        val normal = shown(shipping, ShipmentNormalFragment::class.java)
        normal.requireView().findViewById<View>(R.id.fabAdd).performClick()
        val form = shown(shipping, ShipmentOptionEditFragment::class.java)
        // The form is shown as a dialog, so its fields are looked up in the dialog window's decor
        // view rather than in a fragment view.
        val view = form.requireDialog().window!!.decorView
        view.findViewById<TextInputLayout>(R.id.tilProviderName).type("Kerry")
        view.findViewById<TextInputLayout>(R.id.tilPrice).type("45")
        view.findViewById<View>(R.id.buttonSave).performClick()
        // The refusal comes as a second dialog over the form, which stays open underneath it.
        val refused = dialogOver(form)
        assertTrue(shipping.getString(R.string.shipping_normal_please_enter_shipping_title) in visibleText(refused.window!!.decorView))
        refused.dismiss()
        // Nothing may reach the back end while the title is missing.
        assertTrue(backend.state.shipping.ratesOf(store.id).isEmpty())

        // Only the title is added; the provider name and price typed earlier are still in the
        // form.
        view.findViewById<TextInputLayout>(R.id.tilTitle).type("Kerry 2 days")
        view.findViewById<View>(R.id.buttonSave).performClick()
        waitFor { "Kerry 2 days".takeIf { it in visibleText(normal.requireView()) } }
        // single() also checks that exactly one rate exists, so the refused attempt left nothing
        // behind.
        assertEquals("Kerry 2 days", backend.state.shipping.ratesOf(store.id).single().name)
        record(shipping)
    }

    @Test
    fun aProviderPickedFromTheTypedNamesSuggestionsNamesTheRate() {
        val shipping = shippingSettings {
            // Three provider names are seeded. The wait on the adapter below expects exactly this
            // count.
            for (name in listOf("Kerry Express", "Flash Express", "Thailand Post")) backend.state.shipping.normalProviders += mapOf("name" to name)
        }
        val normal = shown(shipping, ShipmentNormalFragment::class.java)
        normal.requireView().findViewById<View>(R.id.fabAdd).performClick()
        val form = shown(shipping, ShipmentOptionEditFragment::class.java)
        val view = form.requireDialog().window!!.decorView
        val provider = view.findViewById<TextInputLayout>(R.id.tilProviderName).editText as android.widget.AutoCompleteTextView
        // The suggestion adapter fills after the providers load. A count of 3 shows that all
        // seeded names have arrived.
        waitFor { provider.adapter?.takeIf { it.count == 3 } }
        // the shown form has the window's focus, as on a device; a tap puts the field in focus
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowViewRootImpl>(view.parent).callWindowFocusChanged(true)
        provider.requestFocus()
        // Of the three seeded names, only one begins with "Fla", so the filtered list should hold
        // a single row.
        provider.setText("Fla")
        // the name's suggestions drop down under the field: a tap on the one shown
        val suggestions = waitFor { org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow()?.listView?.takeIf { provider.isPopupShowing && it.childCount == 1 } }
        // The click passes the row's view, position and id, as a real tap does. The assertions
        // below show that the choice fills both the provider field and the title field.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0))
        assertEquals("Flash Express", provider.text.toString())
        assertEquals("Flash Express", view.findViewById<TextInputLayout>(R.id.tilTitle).editText!!.text.toString())
        view.findViewById<TextInputLayout>(R.id.tilPrice).type("40")
        view.findViewById<View>(R.id.buttonSave).performClick()
        waitFor { "Flash Express".takeIf { it in visibleText(normal.requireView()) } }
        // single() checks that exactly one rate was saved. Both its name and its provider name
        // come from the picked suggestion.
        val saved = backend.state.shipping.ratesOf(store.id).single()
        assertEquals("Flash Express", saved.name)
        assertEquals("Flash Express", saved.providerName)
    }

    @Test
    fun theShipmentHistoryListsTheStoresShipments() {
        // The history tab exists only for a Thai store. The seeded shipment carries the tracking
        // code the list must show.
        val shipping = shippingSettings(thai = true) {
            backend.state.shipping.addShipment(store.id, ShippingBook.Shipment(7, "#1001", "Kerry", 45.5, 1.2, "completed").apply { trackingCode = "KE123" })
        }
        tab(shipping, R.string.storefront_shipment_history_header)
        val history = shown(shipping, ShipmentHistoryFragment::class.java)
        // The check is containment rather than equality because the code may be shown inside a
        // longer line of the row.
        waitFor { "KE123".takeIf { code -> visibleText(history.requireView()).any { code in it } } }
        record(shipping)
    }

    @Test
    fun aCourierProfileIsAddedWithAPickedProviderAndOneWithoutAProviderIsNot() {
        // The seed adds one courier provider and a store phone number before the courier screens
        // load.
        val shipping = shippingSettings(thai = true) {
            backend.state.shipping.addProvider("Kerry", "Pick-up", "KerryExpress")
            store.settings["phone"] = "0812345678"
        }
        tab(shipping, R.string.storefront_shippings_page365_express_title)
        val list = shown(shipping, app.courier.shipping.CourierShippingListFragment::class.java)
        // The button is clicked only once it is shown and has a click listener. A click before the
        // listener is set would do nothing.
        waitFor { list.requireView().findViewById<View>(R.id.buttonCreateCourierProfile).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val form = shown(shipping, app.courier.shipping.CourierShippingEditFragment::class.java)
        val view = form.requireView()
        // Saving before any provider is picked must raise a refusal dialog over the form.
        view.findViewById<View>(R.id.buttonSave).performClick()
        val refused = dialogOver(form)
        assertTrue(shipping.getString(R.string.courier_shipping_please_select_provider_option) in visibleText(refused.window!!.decorView))
        refused.dismiss()

        view.findViewById<View>(R.id.shippingProviderSelector).performClick()
        val picker = shown(shipping, app.courier.shipping.CourierProviderPickerDialog::class.java)
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The picker's rows are matched on their joined visible text. A row must also have a click
        // listener, so the tap lands on the row that responds.
        waitFor { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "Kerry" in visibleText(it).joinToString() && it.hasOnClickListeners() } }.performClick()
        // the provider's tour comes up first
        val tour = shown(shipping, app.express.tour.ExpressTourDialog::class.java)
        record(shipping)
        tour.dismiss()
        view.findViewById<EditText>(R.id.priceEditText).setText("40")
        view.findViewById<View>(R.id.buttonSave).performClick()
        // The form leaves the fragment manager once the save succeeds, so waiting for it to be
        // detached orders the back-end check after the save.
        waitFor { form.takeIf { !it.isAdded } }
        val saved = backend.state.shipping.profilesOf(store.id).single()
        assertEquals("Kerry", saved.provider.name)
        // A delta of 0.0 demands exactly the price typed.
        assertEquals(40.0, saved.price, 0.0)
        record(shipping)
    }

    @Test
    fun theStoresAddressIsEditedFromStoreInformation() {
        val home = signInAndChooseTheStore()
        // The drawer item is invoked by the Screen's ordinal, which this test treats as the menu
        // item's id.
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationview_home).menu
            .performIdentifierAction(Screen.SETTINGS.ordinal, 0)
        val settings = next(home, com.dralevia.page365.flow.settings.main.SettingsActivity::class.java)
        val list = shown(settings, com.dralevia.page365.flow.settings.main.SettingsFragment::class.java)
        list.findPreference<androidx.preference.Preference>(settings.getString(R.string.settings_key_page))!!.performClick()
        val page = shown(settings, com.dralevia.page365.flow.settings.information.store.StoreInformationPreferenceFragment::class.java)
        val label = settings.getString(R.string.settings_account_address_label)
        // This local search returns the first shown TextView whose text equals the address label,
        // walking children depth-first.
        fun find(view: View): View? = when {
            view is android.widget.TextView && view.isShown && view.text.toString() == label -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // This local search returns the first RecyclerView at or below the view.
        fun list(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        // the address row is further down the list: scrolled to, as a person does
        var row = waitFor { find(page.requireView()) ?: null.also { list(page.requireView())?.scrollBy(0, 200) } }
        // The label itself is not clickable, so the test climbs to its nearest clickable ancestor,
        // the row.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        val popup = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        popup.findViewById<EditText>(R.id.editText)!!.setText("99 Sukhumvit Road, Bangkok 10110")
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The test waits until the back end holds exactly the typed address.
        waitFor { store.settings["address"].takeIf { it == "99 Sukhumvit Road, Bangkok 10110" } }
        record(settings)
    }

    /** Lays [list] out so that its rows exist, then gives them. */
    private fun rows(list: RecyclerView): List<View> {
        // The list is measured at exactly 1080×1920 and laid out at the origin. Only rows that fit
        // within those 1920 px are created and returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A paid order of Malee's, shipping with [option] when given. */
    private fun paidOrder(option: String? = null): OrderBook.Order {
        // A customer is added to the store, and an order with status "paid" is opened for that
        // customer.
        val order = backend.state.orders.let { it.addOrder(it.addCustomer(store.id, "Malee"), "paid") }
        backend.state.orderDetails.addItem(order, null, "Mug", 120.0, 2)
        // A null option leaves the order without a shipping option.
        backend.state.orderDetails.of(order).shippingOption = option
        // The order's total is copied from its detail, so the order carries the total that its
        // items give.
        order.total = backend.state.orderDetails.of(order).total
        return order
    }

    /** Home's ORDERS section, a tap on the order's row: its detail. */
    private fun openDetail(home: HomeActivity, order: OrderBook.Order): OrderDetailFragment {
        home.openPage(Screen.ORDERS)
        // The ORDERS page is found by its tag, Screen.ORDERS.name, and the test waits for its list
        // view.
        val list = waitFor { home.supportFragmentManager.findFragmentByTag(Screen.ORDERS.name)?.view?.findViewById<RecyclerView>(R.id.rvOrdersList) }
        // rows lays the list out again on each round, so rows bound after data arrives are seen
        // too.
        waitFor { rows(list).firstOrNull { r -> visibleText(r).any { order.customer.name in it } } }.performClick()
        val detail = shown(home, OrderDetailFragment::class.java)
        // The toolbar title must contain "#" and the order number. This shows the detail has
        // loaded this order and not another.
        waitFor { detail.requireView().findViewById<android.widget.TextView>(R.id.textview_order_detail_toolbar_title).text.takeIf { "#${order.no}" in it } }
        return detail
    }

    @Test
    fun aScannedBarcodeFillsTheTrackingNumberAndABlankFrameDoesNot() {
        // the phone's back camera, its picture the right way up
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 0 })
        val home = signInAndChooseTheStore()
        val order = paidOrder()
        val detail = openDetail(home, order)
        // The scan button sits on the detail's third tab (index 2).
        detail.requireView().findViewById<TabLayout>(R.id.tablayout_order_detail).getTabAt(2)!!.select()
        waitFor { detail.view?.findViewById<View>(R.id.btnScanBarcode)?.takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val scanner = shown(home, FullScannerFragment::class.java)
        // The scanner fragment's root view is the ZXingScannerView; the cast fails the test
        // otherwise.
        val camera = scanner.requireView() as ZXingScannerView
        // what the camera sees: 640x480 frames (NV21: their luminance first)
        val preview = Camera.open(0).apply { parameters = parameters.apply { setPreviewSize(640, 480) } }
        // The framing rectangle is given in preview coordinates and stays null until the scanner's
        // view has a size, hence the wait.
        val frame = waitFor { camera.getFramingRectInPreview(640, 480) }
        // An NV21 frame has 640×480 luminance bytes followed by half as many chroma bytes, 460800
        // bytes in all. Every luminance byte is -1 (0xFF, the brightest value) and every chroma
        // byte is -128 (0x80, the midpoint), which gives a blank frame.
        fun picture(barcode: com.google.zxing.common.BitMatrix?) = ByteArray(640 * 480 * 3 / 2) { if (it < 640 * 480) -1 else -128 }.also { bytes ->
            if (barcode == null) return@also
            // The barcode is centred in the framing rectangle. For example, a rectangle 400 px
            // wide holding a 300 px barcode puts its left edge at frame.left + 50.
            val left = frame.left + (frame.width() - barcode.width) / 2
            val top = frame.top + (frame.height() - barcode.height) / 2
            // Each set module of the barcode becomes a dark pixel, a luminance byte of 0. The
            // pixel sits at row-major index (top + y) × 640 + left + x.
            for (y in 0 until barcode.height) for (x in 0 until barcode.width) if (barcode[x, y]) bytes[(top + y) * 640 + left + x] = 0
        }
        val tracking = detail.requireView().findViewById<EditText>(R.id.edittext_order_detail_shipping_tracking_number)

        // a frame without a barcode: the scanner keeps looking and the field keeps its "-"
        camera.onPreviewFrame(picture(null), preview)
        // A waitFor that is satisfied at once still idles the main looper for 100 ms. This lets
        // any result of the blank frame be posted before the checks below.
        waitFor { true }
        assertTrue(scanner.isResumed)
        assertEquals("-", tracking.text.toString())

        // The barcode spans three quarters of the rectangle's width and half its height, so it
        // fits inside the rectangle and the offsets above are never negative.
        camera.onPreviewFrame(picture(Code128Writer().encode("EX123456789TH", BarcodeFormat.CODE_128, frame.width() * 3 / 4, frame.height() / 2)), preview)
        waitFor { tracking.text.toString().takeIf { it == "EX123456789TH" } }
        // After the field fills, the test also waits until the back end's order holds the scanned
        // code.
        waitFor { order.trackingCode.takeIf { it == "EX123456789TH" } }
        record(home)
    }
}
