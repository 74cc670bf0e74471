/*
 * Gates the image picker behind camera and storage permissions. requestPermissions launches the
 * picker when every permission is already held, otherwise shows a rationale or requests them with
 * code 0. The activity's permission callback must forward to onRequestPermissionsResult, which
 * launches the picker only if all grants succeeded.
 */
package app.imagepicker2

import android.Manifest
import androidx.core.app.ActivityCompat
import com.dralevia.page365.library.imagepicker.ImagePickerLibActivity
import permissions.dispatcher.PermissionUtils

val permissions = arrayOf(
    /* Camera    = */ Manifest.permission.CAMERA,
    /* Read      = */ Manifest.permission.READ_EXTERNAL_STORAGE,
    /* Write      = */ Manifest.permission.WRITE_EXTERNAL_STORAGE,
)

fun ImagePickerLibActivity.requestPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *permissions))
        launchImagePicker()
    else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions))
        showRationaleDialog(ImagePickerPermissionRequest(this))
    else
        ActivityCompat.requestPermissions(this, permissions, 0)
}

fun ImagePickerLibActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Only code 0 is handled, matching both request paths; other codes are ignored.
    when (requestCode) {
        0 -> {
            if (PermissionUtils.verifyPermissions(*grantResults))
                launchImagePicker()
            else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions))
                showPermissionDeniedDialog()
            else
                showPermissionDeniedToast()
        }
    }
}
