// The albums area's jobs the way a person reaches them: behind sign-in, Home's stock entry opens the product list
// (VelriVanActivity), whose categories entry opens the albums, and on from there, against the stand-in back end.
package albums

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.os.ParcelFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.imagepreview.ImagePreviewDialog
import backend.ProductCatalog
import com.dralevia.page365.util.imagepicker.AppImagePickerActivity
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.EditMerchandiseDetailFragment
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.main.presentation.MerchandiseDetailFragment
import merchandise.edit.viewmodel.MerchandiseGalleryEditFragment
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.importproduct.gallery.ImportImageFromGalleryFragment
import com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity
import com.esafirm.imagepicker.features.ImagePickerActivity
import java.io.File
import org.robolectric.Robolectric
import androidx.recyclerview.widget.RecyclerView
import app.social.photoimport.ImportGalleryFragment
import com.dralevia.page365.flow.generic.album.albumdetail.AlbumDetailFragment
import com.dralevia.page365.flow.generic.album.search.AlbumSearchFragment
import com.dralevia.page365.flow.storefront.importproduct.ImportProductActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.Screen
import com.dralevia.page365.R
import com.dralevia.page365.flow.generic.album.main.MainAlbumFragment
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.FromTheStart
import start.HostedApplication
import android.content.Intent
import com.dralevia.page365.flow.storeback.home.HomeActivity

