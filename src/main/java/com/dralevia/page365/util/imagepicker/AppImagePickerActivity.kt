/*
 * Opens the esafirm image picker after a permission check and returns the picked images to the
 * caller as an activity result. onCreate starts the permission flow through the imported helpers,
 * and permission results are forwarded back to them. launchPicker opens the picker, while the
 * three show methods deal with a refused permission through a toast, a settings dialog or a
 * rationale dialog. A non-empty pick stores the image Uris under EXTRA_IMAGE_SELECTED with
 * RESULT_OK; every other path finishes without setting a result.
 */
package com.dralevia.page365.util.imagepicker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.registerImagePicker
import com.esafirm.imagepicker.model.Image
import com.dralevia.page365.R
import app.imagepicker3.checkAndRequestPermissions
import app.imagepicker3.onRequestPermissionsResult
import utils.showAppSettings
import com.esafirm.imagepicker.features.ImagePickerLauncher as ActivityLauncher
import permissions.dispatcher.PermissionRequest

class AppImagePickerActivity : AppCompatActivity() {
    /**
     * Registered as a property initializer so the result launcher exists before the activity
     * starts; the callback finishes the activity whether or not anything was picked.
     */
    private val launcher: ActivityLauncher = registerImagePicker { images ->
        if (images.isNotEmpty()) {
            // An empty list skips setResult, so the caller receives the platform's default
            // canceled result.
            deliverImages(this, images)
        }
        finish()
    }

    companion object {
        private fun deliverImages(activity: AppImagePickerActivity, images: List<Image>) {
            activity.setResultImages(images)
        }

        /**
         * Finishes right after opening settings, so coming back from settings lands on the calling
         * screen rather than here.
         */
        private fun openAppSettings(activity: AppImagePickerActivity, dialog: DialogInterface, which: Int) {
            activity.showAppSettings()
            activity.finish()
        }

        private fun finishOnCancel(activity: AppImagePickerActivity, dialog: DialogInterface, which: Int) {
            activity.finish()
        }

        /**
         * proceed continues the pending permission request; this path does not finish, so the
         * activity stays open for the permission result.
         */
        private fun onGrantPermission(request: PermissionRequest, dialog: DialogInterface, which: Int) {
            request.proceed()
        }

        private fun onCancelPermissionRequest(
            request: PermissionRequest,
            activity: AppImagePickerActivity,
            dialog: DialogInterface,
            which: Int,
        ) {
            // cancel aborts the pending request before the activity finishes.
            request.cancel()
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAndRequestPermissions()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results on to the imported helper that pairs with
        // checkAndRequestPermissions.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    internal fun launchPicker() {
        val config =
            ImagePickerConfig {
                theme = R.style.AppTheme
                isFolderMode = true
                // A missing intent or extra reads as false; for example, multi-select true gives a
                // limit of 99, otherwise 1.
                val multi = intent?.getBooleanExtra("EXTRA_IS_MULTI_SELECT", false) ?: false
                limit = if (multi) 99 else 1
            }
        launcher.launch(config)
    }

    internal fun showPermissionDenied() {
        Toast.makeText(this, "Could not open image picker because some of permission is denied", Toast.LENGTH_SHORT).show()
        finish()
    }

    internal fun showSettingsDialog() {
        AlertDialog.Builder(this)
            .setMessage("We could not open image picker because some of permission is denied, please open setting and grant mandatory permission again.")
            .setPositiveButton("Open settings") { dialog, which -> openAppSettings(this, dialog, which) }
            .setNegativeButton("Cancel") { dialog, which -> finishOnCancel(this, dialog, which) }
            .show()
    }

    internal fun showPermissionRationale(request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setMessage("We need camera and storage permission to open image picker, click grant button to request again.")
            .setPositiveButton("Grant") { dialog, which -> onGrantPermission(request, dialog, which) }
            .setNegativeButton("Cancel") { dialog, which -> onCancelPermissionRequest(request, this, dialog, which) }
            .show()
    }

    private fun setResultImages(images: List<Image>) {
        val result =
            Intent().apply {
                // Each image is mapped to its content Uri and wrapped in an ArrayList, so the extra holds
                // a list with the same order as the selection.
                putExtra("EXTRA_IMAGE_SELECTED", ArrayList(images.map { it.uri }))
            }
        // RESULT_OK is set only here, and this runs only for a non-empty pick.
        setResult(Activity.RESULT_OK, result)
    }
}
