/*
 * Runs as a short-lived activity that asks for permissions, opens the image picker and returns the
 * picked image URIs to its caller. onCreate starts the permission flow through imported helpers.
 * The public launch and dialog methods are not called inside this class, and every exit path shown
 * here ends in finish. Picked images come back through a launcher registered at construction and
 * are mapped to their URIs as an OK result; an empty pick leaves the result unset.
 */
package com.dralevia.page365.library.imagepicker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.imagepicker2.ResourceConstants
import app.imagepicker2.onRequestPermissionsResult
import app.imagepicker2.requestPermissions
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.registerImagePicker
import com.esafirm.imagepicker.model.Image
import app.navigation.ActivityNavigation
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.PermissionRequest

class ImagePickerLibActivity : AppCompatActivity() {

    companion object {

        /**
         * These keys are shared with callers: EXTRA_IS_MULTI_SELECT is read from the starting
         * intent, and EXTRA_IMAGE_SELECTED carries the URI list back.
         */
        const val EXTRA_IS_MULTI_SELECT = "EXTRA_IS_MULTI_SELECT"
        const val EXTRA_IMAGE_SELECTED = "EXTRA_IMAGE_SELECTED"

        private const val MULTI_LIMIT_NUMBER = 99
        private const val SINGLE_LIMIT_NUMBER = 1

        private const val PERMISSION_DENIED_TOAST_MESSAGE =
            "Could not open image picker because some of permission is denied"
        private const val PERMISSION_DENIED_DIALOG_MESSAGE =
            "We could not open image picker because some of permission is denied, please open setting and grant mandatory permission again."
        private const val RATIONALE_DIALOG_MESSAGE =
            "We need camera and storage permission to open image picker, click grant button to request again."
        private const val OPEN_SETTINGS_TEXT = "Open settings"
        private const val GRANT_TEXT = "Grant"
        private const val CANCEL_TEXT = "Cancel"

        /**
         * Companion helpers act on the activity passed in, so private members such as
         * setSelectedImages and pickerComponent stay reachable from the dialog lambdas.
         */
        private fun deliverImages(activity: ImagePickerLibActivity, images: List<Image>) {
            activity.setSelectedImages(images)
        }

        private fun proceedWithRequest(request: PermissionRequest, dialog: DialogInterface, which: Int) {
            request.proceed()
        }

        private fun cancelRequestAndFinish(
            request: PermissionRequest,
            activity: ImagePickerLibActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            request.cancel()
            activity.finish()
        }

        private fun onOpenSettingsClick(activity: ImagePickerLibActivity, dialog: DialogInterface, which: Int) {
            activity.pickerComponent.openAppSettings()
            activity.finish()
        }

        private fun onCancelClick(activity: ImagePickerLibActivity, dialog: DialogInterface, which: Int) {
            activity.finish()
        }
    }

    /**
     * Resolved from Koin on first access, with this activity as the parameter. Synchronized mode
     * makes concurrent first reads share one instance.
     */
    private val componentLazy: Lazy<ActivityNavigation> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ActivityNavigation>(null) { parametersOf(this) }
    }

    /**
     * Created as a property so the launcher is registered before the activity starts. An empty
     * list sets no result, so the caller gets the default RESULT_CANCELED. In either case the
     * activity finishes.
     */
    private val imagePickerLauncher = registerImagePicker { images ->
        if (images.isNotEmpty()) {
            deliverImages(this, images)
        }
        finish()
    }

    private val pickerComponent by componentLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        requestPermissions()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The framework callback is forwarded to the imported helper with only the request code
        // and the grant results.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun launchImagePicker() {
        imagePickerLauncher.launch(ImagePickerConfig {
            theme = ResourceConstants.resourceId
            isFolderMode = true
            // A true extra gives a limit of 99, while a false or missing extra gives 1.
            limit = (
                if (intent?.getBooleanExtra(EXTRA_IS_MULTI_SELECT, false) == true
                ) MULTI_LIMIT_NUMBER else SINGLE_LIMIT_NUMBER
            )
        })
    }

    fun showPermissionDeniedToast() {
        // The activity finishes right after the toast, without setting a result.
        Toast.makeText(this, PERMISSION_DENIED_TOAST_MESSAGE, Toast.LENGTH_SHORT).show()
        finish()
    }

    fun showPermissionDeniedDialog() {
        // Open settings sends the user to the app settings and then finishes; Cancel only
        // finishes.
        AlertDialog.Builder(this)
            .setMessage(PERMISSION_DENIED_DIALOG_MESSAGE)
            .setPositiveButton(OPEN_SETTINGS_TEXT) { dialog, which ->
                onOpenSettingsClick(this, dialog, which)
            }
            .setNegativeButton(CANCEL_TEXT) { dialog, which ->
                onCancelClick(this, dialog, which)
            }
            .show()
    }

    fun showRationaleDialog(request: PermissionRequest) {
        // Grant resumes the pending permission request, while Cancel cancels it and closes the
        // activity.
        AlertDialog.Builder(this)
            .setMessage(RATIONALE_DIALOG_MESSAGE)
            .setPositiveButton(GRANT_TEXT) { dialog, which ->
                proceedWithRequest(request, dialog, which)
            }
            .setNegativeButton(CANCEL_TEXT) { dialog, which ->
                cancelRequestAndFinish(request, this, dialog, which)
            }
            .show()
    }

    private fun setSelectedImages(images: List<Image>) {
        val data = Intent()
        // Each Image is reduced to its uri, and the URIs are copied into an ArrayList under
        // EXTRA_IMAGE_SELECTED.
        data.putExtra(EXTRA_IMAGE_SELECTED, images.map { it.uri }.toCollection(ArrayList()))
        setResult(Activity.RESULT_OK, data)
    }



}
