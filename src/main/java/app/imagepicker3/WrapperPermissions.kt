/*
 * Runs the runtime permission flow for ImagePickerWrapperActivity. checkAndRequestPermissions
 * launches the picker when camera and storage access are granted. Otherwise it shows a rationale
 * backed by WrapperPermissionRequest or asks the system directly. onRequestPermissionsResult
 * handles two request codes. Camera and storage results launch the picker on a full grant, and on
 * a denial they show a denied message or a settings dialog. All-files results relaunch the picker
 * only on a full grant.
 */
package app.imagepicker3

import android.Manifest
import androidx.core.app.ActivityCompat
import com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity
import permissions.dispatcher.PermissionUtils

// Camera and storage permissions
const val REQUEST_CODE_CAMERA_STORAGE_PERMISSIONS = 2
private val CAMERA_STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

// Camera and all files access permissions
const val REQUEST_CODE_ALL_FILES_PERMISSIONS = 3
private val ALL_FILES_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun getCameraStoragePermissions(): Array<String> = CAMERA_STORAGE_PERMISSIONS

fun ImagePickerWrapperActivity.checkAndRequestPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_STORAGE_PERMISSIONS)) {
        launchPicker()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_STORAGE_PERMISSIONS)) {
            // The rationale UI gets a WrapperPermissionRequest, so its proceed or cancel either
            // asks again or shows the denied message.
            showPermissionRationale(WrapperPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(
                this,
                getCameraStoragePermissions(),
                REQUEST_CODE_CAMERA_STORAGE_PERMISSIONS
            )
        }
    }
}

fun ImagePickerWrapperActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Any request code other than these two is ignored.
    when (requestCode) {
        REQUEST_CODE_CAMERA_STORAGE_PERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // granted all permissions required
                launchPicker()
            } else {
                // some permissions are not granted
                // check whether some permission permanently denied or not
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_STORAGE_PERMISSIONS)) {
                    // A denial with rationale still allowed is a plain refusal; without it the
                    // system won't prompt again, so settings is the only way back.
                    showPermissionDenied()
                } else {
                    showSettingsDialog()
                }
            }
            return
        }
        // Here a denial shows no message or dialog; only a full grant relaunches the picker.
        REQUEST_CODE_ALL_FILES_PERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                relaunchPicker()
            }
        }
    }
}
