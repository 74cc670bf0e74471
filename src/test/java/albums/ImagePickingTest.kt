/*
 * Opens the app's image picker screens in Robolectric and drives the picker activity they start,
 * against a ContentProvider registered under the media store authority that serves three fixed
 * images in two folders. The pick helper builds the app screen from its contract's intent and
 * takes the intent the screen started for a result. It builds the picker from that intent, lets
 * the test tap or go back, then feeds the picker's result back to the screen and returns the
 * screen's own result. Results are read through the contracts' parseResult, as a caller would read
 * them. Permissions are granted per test, except in the test that checks the refusal path.
 */
package albums

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.imagepicker3.ImagePickerContract
import app.imagepicker2.ImagePickerContract as OneImagePickerContract
import com.dralevia.page365.library.imagepicker.ImagePickerLibActivity
import com.dralevia.page365.util.imagepicker.AppImagePickerActivity
import com.esafirm.imagepicker.features.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Picking images from the device (AppImagePickerActivity through the image picker stand-in) out of
// the media store Robolectric is given here. Rather than MyApplication, which starts the whole app: a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImagePickingTest {
    /** The device's images: id, file name, folder. */
    class Gallery : ContentProvider() {
        /**
         * Returning true reports the provider as loaded.
         */
        override fun onCreate() = true

        /**
         * Answers every query the same way, whatever the uri, selection or sort order. It returns
         * one row per image, in the order of images, with only the requested columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Without a projection, only the id column is returned.
            val columns = projection ?: arrayOf(MediaStore.Images.Media._ID)
            return MatrixCursor(columns).apply {
                // Each requested column takes its value from the image's triple, and any column
                // not listed here gets null.
                for ((id, name, folder) in images) addRow(columns.map {
                    when (it) {
                        MediaStore.Images.Media._ID -> id
                        MediaStore.Images.Media.DISPLAY_NAME -> name
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> folder
                        // The path is built from folder and name, so id 11 gives
                        // /sdcard/Camera/shirt.jpg.
                        MediaStore.Images.Media.DATA -> "/sdcard/$folder/$name"
                        else -> null
                    }
                })
            }
        }

        override fun getType(uri: Uri): String = "image/jpeg"
        /**
         * Writes change nothing: insert returns no uri, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Camera holds ids 11 and 12, and Screenshots holds id 13. The tile positions tapped
             * in the tests follow this order.
             */
            val images = listOf(Triple(11L, "shirt.jpg", "Camera"), Triple(12L, "hat.jpg", "Camera"), Triple(13L, "menu.png", "Screenshots"))
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun gallery() {
        // The provider is registered before each test, so media store queries made by the picker
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Grants camera and storage permissions to the application, so the screens go straight to the
     * picker without asking.
     */
    private fun grant() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Builds the content URI the tests expect back for an image id, so image(12) stands for
     * hat.jpg.
     */
    private fun image(id: Long) = Uri.parse("content://media/external/images/media/$id")

    /**
     * Flattens the view tree depth first, each view before its children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Taps the picker's tile at [position], laying the grid out first. */
    private fun tap(picker: ImagePickerActivity, position: Int) {
        val root = picker.window.decorView
        // A fixed 480 by 800 measure and layout makes the grid bind its tiles. Without a layout,
        // findViewHolderForAdapterPosition has no holder to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        // single fails unless the screen holds exactly one grid.
        val grid = views(root).filterIsInstance<RecyclerView>().single()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun done(picker: ImagePickerActivity) =
        views(picker.window.decorView).filterIsInstance<Button>().single { it.text.startsWith("Done") }.performClick()

    /** Opens the app's picker screen, lets [choose] act in the picker it starts, and returns the screen's result. */
    private fun pick(multi: Boolean, choose: (ImagePickerActivity) -> Unit): Pair<Int, Intent?> {
        // The Params choose between single and multiple selection for the screen.
        val request = ImagePickerContract().createIntent(app, ImagePickerContract.Params(isMultiSelect = multi))
        val screen = Robolectric.buildActivity(AppImagePickerActivity::class.java, request).setup().get()
        // The intent the screen started for a result is taken from its shadow and used to build
        // the picker, as the system would.
        val started = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, started.intent).setup().get()
        choose(picker)
        // The taps or back presses must already have finished the picker before its result is
        // read.
        assertTrue(picker.isFinishing)
        // The picker's result is handed to the screen as if the system delivered it, and the
        // screen must then finish with its own result.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(screen.isFinishing)
        return shadowOf(screen).resultCode to shadowOf(screen).resultIntent
    }

    @Test
    fun severalImagesArePickedFolderByFolderAndReturnedInTheOrderTapped() {
        grant()
        // Tile 0 of the folder list opens Camera. Inside it, tiles 1 and then 0 pick hat and then
        // shirt.
        val (code, data) = pick(multi = true) { picker ->
            tap(picker, 0) // the Camera folder
            tap(picker, 1) // hat.jpg
            tap(picker, 0) // shirt.jpg
            done(picker)
        }
        assertEquals(Activity.RESULT_OK, code)
        // The result follows the tap order, ids 12 then 11, rather than the folder order.
        assertEquals(listOf(image(12), image(11)), ImagePickerContract().parseResult(code, data))
    }

    @Test
    fun singleSelectionReturnsTheFirstImageTappedAndBackReturnsNone() {
        grant()
        val (code, data) = pick(multi = false) { picker ->
            tap(picker, 1) // the Screenshots folder
            // In single mode, the first image tapped, menu.png with id 13, ends the pick.
            tap(picker, 0)
        }
        assertEquals(listOf(image(13)), ImagePickerContract().parseResult(code, data))

        // A second pick opens a folder and leaves with two back presses: one returns to the folder
        // list and one leaves the picker.
        val (cancelled, none) = pick(multi = false) { picker ->
            tap(picker, 0)
            picker.onBackPressedDispatcher.onBackPressed() // back to the folders
            picker.onBackPressedDispatcher.onBackPressed() // out of the picker
        }
        assertEquals(Activity.RESULT_CANCELED, cancelled)
        // A cancelled result parses to an empty list rather than null.
        assertEquals(emptyList<Uri>(), ImagePickerContract().parseResult(cancelled, none))
    }

    @Test
    fun theOneImagePickerReturnsOneImageOnly() {
        grant()
        // This contract takes no parameters, and its screen returns a single image.
        val request = OneImagePickerContract().createIntent(app, Unit)
        val screen = Robolectric.buildActivity(ImagePickerLibActivity::class.java, request).setup().get()
        val started = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, started.intent).setup().get()
        tap(picker, 0) // the Camera folder
        tap(picker, 1) // hat.jpg, which ends the pick
        // With no done button, the screen's result is read right after the picker's result is fed
        // to it.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(listOf(image(12)),
            OneImagePickerContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
    }

    @Test
    fun aRefusedPermissionOffersTheAppSettingsInsteadOfThePicker() {
        // No permissions are granted in this test, so setup leads the screen to request them.
        val screen = Robolectric.buildActivity(AppImagePickerActivity::class.java,
            ImagePickerContract().createIntent(app, ImagePickerContract.Params())).setup().get()
        // Robolectric records the permission request, made with request code 0, and the intent
        // that asks the user.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(0, asked.requestCode)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).nextStartedActivity.action)
        // Every requested permission is answered as denied.
        screen.onRequestPermissionsResult(0, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the effects of the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen is opened for this app's own package.
        assertEquals("package:${app.packageName}", settings.dataString)
        assertTrue(screen.isFinishing)
        // the picker was never opened
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