/**
 * Inherits from FromTheStart the back end, sign-in and store choice, waitFor, next, visibleText
 * and record. waitFor polls until its block gives a non-null value and returns that value, which
 * is why the checks are written with takeIf. Native graphics mode lets views draw as they would on
 * a device.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = HostedApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumJobsFromTheStartTest : FromTheStart() {
    /**
     * A getter, so each use looks the store up again on the back end; the !! fails if the store is
     * absent.
     */
    private val store get() = backend.state.findStore("somchai.shop")!!
    private val catalog get() = backend.state.catalog

    /** Home's stock entry, then the product list's categories entry. */
    private fun openAlbums(home: HomeActivity? = null, seed: () -> Unit = {}): VelriVanActivity {
        // Signs in and chooses the store unless a test has already done so in its own way.
        val home = home ?: signInAndChooseTheStore()
        // Seeding after sign-in and before the stock entry means the product list loads the seeded
        // data.
        seed()
        home.openPage(Screen.STOCK)
        // next takes the activity that Home has started.
        val products = next(home, VelriVanActivity::class.java)
        waitFor { products.shown() }
        shadowOf(products).clickMenuItem(R.id.menuitem_product_overview_categories)
        // The categories entry swaps the nav host's destination for the album list.
        waitFor { products.shown() as? MainAlbumFragment }
        return products
    }

    /**
     * The current destination is the nav host's primary navigation fragment.
     */
    private fun VelriVanActivity.shown(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.fragment_navgraph_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * A list of the strings visible in the window. "x" in text() asks for a whole string, while
     * any with in matches part of one.
     */
    private fun VelriVanActivity.text() = visibleText(window.decorView)

    /**
     * Looks only at rows attached to the list, matching part of any visible string, so rows
     * scrolled out of view are not found.
     */
    private fun rowWith(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> visibleText(row).any { text in it } }

    /** The album [name]'s detail, once it has loaded its album (the add button works on it), opens the import screen. */
    private fun importInto(albums: VelriVanActivity, name: String): ImportProductActivity {
        waitFor { rowWith(albumList(albums), name) }.performClick()
        val detail = waitFor { albums.shown() as? AlbumDetailFragment }
        // The detail's private albumViewModel is read by reflection and stays null until the album
        // has loaded.
        waitFor { AlbumDetailFragment::class.java.getDeclaredField("albumViewModel").apply { isAccessible = true }.get(detail) }
        albums.findViewById<View>(R.id.fab_album_detail_new_image).performClick()
        return next(albums, ImportProductActivity::class.java)
    }

    private fun albumList(albums: VelriVanActivity) = albums.findViewById<RecyclerView>(R.id.recyclerview_page365_album)

    @Test
    fun albumListOpensAnAlbumWithItsProducts() {
        val albums = openAlbums {
            val summer = catalog.addCategory(store.id, "Summer", "")
            catalog.putInCategory(backend.state.products.addProduct(store, "Straw hat", 120.0).id, summer)
        }
        waitFor { rowWith(albumList(albums), "Summer") }.performClick()
        waitFor { albums.shown() as? AlbumDetailFragment }
        // The detail shows the album's product as one of its visible strings.
        waitFor { albums.text().takeIf { "Straw hat" in it } }
        record(albums)
    }

    @Test
    fun theBackKeyGoesBackFromAnAlbumToTheAlbumList() {
        val albums = openAlbums { catalog.addCategory(store.id, "Summer", "") }
        waitFor { rowWith(albumList(albums), "Summer") }.performClick()
        waitFor { albums.shown() as? AlbumDetailFragment }
        // From the detail, back returns to the list without finishing the activity.
        @Suppress("DEPRECATION") albums.onBackPressed()
        waitFor { albums.shown() as? MainAlbumFragment }
        assertFalse(albums.isFinishing)
    }

    /**
     * Nullable because the home container may hold no nav host.
     */
    private fun HomeActivity.storefrontShown(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.home_container) as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun theDrawersStorefrontAlbumEntryOpensAnAlbumAndTheBackKeyReturnsToTheList() {
        val home = signInAndChooseTheStore()
        val summer = catalog.addCategory(store.id, "Summer", "")
        catalog.putInCategory(backend.state.products.addProduct(store, "Straw hat", 120.0).id, summer)
        // The drawer's menu item ids are Screen ordinals.
        home.findViewById<NavigationView>(R.id.navigationview_home).menu.performIdentifierAction(Screen.STOREFRONT_ALBUM.ordinal, 0)
        // Here the album list lives in Home's own nav host, not in the product list activity.
        val list = waitFor { home.storefrontShown() as? MainAlbumFragment }
        waitFor { rowWith(list.requireView().findViewById(R.id.recyclerview_page365_album), "Summer") }.performClick()
        waitFor { (home.storefrontShown() as? AlbumDetailFragment)?.takeIf { "Straw hat" in visibleText(it.requireView()) } }
        record(home)
        // Back from the detail inside Home returns to the list and keeps Home open.
        @Suppress("DEPRECATION") home.onBackPressed()
        waitFor { home.storefrontShown() as? MainAlbumFragment }
        assertFalse(home.isFinishing)
    }

    @Test
    fun aNewAlbumNeedsANameAndOpensOnceMade() {
        val albums = openAlbums()
        albums.findViewById<View>(R.id.fab_page365_album_add).performClick()
        // The create dialog is the latest dialog still showing.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // no name: the dialog says so and sends nothing
        dialog.findViewById<View>(R.id.btnCreate).performClick()
        // The error set on the title field is the app's required-field string.
        assertEquals(albums.getString(R.string.add_product_from_category_validate_form_error_require),
            dialog.findViewById<EditText>(R.id.edtTitle).error?.toString())
        dialog.findViewById<EditText>(R.id.edtTitle).setText("Winter")
        dialog.findViewById<View>(R.id.btnCreate).performClick()
        // The back end gains the album first, and the app then opens its detail.
        waitFor { catalog.categoriesOf(store.id).firstOrNull { it.name == "Winter" } }
        waitFor { albums.shown() as? AlbumDetailFragment }
        waitFor { albums.text().takeIf { text -> text.any { "Winter" in it } } }
        record(albums)
    }

    @Test
    fun anAlbumRenamedOnItsDetailIsRenamedInTheListButNotToNoName() {
        val albums = openAlbums { catalog.addCategory(store.id, "Summer", "") }
        val summer = catalog.categoriesOf(store.id).single { it.name == "Summer" }
        waitFor { rowWith(albumList(albums), "Summer") }.performClick()
        val detail = waitFor { albums.shown() as? AlbumDetailFragment }
        // Renaming needs the loaded album, so this waits for the view model just as importInto
        // does.
        waitFor { AlbumDetailFragment::class.java.getDeclaredField("albumViewModel").apply { isAccessible = true }.get(detail) }
        // Taps the title, fills the dialog's text field with the new name and confirms.
        fun rename(name: String) {
            albums.findViewById<View>(R.id.edittext_album_detail_title).performClick()
            val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? androidx.appcompat.app.AlertDialog }
            dialog.findViewById<EditText>(R.id.edittext_in_alert_dialog)!!.setText(name)
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // no name: the back end's reason is shown and the album keeps its name
        rename("")
        // The back end's refusal arrives as a dialog showing its reason. It is dismissed so that
        // the next rename can open its own dialog.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && visibleText(it.window!!.decorView).any { "An album needs a name" in it } } }.dismiss()
        // summer is the back end's own category, so its name shows whether a rename reached it.
        assertEquals("Summer", summer.name)

        rename("Summer sale")
        waitFor { summer.name.takeIf { it == "Summer sale" } }
        // the toolbar's up arrow
        shadowOf(albums).clickMenuItem(android.R.id.home)
        waitFor { albums.shown() as? MainAlbumFragment }
        // The list reloads with the new name.
        waitFor { rowWith(albumList(albums), "Summer sale") }
        record(albums)
    }

    @Test
    fun albumSearchFindsProducts() {
        val albums = openAlbums {
            backend.state.products.addProduct(store, "Straw hat", 120.0)
            backend.state.products.addProduct(store, "Wool scarf", 300.0)
        }
        shadowOf(albums).clickMenuItem(R.id.menuitem_search)
        val search = waitFor { albums.shown() as? AlbumSearchFragment }
        // Submits the query directly, without typing into the search view.
        search.onQueryTextSubmit("straw")
        // Lower-case "straw" finds "Straw hat", and the scarf is filtered out.
        waitFor { albums.text().takeIf { "Straw hat" in it && "Wool scarf" !in it } }
        // a search nothing matches lists nothing
        search.onQueryTextSubmit("kettle")
        waitFor { albums.text().takeIf { "Straw hat" !in it } }
        record(albums)
    }

    /** The device's images (Robolectric's media store): real files, so that they can be uploaded. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true

        /**
         * One row per image, holding only the requested columns (null for any other); without a
         * projection, only the id column.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf(MediaStore.Images.Media._ID)).apply {
                images.forEachIndexed { i, file ->
                    addRow(columnNames.map {
                        when (it) {
                            // Ids start at 21: the first image is 21 and the second 22.
                            MediaStore.Images.Media._ID -> 21L + i
                            MediaStore.Images.Media.DISPLAY_NAME -> file.name
                            // Every image sits in one bucket, so the picker shows a single folder.
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> "Camera"
                            MediaStore.Images.Media.DATA -> file.path
                            else -> null
                        }
                    })
                }
            }

        /**
         * Turns an id back into a file by removing the same offset: id 22 opens the second image.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(images[(ContentUris.parseId(uri) - 21).toInt()], ParcelFileDescriptor.MODE_READ_ONLY)

        override fun getType(uri: Uri): String = "image/jpeg"
        /**
         * Read-only: nothing is inserted, deleted or updated.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Made once per test process on first use, written with a few fixed bytes and removed
             * when the JVM exits.
             */
            val images: List<File> by lazy {
                listOf("sun-hat", "beach-bag").map { name ->
                    File.createTempFile(name, ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)); deleteOnExit() }
                }
            }
        }
    }

    /** In the image picker the app started, opens the folder and taps its first image, then Done. */
    private fun pickFirstImage(from: android.app.Activity) {
        // Waits for the activity the screen started for a result; Robolectric records it rather
        // than launching it.
        val started = waitFor { shadowOf(from).nextStartedActivityForResult }
        // So the picker is built by hand from that intent.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, started.intent).setup().get()
        fun tap(position: Int) {
            val root = picker.window.decorView
            // The window is measured and laid out at 480 by 800 before every tap, so the list has
            // view holders to click.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 800)
            // The picker's window holds exactly one list; single fails otherwise.
            findAll<RecyclerView>(root).single().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        tap(0) // the Camera folder
        tap(0) // its first image
        // A Done button is tapped if there is one; either way, the picker must have finished by
        // the next check.
        findAll<Button>(picker.window.decorView).singleOrNull { it.text.startsWith("Done") }?.performClick()
        assertTrue(picker.isFinishing)
        // The picker's result is handed back to the starting screen as if the system had returned
        // it.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private inline fun <reified T : View> findAll(view: View): List<T> = views(view).filterIsInstance<T>()

    /**
     * Depth-first: each view comes before its descendants.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun photosFromTheDeviceImportIntoProductsOfTheAlbum() {
        // Registered under the media store's authority, so the picker's media queries reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        grantStorage()
        val albums = openAlbums { catalog.addCategory(store.id, "Summer", "") }
        val import = importInto(albums, "Summer")
        // Then waits for the device page, nested inside the import gallery fragment, to be
        // resumed.
        val gallery = waitFor { import.supportFragmentManager.fragments.firstOrNull { it is ImportGalleryFragment } }
        val device = waitFor { gallery.childFragmentManager.fragments.firstOrNull { it is ImportImageFromGalleryFragment && it.isResumed } }
        val create = import.findViewById<View>(R.id.btnCreate)
        val tiles = device.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first tile's upload button starts the image picker wrapper.
        waitFor { tiles.getChildAt(0)?.findViewById<View>(R.id.buttonUpload) }.performClick()
        val wrapper = next(import, ImagePickerWrapperActivity::class.java)
        pickFirstImage(wrapper)
        // The selected total counts the one picked image.
        waitFor { import.findViewById<TextView>(R.id.tvSelectedTotal).takeIf { it.text.startsWith("1 ") } }
        create.performClick()
        val summer = catalog.categoriesOf(store.id).first { it.name == "Summer" }
        // The created product is found by its category on the back end, and it must carry the one
        // picked photo.
        val product = waitFor { backend.state.products.productsOf(store).firstOrNull { catalog.categoryOf(store.id, it.id) == summer.id } }
        assertEquals(1, product.photos.size)
        // Creating closes the import screen.
        waitFor { import.takeIf { it.isFinishing } }
        record(import)
    }

    /** Home's stock entry, the product list, and the detail of its product [name]. */
    private fun openProduct(name: String, seed: () -> Unit): VelriVanActivity {
        val home = signInAndChooseTheStore()
        seed()
        home.openPage(Screen.STOCK)
        val products = next(home, VelriVanActivity::class.java)
        waitFor { rowWith(products.findViewById(R.id.recyclerview_product_list), name) }.performClick()
        waitFor { products.shown() as? MerchandiseDetailFragment }
        return products
    }

    /** In the product's edit screen, the gallery page's add button: the picker screen it starts, and the intent it awaits a result for. */
    private fun addToGallery(products: VelriVanActivity): Pair<AppImagePickerActivity, Intent> {
        shadowOf(products).clickMenuItem(R.id.menuitem_edit_delete_edit)
        val edit = waitFor { products.shown() as? EditMerchandiseDetailFragment }
        // Page 1 of the edit screen's pager is the gallery page.
        edit.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val gallery = waitFor { edit.childFragmentManager.fragments.firstOrNull { it is MerchandiseGalleryEditFragment && it.isResumed } }
        // The add button is tapped only once it has a click listener.
        waitFor { gallery.requireView().findViewById<View>(R.id.button_merchandise_detail_gallery_edit_add).takeIf { it.hasOnClickListeners() } }.performClick()
        // the request first: the screen starts the picker at once, and started requests are kept newest first
        val asked = waitFor { shadowOf(products).nextStartedActivityForResult }.intent
        // next then gives the picker screen itself.
        return next(products, AppImagePickerActivity::class.java) to asked
    }

    @Test
    fun theProductGalleryUploadsAnImagePickedFromTheDevice() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        grantStorage()
        lateinit var hat: ProductCatalog.Product
        val products = openProduct("Sun hat") { hat = backend.state.products.addProduct(store, "Sun hat", 90.0) }
        waitFor { products.text().takeIf { "Sun hat" in it } }
        val (screen, asked) = addToGallery(products)
        pickFirstImage(screen)
        waitFor { screen.takeIf { it.isFinishing } }
        // The picker screen's result reaches the product screen through the intent it asked with,
        // and the photo is then uploaded to the hat.
        shadowOf(products).receiveResult(asked, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor { hat.photos.singleOrNull() }
    }

    @Test
    fun theProductGalleryPicksNoImagesWithoutStoragePermission() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        lateinit var hat: ProductCatalog.Product
        val products = openProduct("Sun hat") { hat = backend.state.products.addProduct(store, "Sun hat", 90.0) }
        waitFor { products.text().takeIf { "Sun hat" in it } }
        // Storage is not granted in this test, so the screen asks for it.
        val (screen, refused) = addToGallery(products)
        // storage permission refused: no picker, the screen offers the app settings and gives no images
        val asked = shadowOf(screen).lastRequestedPermission
        // The request is answered with every permission denied, and the settings offer is then
        // declined with its negative button.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { screen.takeIf { it.isFinishing } }
        // No image picker is started after the refusal.
        assertNull(shadowOf(screen).nextStartedActivity?.takeIf { it.component?.className == ImagePickerActivity::class.java.name })
        shadowOf(products).receiveResult(refused, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The screen's result still goes back, and the product gains no photo.
        assertTrue(hat.photos.isEmpty())
    }

    @Test
    fun aProductPhotoOpensInThePreview() {
        val products = openProduct("Sun hat") {
            val hat = backend.state.products.addProduct(store, "Sun hat", 90.0)
            // The photo is added straight to the back end's product, with an id taken from the
            // same counter as products.
            hat.photos += ProductCatalog.Photo(backend.state.products.nextId(), 0, Gallery.images[0].readBytes(), "image/jpeg")
        }
        waitFor { products.findViewById<View>(R.id.imageview_merchandise_detail_header_thumbnail) }.performClick()
        val preview = waitFor { ShadowDialog.getLatestDialog() as? ImagePreviewDialog }
        assertTrue(preview.isShowing)
        // The preview's pager holds one page for the one photo.
        assertEquals(1, findAll<ViewPager>(preview.window!!.decorView).single().adapter!!.count)
    }

    /**
     * Camera and every storage and media permission are granted, so no permission request stops
     * the picker.
     */
    private fun grantStorage() = shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)

    @Test
    fun anOnlineStoresFacebookAndInstagramPhotosImportIntoProductsOfTheAlbum() {
        // Signs in first, so the store's settings can be changed before the store is chosen.
        val chosen = signIn()
        // a store whose Facebook page is online offers its page's and its Instagram account's photos
        store.settings["offline_page"] = false
        // The Home with the store chosen is passed in, so openAlbums skips its own sign-in.
        val albums = openAlbums(chooseTheStore(chosen)) {
            catalog.addCategory(store.id, "Summer", "")
            // One photo in a Facebook album and one in an Instagram album, made from the two
            // gallery images' bytes.
            catalog.addSocialPhoto(catalog.addSocialAlbum(store.id, "facebook", "Timeline"), "Sandal", Gallery.images[0].readBytes())
            catalog.addSocialPhoto(catalog.addSocialAlbum(store.id, "instagram", "Posts"), "Boot", Gallery.images[1].readBytes())
        }
        val import = importInto(albums, "Summer")
        val gallery = waitFor { import.supportFragmentManager.fragments.firstOrNull { it is ImportGalleryFragment } }
        val total = import.findViewById<TextView>(R.id.tvSelectedTotal)
        val create = import.findViewById<View>(R.id.btnCreate)
        // Switches the gallery's pager to a page and waits for its resumed fragment and its items.
        // It then scrolls to the last item so that its row is attached, and taps the photo with
        // the given name.
        fun tap(source: Class<out Fragment>, pageNo: Int, name: String) {
            gallery.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = pageNo
            val page = waitFor { gallery.childFragmentManager.fragments.firstOrNull { source.isInstance(it) && it.isResumed } }
            val rv = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { rv.adapter?.itemCount?.takeIf { it > 0 } }
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            waitFor { rowWith(rv, name) }.performClick()
        }
        // Page 1 holds the Facebook photos and page 2 the Instagram ones.
        tap(app.mellavo.ImportImageFromFacebookFragment::class.java, 1, "Sandal")
        waitFor { total.takeIf { it.text.startsWith("1 ") } }
        // a photo tapped again is unpicked: nothing to create
        tap(app.mellavo.ImportImageFromFacebookFragment::class.java, 1, "Sandal")
        waitFor { total.takeIf { it.text.startsWith("0 ") && !create.isEnabled } }
        // The Sandal is picked again, then the Instagram photo: two selected, and create is
        // enabled.
        tap(app.mellavo.ImportImageFromFacebookFragment::class.java, 1, "Sandal")
        tap(app.instagramphotos.ImportImageFromInstagramFragment::class.java, 2, "Boot")
        waitFor { total.takeIf { it.text.startsWith("2 ") && create.isEnabled } }
        create.performClick()
        val summer = catalog.categoriesOf(store.id).first { it.name == "Summer" }
        // One product per picked photo, two in Summer, each with one photo.
        val made = waitFor { backend.state.products.productsOf(store).filter { catalog.categoryOf(store.id, it.id) == summer.id }.takeIf { it.size == 2 } }
        assertTrue(made.all { it.photos.size == 1 })
        waitFor { import.takeIf { it.isFinishing } }
        record(import)
    }
}
