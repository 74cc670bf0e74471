/*
 * Runs the runtime permission flow for AppImagePickerActivity, which needs camera and storage
 * access. checkAndRequestPermissions launches the picker at once if all are granted, shows a
 * rationale, or asks the system. onRequestPermissionsResult then handles the system's answer for
 * REQUEST_CODE_PERMISSIONS: a full grant launches the picker, and a denial shows either a denied
 * message or a settings dialog.
 */
package app.imagepicker3

import android.Manifest
import androidx.core.app.ActivityCompat
import com.dralevia.page365.util.imagepicker.AppImagePickerActivity
import permissions.dispatcher.PermissionUtils

const val REQUEST_CODE_PERMISSIONS = 0
private val PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun getPermissions(): Array<String> = PERMISSIONS

fun AppImagePickerActivity.checkAndRequestPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS)) {
        launchPicker()
    } else {
        // The rationale UI gets an AppImagePermissionRequest, so the user's choice there later
        // calls proceed (ask again) or cancel (denied message).
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
            showPermissionRationale(AppImagePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(
                this,
                getPermissions(),
                REQUEST_CODE_PERMISSIONS
            )
        }
    }
}

fun AppImagePickerActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Request codes other than REQUEST_CODE_PERMISSIONS fall through and nothing happens.
    when (requestCode) {
        REQUEST_CODE_PERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // granted all permissions required
                launchPicker()
            } else {
                // some permissions are not granted
                // check whether some permission permanently denied or not
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
                    // Rationale still allowed means a plain denial; when it is false after a
                    // denial, the system won't prompt again, so the user is sent to settings.
                    showPermissionDenied()
                } else {
                    showSettingsDialog()
                }
            }
            return
        }
    }
}
