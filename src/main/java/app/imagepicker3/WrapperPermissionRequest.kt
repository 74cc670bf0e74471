/*
 * PermissionRequest handed to ImagePickerWrapperActivity's rationale UI: proceed asks again for
 * camera and storage under REQUEST_CODE_CAMERA_STORAGE_PERMISSIONS, and cancel shows the denied
 * message. The activity is held weakly, so both calls do nothing once it is gone.
 */
package app.imagepicker3

import androidx.core.app.ActivityCompat
import com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class WrapperPermissionRequest(
    target: ImagePickerWrapperActivity
) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            getCameraStoragePermissions(),
            REQUEST_CODE_CAMERA_STORAGE_PERMISSIONS
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.showPermissionDenied()
    }
}
