// The products area's jobs the way a person reaches them: behind sign-in, Home's stock entry opens the product
// list (VelriVanActivity), and on from there, against the stand-in back end.
package products

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.inventory.MerchandiseVariantDetailFragment
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.EditMerchandiseDetailFragment
import com.dralevia.page365.v2.feature.velrivan.detail.reservedlist.MerchandiseStockReservedListFragment
import com.dralevia.page365.v2.feature.velrivan.detail.variant.edit.CreateOrEditMerchandiseVariantFragment
import com.dralevia.page365.v2.feature.velrivan.stocksetting.StockSettingDialogFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import com.dralevia.page365.R
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.main.presentation.MerchandiseDetailFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.FromTheStart
import start.HostedApplication

/**
 * Runs under AndroidJUnit4 with HostedApplication as the app and native graphics, so screens are
 * laid out and drawn as the real activity builds them.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductJobsFromTheStartTest : FromTheStart() {
    /**
     * Getters rather than stored values: they read the backend state each time they are used. The
     * store lookup fails with !! if sign-in did not create that store.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!
    private val catalog get() = backend.state.products

    /** Home's stock entry opens the product list. */
    private fun openProducts(seed: () -> Unit = {}): VelriVanActivity {
        // Sign-in and the store pick come first, and seed runs after them, so its data is on the
        // server before the stock page loads its list.
        val home = signInAndChooseTheStore()
        seed()
        home.openPage(Screen.STOCK)
        // Returns the activity opened from home after passing it to record.
        return next(home, VelriVanActivity::class.java).also { record(it) }
    }

    /**
     * The fragment on screen is the nav host's primary navigation fragment; it is null until a
     * destination is shown.
     */
    private fun VelriVanActivity.shown(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.fragment_navgraph_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun VelriVanActivity.text() = visibleText(window.decorView)

    @Test
    fun productListListsSearchesAndOpensAProduct() {
        val products = openProducts {
            catalog.addProduct(store, "Teapot", price = 250.0).also { catalog.move(it.variants[0], 5) }
            catalog.addProduct(store, "Cup", price = 40.0)
        }
        // Each waitFor block returns null until its condition holds, through takeIf or a safe
        // cast, and its result is then used as non-null.
        waitFor { products.text().takeIf { "Teapot" in it && "Cup" in it } }
        val search = products.findViewById<SearchView>(R.id.searchview_product_list)
        // The lowercase "tea" still finds "Teapot" and drops "Cup"; submit is false, so only the
        // text change drives the search.
        search.setQuery("tea", false)
        waitFor { products.text().takeIf { "Teapot" in it && "Cup" !in it } }
        // a search nothing matches shows the empty prompt
        search.setQuery("kettle", false)
        // The empty prompt must actually be shown, not just present in the layout.
        waitFor { products.findViewById<View>(R.id.notFound).takeIf { it.isShown } }
        // Searching "tea" again makes the teapot the first row, which the click below relies on.
        search.setQuery("tea", false)
        val list = products.findViewById<RecyclerView>(R.id.recyclerview_product_list)
        // Only row 0 is checked, and it is clicked once its text contains Teapot.
        waitFor { list.getChildAt(0)?.takeIf { "Teapot" in visibleText(it) } }.performClick()
        waitFor { products.shown() as? MerchandiseDetailFragment }
        waitFor { products.text().takeIf { "Teapot" in it } }
        record(products)
    }


    /** From the product list, the product named [name]'s detail. */
    private fun openProduct(products: VelriVanActivity, name: String): MerchandiseDetailFragment {
        // Waits for the product's row, then for the detail fragment, then for a detail row
        // containing "Price", so the returned fragment has its data on screen.
        val list = products.findViewById<RecyclerView>(R.id.recyclerview_product_list)
        waitFor { rowWith(list, name) }.performClick()
        val detail = waitFor { products.shown() as? MerchandiseDetailFragment }
        waitFor { rowWith(detailList(products), "Price") }
        return detail
    }

    private fun detailList(products: VelriVanActivity) = products.findViewById<RecyclerView>(R.id.recyclerview_merchandise_detail)

    /**
     * Only rows currently laid out as children are searched. A row matches when any of its visible
     * texts contains the text as a substring, and the result is null when none does.
     */
    private fun rowWith(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> visibleText(row).any { text in it } }

    private fun field(root: View, layoutId: Int) = root.findViewById<TextInputLayout>(layoutId)

    @Test
    fun productDetailShowsVariantsAndStockAndEditsItsInfo() {
        val products = openProducts {
            // The product gets a second variant, "Blue Teapot", and its first variant gets 5 in
            // stock.
            catalog.addProduct(store, "Teapot", price = 250.0).also { catalog.addVariant(it, "Blue Teapot"); catalog.move(it.variants[0], 5) }
        }
        openProduct(products, "Teapot")
        // The price is shown with two decimals, as 250.00.
        waitFor { products.text().takeIf { "Blue Teapot" in it && "250.00" in it } }
        shadowOf(products).clickMenuItem(R.id.menuitem_edit_delete_edit)
        val edit = waitFor { products.shown() as? EditMerchandiseDetailFragment }
        // Waits until the name field holds the current name, so the form has loaded before the
        // test changes it.
        val name = waitFor { field(edit.requireView(), R.id.textinputlayout_merchandise_detail_edit_merchandise_product_name)?.takeIf { it.editText?.text?.toString() == "Teapot" } }
        // an empty name is refused, and nothing is saved
        name.editText!!.setText("")
        shadowOf(products).clickMenuItem(R.id.menuitem_save)
        assertEquals(products.getString(R.string.This_field_is_required), name.error)
        name.editText!!.setText("Green Teapot")
        shadowOf(products).clickMenuItem(R.id.menuitem_save)
        // Checks the server's copy: the catalog holds one product, and it must carry the new name.
        waitFor { catalog.productsOf(store).single().takeIf { it.name == "Green Teapot" } }
        waitFor { products.shown() as? MerchandiseDetailFragment }
        waitFor { products.text().takeIf { "Green Teapot" in it } }
        record(products)
    }

    @Test
    fun aNewVariantNeedsAPriceAndShowsOnTheProduct() {
        val products = openProducts { catalog.addProduct(store, "Teapot", price = 250.0) }
        openProduct(products, "Teapot")
        waitFor { products.findViewById<View>(R.id.button_merchandise_detail_add_more_variant) }.performClick()
        val create = waitFor { products.shown() as? CreateOrEditMerchandiseVariantFragment }
        val root = create.requireView()
        field(root, R.id.textinputlayout_merchandise_detail_create_variant_product_name).editText!!.setText("Large")
        // without a price nothing is saved
        shadowOf(products).clickMenuItem(R.id.menuitem_save)
        // Only the presence of an error on the price field is checked, not its text.
        assertTrue(field(root, R.id.textinputlayout_merchandise_detail_create_variant_product_price).error != null)
        field(root, R.id.textinputlayout_merchandise_detail_create_variant_product_price).editText!!.setText("300")
        shadowOf(products).clickMenuItem(R.id.menuitem_save)
        // The new variant is looked up by name in the catalog.
        waitFor { catalog.productsOf(store).single().variants.firstOrNull { it.name == "Large" } }
        waitFor { products.shown() as? MerchandiseDetailFragment }
        waitFor { products.text().takeIf { "Large" in it } }
        record(products)
    }

    /** The variant detail of the product's row named [variant]. */
    private fun openVariant(products: VelriVanActivity, variant: String): MerchandiseVariantDetailFragment {
        // rowWith takes the first row containing the name as a substring. takeIf keeps waiting
        // unless that row also shows the name as a whole text, which tells the variant row apart
        // from the product header, which also says Teapot.
        waitFor { rowWith(detailList(products), variant)?.takeIf { row -> visibleText(row).any { it == variant } } }.performClick()
        val detail = waitFor { products.shown() as? MerchandiseVariantDetailFragment }
        // The add-amount control shows that the variant page has loaded.
        waitFor { products.findViewById<View>(R.id.textview_merchandise_variant_detail_adjust_amount_add) }
        return detail
    }

    @Test
    fun stockGoesInAndOutOfAVariant() {
        // lateinit because the variant is only created inside the seed lambda, which runs after
        // sign-in.
        lateinit var teapot: backend.ProductCatalog.Variant
        val products = openProducts {
            teapot = catalog.addProduct(store, "Teapot", price = 250.0).variants[0].also { catalog.move(it, 5) }
        }
        openProduct(products, "Teapot")
        openVariant(products, "Teapot")
        products.findViewById<View>(R.id.textview_merchandise_variant_detail_adjust_amount_add).performClick()
        // The stock dialog is found as the latest dialog that is showing.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // no quantity: the form says so and stays open
        dialog.findViewById<View>(R.id.button_inventory_in_confirm).performClick()
        assertEquals(products.getString(R.string.This_field_is_required), dialog.findViewById<EditText>(R.id.editttext_inventory_in_quantity).error?.toString())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.editttext_inventory_in_quantity).setText("3")
        dialog.findViewById<View>(R.id.button_inventory_in_confirm).performClick()
        // 5 plus 3 in gives an actual of 8 on the catalog's variant.
        waitFor { teapot.takeIf { it.actual == 8 } }
        waitFor { products.findViewById<View>(R.id.textview_merchandise_variant_detail_adjust_amount_add) }.performClick()
        // It must be a new dialog, not the earlier instance. Page 1 of its pager holds the
        // stock-out form, and idling the main looper lets the page switch settle before its field
        // is used.
        val out = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== dialog } }
        out.findViewById<ViewPager>(R.id.viewpager_inventory_adjust_content).currentItem = 1
        ShadowLooper.idleMainLooper()
        out.findViewById<EditText>(R.id.editttext_inventory_out_quantity).setText("2")
        out.findViewById<View>(R.id.button_inventory_out_confirm).performClick()
        // 8 minus 2 gives an actual of 6.
        waitFor { teapot.takeIf { it.actual == 6 } }
        // Passes when any visible text contains "6".
        waitFor { products.text().takeIf { text -> text.any { "6" in it } } }
        record(products)
    }

    @Test
    fun theReservedListShowsTheOrdersHoldingAVariant() {
        val products = openProducts {
            // Five units are in stock and two are held by order 4711 in the pending stage.
            catalog.addProduct(store, "Teapot", price = 250.0).variants[0].also { catalog.move(it, 5); catalog.reserve(it, 2, 4711, "pending") }
        }
        openProduct(products, "Teapot")
        openVariant(products, "Teapot")
        val list = products.findViewById<RecyclerView>(R.id.recyclerview_merchandise_variant_detail)
        // The row labelled with the Reserved string opens the reserved list.
        waitFor { rowWith(list, products.getString(R.string.Reserved)) }.performClick()
        waitFor { products.shown() as? MerchandiseStockReservedListFragment }
        waitFor { products.text().takeIf { text -> text.any { "4711" in it } } }
        record(products)
    }

    @Test
    fun stockSettingsKeepTheRestockThreshold() {
        val products = openProducts()
        // Waits for a destination to show before the menu is used.
        waitFor { products.shown() }
        shadowOf(products).clickMenuItem(R.id.menuitem_product_overview_stock_setting)
        // The settings dialog may be the primary navigation fragment or only one of the nav host's
        // child fragments, so both are checked.
        val settings = waitFor { products.shown() as? StockSettingDialogFragment ?: navFragments(products).firstOrNull { it is StockSettingDialogFragment } as StockSettingDialogFragment? }
        val root = settings.requireView()
        val threshold = root.findViewById<EditText>(R.id.edtThreshold)
        // Save goes through the dialog's own toolbar menu, not the activity's.
        val save = { root.findViewById<Toolbar>(R.id.toolbar_main).menu.performIdentifierAction(R.id.menuitem_save, 0) }
        // zero is refused
        threshold.setText("0")
        save()
        assertEquals(products.getString(R.string.stock_setting_dialog_quantity_more_than_zero), root.findViewById<TextInputLayout>(R.id.layoutEdtThreshold).error)
        threshold.setText("3")
        save()
        // 3 must reach the server's restock threshold, and then the dialog must close.
        waitFor { catalog.restockThreshold(store).takeIf { it == 3 } }
        // dialog?.isShowing != true also counts a null dialog as closed.
        waitFor { settings.takeIf { it.dialog?.isShowing != true } }
    }

    /**
     * All child fragments of the nav host, including ones that are not the primary navigation
     * fragment.
     */
    private fun navFragments(products: VelriVanActivity) =
        (products.supportFragmentManager.findFragmentById(R.id.fragment_navgraph_host) as NavHostFragment).childFragmentManager.fragments
}
